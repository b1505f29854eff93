/*
 * Base fragment that applies the notch status bar handling to its host activity on creation. Two
 * helpers replace the contents of a container with a fragment, sliding it in from the right or
 * from the left; both cancel any visible toast first.
 */
package com.zendevo.cloudipc.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.applyNotchStatusBar(getActivity());
    }

    protected void showFragmentFromRight(FragmentTransaction transaction, int layout, Fragment fragment) {
        // A null fragment or a container id of 0 makes the call do nothing, and the transaction is
        // left uncommitted.
        if (fragment == null || layout == 0) {
            return;
        }
        ToastUtils.cancelToast();
        // A fragment that is already added is not replaced again, and in that case the transaction
        // is not committed.
        if (!fragment.isAdded()) {
            // The new fragment enters from the right while the old one leaves to the left;
            // showFragmentFromLeft uses the reverse pair.
            transaction.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left);
            transaction.replace(layout, fragment);
            transaction.commit();
        }
    }

    protected void showFragmentFromLeft(FragmentTransaction transaction, int layout, Fragment fragment) {
        if (fragment == null || layout == 0) {
            return;
        }
        ToastUtils.cancelToast();
        if (!fragment.isAdded()) {
            transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
            transaction.replace(layout, fragment);
            transaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
