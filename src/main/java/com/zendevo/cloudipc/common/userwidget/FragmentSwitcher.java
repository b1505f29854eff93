/*
 * Switches the fragment shown in a container when the checked button of a RadioGroup changes,
 * pairing the checked child's position with the same index in the fragment list. An optional
 * interceptor can refuse a switch; the previous button is then checked again. Each accepted switch
 * pauses the current fragment, adds the target if it is not added yet, and hides every fragment
 * except the target. preselectTab adds one chosen fragment and records its button id as the one to
 * return to.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * Fragment切换工具类
 */
public class FragmentSwitcher implements RadioGroup.OnCheckedChangeListener {

	private FragmentActivity activity;
	private int containerId;
	private List<Fragment> fragments;
	private RadioGroup radioGroup;

	/**
	 * Id of the last accepted button; it is checked again when the interceptor refuses a switch.
	 */
	private int checkedId;

	/**
	 * Index of the fragment last shown by showOnlyFragment. It starts at 0, so getCurrentFragment
	 * returns the first fragment until a switch happens.
	 */
	private int currentIndex;

	private TabInterceptor interceptor;

	/**
	 * Tab切换拦截器
	 */
	public interface TabInterceptor {
		/**
		 * 是否拦截切换事件
		 * 
		 * @param destId 切换的目标Tab的view id
		 * @return 返回true表示允许切换，返回false表示拦截切换事件
		 */
		boolean intercept(int destId);
	}

	public FragmentSwitcher(FragmentActivity activity,
			List<Fragment> fragments, int containerId, RadioGroup radioGroup) {
		this.fragments = fragments;
		this.radioGroup = radioGroup;
		this.activity = activity;
		this.containerId = containerId;
		this.radioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			// Child position i is used as the fragment index, so the buttons and the fragments
			// must be in the same order.
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				if (interceptor != null && !interceptor.intercept(checkedId)) {//被拦截时，返回上次点击的RadioButton，不切换。
					// Checking the old button fires onCheckedChanged again with that id, so the
					// interceptor is asked about it too.
					radioGroup.check(this.checkedId);
					break;
				}

				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = newTransaction(i);
				// The outgoing fragment's onPause is called directly. Pending transactions are
				// then executed so that isAdded below reflects earlier commits.
				getCurrentFragment().onPause();
				activity.getSupportFragmentManager().executePendingTransactions();
				if (fragment.isAdded()) {
					fragment.onResume();
				} else {
					ft.add(containerId, fragment);

				}
				showOnlyFragment(i);
				ft.commit();
				this.checkedId = checkedId;
			}
		}
	}

	/**
	 * 切换显式或者隐藏Fragment
	 */
	private void showOnlyFragment(int index) {
		// Each fragment is shown or hidden in its own transaction; newTransaction does not use its
		// index argument.
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);
			FragmentTransaction ft = newTransaction(index);
			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}
			ft.commit();
		}
		this.currentIndex = index;

	}

	private FragmentTransaction newTransaction(int index) {
		@SuppressWarnings("deprecation")
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_NONE);
		return ft;
	}

	/**
	 * 获取当前显示的Fragment
	 */
	public Fragment getCurrentFragment() {
		return fragments.get(currentIndex);
	}

	public void setInterceptor(TabInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public void preselectTab(int index){
		FragmentTransaction ft = activity.getSupportFragmentManager()
				.beginTransaction();
		// The fragment is added only when the list holds more than one fragment.
		if (fragments != null && fragments.size() > 1
				&& index <= fragments.size()) {
			if (!fragments.get(index).isAdded()) {
				ft.add(containerId, fragments.get(index));
			}
		}
		ft.commit();
		// The index must be a valid child position in the group, because its id is read here.
		checkedId = radioGroup.getChildAt(index).getId();
	}
}
