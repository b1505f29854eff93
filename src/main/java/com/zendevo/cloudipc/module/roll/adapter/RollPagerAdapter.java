/*
 * Wraps a fixed list of fragments and attaches or detaches their views itself instead of letting
 * the state adapter create them. The constructor installs contentAdapter, not this adapter, on the
 * ViewPager, and PageChangeListener records the current page and reports it to the
 * PageSelectListener. showFragment pauses the current fragment and resumes or adds the target
 * through a FragmentManager transaction.
 */
package com.zendevo.cloudipc.module.roll.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RollPagerAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;
	private ArrayList<String> titles;
	private ViewPager viewPager;
	private FragmentManager fragmentManager;
	private int currentPosition;
	private PageSelectListener pageListener;

	public class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// currentPosition is the index that getCurrentFragment reads, so it must change before
			// the listener is called.
			currentPosition = position;
			if (null != pageListener)
				pageListener.onFragmentSelected(getCurrentFragment(),
						currentPosition);
		}

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

	public RollPagerAdapter(FragmentManager fm, List<Fragment> fs,
			ViewPager vp, ArrayList<String> t) {
		super(fm);
		this.fragments = fs;
		titles = t;
		fragmentManager = fm;
		viewPager = vp;
		// The offscreen limit equals the fragment count, so the pager keeps every page alive
		// instead of destroying pages that are far away.
		viewPager.setOffscreenPageLimit(this.fragments.size());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		// contentAdapter only adds and removes the fragments' existing views. It returns the
		// fragment itself as the page object.
		viewPager.setAdapter(contentAdapter);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		showFragment(position);
		if (fragments.get(position).getView() != null) {
			container.addView(fragments.get(position).getView());
		}
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments == null ? null : fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles == null ? "" : titles.get(position);
	}

	/**
	 * Pending transactions are run first so that isAdded reflects earlier commits. The current
	 * fragment is paused, and the target is either resumed or added into the pager's container.
	 * The transaction is committed even when nothing was added.
	 */
	public void showFragment(int position) {
		Fragment showFragment = fragments.get(position);
		FragmentTransaction ft = newTransaction();
		fragmentManager.executePendingTransactions();
		getCurrentFragment().onPause();
		if (showFragment.isAdded()) {
			showFragment.onResume();
		} else {
			ft.add(viewPager.getId(), showFragment);
		}
		ft.commit();
	}

	private FragmentTransaction newTransaction() {
		return fragmentManager.beginTransaction();
	}

	public Fragment getCurrentFragment() {
		return fragments == null ? null : fragments.get(currentPosition);
	}

	PagerAdapter contentAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page matches when the page object, a fragment, owns that view.
			return ((Fragment) arg1).getView() == arg0;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (fragments.get(position).getView() != null) {
				container.removeView(fragments.get(position).getView());
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (fragments.get(position).getView() != null) {
				container.addView(fragments.get(position).getView());
			}
			return fragments.get(position);
		}

	};

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (fragments.get(position).getView() != null) {
			container.removeView(fragments.get(position).getView());
		}
	}

	public void setPageListener(PageSelectListener listener) {
		pageListener = listener;
	}

	public interface PageSelectListener {
		void onFragmentSelected(Fragment fragment, int position);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes every notifyDataSetChanged call rebuild all pages.
		return POSITION_NONE;
	}
}
