/*
 * Hosts the login screens inside the ll_login_manager container. After the session check in
 * onCreate, it shows the singleton LoginFragment when AppGlobals.isLoggedIn is true, and
 * LoginChoise otherwise. Activity results are forwarded to the kept LoginFragment, whose handler
 * checks the fingerprint and gesture request codes and passes other codes to the third-party
 * controller.
 */
package com.zendevo.cloudipc.module.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.myipc.xpgguard.R;

/**
 * @Description: 用于fragment切换管理
 */
public class LoginManagerActivity extends FragmentActivity {

    private ImageView runImage;

    // 登录页面
    private LoginFragment loginFragment;

    private ObjectAnimator animator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SessionGuard's check runs before super.onCreate and before any layout is set.
        SessionGuard.getInstance().ensureLoggedIn(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_manager);
        // The reference is kept even when LoginChoise is displayed, so results are still forwarded
        // to it.
        loginFragment = LoginFragment.getInstance();
        if(AppGlobals.isLoggedIn){
            replaceFragment(R.id.ll_login_manager, loginFragment);
        } else {
            replaceFragment(R.id.ll_login_manager, new LoginChoise());
        }

        runImage = (ImageView) findViewById(R.id.run_image);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any running animation and drops the reference when the activity is destroyed.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    protected void replaceFragment(int containedId, Fragment fragment) {
        // A null fragment is ignored and leaves the container unchanged.
        if (fragment == null)
            return;
        ToastUtils.cancelToast();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment the container held, and the toast on screen was
        // cleared just before.
        ft.replace(containedId, fragment);
        ft.commit();
    }

}
