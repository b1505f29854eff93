/*
 * Links a list of fragments to a ViewPager and tracks which page is current. The constructor
 * installs the inner pagerAdapter on the ViewPager, keeps three pages off screen on each side and
 * registers PageChangeListener. That listener stores the selected index and reports the matching
 * fragment to an optional PageSelectListener. selectPage pauses the current fragment and either
 * resumes the target fragment or adds it to the pager's container in a new transaction.
 */
package com.zendevo.cloudipc.module.setting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.cloudipc.common.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class PlanPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	private ArrayList<String> titles;
	private int currentPosition;
	private ViewPager viewPager;
	private PageSelectListener pageListener;
	/**
	 * Adds and removes a fragment's existing view in the container without any fragment
	 * transaction. A fragment with no view yet is skipped but still returned as the page key,
	 * which isViewFromObject matches against its view.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return ((Fragment) arg1).getView() == arg0;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		public Object instantiateItem(ViewGroup arg0, int arg1) {
			if (fragments.get(arg1).getView() != null) {
				arg0.addView(fragments.get(arg1).getView());
			}
			return fragments.get(arg1);

		}

		public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
			if (fragments.get(arg1).getView() != null) {
				arg0.removeView(fragments.get(arg1).getView());
			}
		}
	};

	/**
	 * The ViewPager given here gets the inner pagerAdapter, not this object. The fragment list
	 * reference is kept as it is.
	 */
	public PlanPagerAdapter(FragmentManager fm, List<Fragment> fragmentList,
			ViewPager viewPager, ArrayList<String> titles) {
		super(fm);
		this.fragments = fragmentList;
		this.fragmentManager = fm;
		this.titles = titles;
		this.viewPager = viewPager;
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public Object instantiateItem(ViewGroup arg0, int arg1) {
		selectPage(arg1);
		if (fragments.get(arg1).getView() != null) {
			arg0.addView(fragments.get(arg1).getView());
		}
		return fragments.get(arg1);
	}

	@Override
	public int getCount() {
		if (fragments == null) {
			return 0;
		}
		return fragments.size();

	}

	@Override
	public Fragment getItem(int arg0) {
		if (fragments == null) {
			return null;
		} else {
			return fragments.get(arg0);
		}
	}

	/**
	 * Order matters here. Pending transactions are flushed first so that isAdded reflects them,
	 * and the page being left is paused. The target is then resumed if already added, or added
	 * under the pager's id; the commit runs even when nothing was added.
	 */
	public void selectPage(int pos) {
		Fragment fragment = fragments.get(pos);
		FragmentTransaction ft = newTransaction();
		fragmentManager.executePendingTransactions();
		getCurrentFragment().onPause();

		if (fragment.isAdded()) {
			fragment.onResume();
		} else {
			ft.add(viewPager.getId(), fragment);
		}
		ft.commit();
	}

	private FragmentTransaction newTransaction() {
		return fragmentManager.beginTransaction();
	}

	public Fragment getCurrentFragment() {
		if (fragments == null) {
			return null;
		}
		// currentPosition starts at 0 and changes only in onPageSelected.
		return fragments.get(currentPosition);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// A missing or too-short title list gives an empty title rather than throwing.
		if (titles == null || titles.size() <= position) {
			return "";
		} else {
			return titles.get(position);
		}
	}

	@Override
	public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
		if (fragments.get(arg1).getView() != null) {
			arg0.removeView(fragments.get(arg1).getView());
		}
	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The index is updated before the callback, so getCurrentFragment inside
			// onFragmentSelected returns the new page.
			currentPosition = position;
			if (pageListener != null) {
				pageListener.onFragmentSelected(getCurrentFragment());
			}
		}
	}

	public void setPageListener(PageSelectListener pageListener) {
		this.pageListener = pageListener;
	}

	public static interface PageSelectListener {
		public void onFragmentSelected(Fragment fragment);
	}

	/**
	 * POSITION_NONE marks every item as changed, so a data-set change makes the pager rebuild all
	 * pages.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// A NullPointerException from the base finishUpdate is logged and swallowed instead of
		// ending the update with a crash.
		try {
			super.finishUpdate(container);
		} catch (NullPointerException nullPointerException) {
			Logger.error("MyPlanPagerFragmentAdapter",
					"Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
		}
	}

}
