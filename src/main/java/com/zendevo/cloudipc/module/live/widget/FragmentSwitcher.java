/*
 * Treats a list of check boxes as tabs, pairing the box at index i with the fragment at index i in
 * the activity's container. A click on a checked box pauses the current fragment and asks the
 * activity whether the device can be operated. Depending on the answer, it either reverts the box
 * or adds or resumes the fragment, shows it and hides the rest. The optional listener hears each
 * toggle, with unchecked true when a box ends up off.
 */
package com.zendevo.cloudipc.module.live.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.CheckBox;

import com.zendevo.cloudipc.module.live.LiveVideoActivity;

import java.util.List;

/**
 * 切换LiveVideoActivity中断多个Fragment
 */
public class FragmentSwitcher implements View.OnClickListener {
	private LiveVideoActivity activity;
	private List<Fragment> fragments;
	private List<CheckBox> checkBoxes;

	/**
	 * Starts at 0, so currentFragment returns the first fragment until a tab is shown.
	 */
	private int selectedIndex;
	private int containerId;
	private SwitchListener listener;

	public FragmentSwitcher(LiveVideoActivity a, List<Fragment> fragments, int containerId, List<CheckBox> views) {
		this.fragments = fragments;
		this.activity = a;
		this.containerId = containerId;
		this.checkBoxes = views;
		for(CheckBox b : views) {
			b.setOnClickListener(this);
		}
	}

	/**
	 * Commits a separate show or hide transaction per fragment, allowing state loss so the commit
	 * is accepted even after state is saved.
	 */
	private void showFragment(int index) {
		for(int i = 0; i < fragments.size(); i++) {
			Fragment f = fragments.get(i);
			FragmentTransaction ft = newTransaction(index);
			if(index == i) {
				ft.show(f);
			}else {
				ft.hide(f);
			}
			ft.commitAllowingStateLoss();
		}
		selectedIndex = index;
	}

	private FragmentTransaction newTransaction(int index) {
		FragmentManager fragManager = activity.getSupportFragmentManager();
		FragmentTransaction ft = fragManager.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		return ft;
	}

	public Fragment currentFragment() {
		return fragments.get(selectedIndex);
	}


	public void setListener(SwitchListener l) {
		listener = l;
	}


	public interface SwitchListener {
		void onToggle(int id, boolean unchecked);
	}


	@Override
	public void onClick(View v) {
		for(int i = 0; i < checkBoxes.size(); i++) {
			CheckBox cb = checkBoxes.get(i);
			if(cb.getId()==v.getId()) {
				Fragment f = fragments.get(i);
				FragmentTransaction ft = newTransaction(i);
				currentFragment().onPause();
				if(cb.isChecked()) {
					if(listener!=null) {
						listener.onToggle(v.getId(),false);
					}
					// Returning here ends the loop, so boxes later in the list keep their checked
					// state.
					if(!activity.canOperateDevice()) {
						cb.setChecked(false);
						if(listener!=null) {
							listener.onToggle(v.getId(),true);
						}
						return;
					}
					if(f.isAdded()) {
						f.onResume();
					} else {
						ft.add(containerId, f);
					}
					showFragment(i);
					ft.commitAllowingStateLoss();
				}else {
					if(listener!=null) {
						listener.onToggle(v.getId(),true);
					}
				}
			}else if(cb.isChecked()) {
				cb.setChecked(false);
			}
		}
	}
}
