package com.zendevo.cloudipc.module.security;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.myipc.xpgguard.R;

/**
 * Gesture counterpart of FingerprintUnlockActivity. A matching pattern leads to the main screen
 * (when started by the splash or guide), back to the screen below, or, with no session, returns
 * result code 4 so the login screen signs in with the saved credentials. Too many wrong patterns
 * or "sign in with password" log out and restart.
 */
public class GestureUnlockActivity extends Activity implements View.OnClickListener {

    private static final int MAX_TIMES = 5;

    private GestureLockView gestureView;
    private TextView tipView;
    private String savedGesture;
    private int failTimes;
    private boolean returnToMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionGuard.getInstance().ensureLoggedIn(this);
        setContentView(R.layout.gesture_unlock_view);
        AppGlobals.activityStack.add(this);
        initData();
    }

    private void initData() {
        AppPreferences preferences = new AppPreferences(this);
        // The lock account is the one that set the gesture; it is also the signed-in account
        // whenever this screen is shown over a session.
        savedGesture = StrDesCipher.decrypt(preferences.getGesturePassword(preferences.getLockAccount()));
        String userName = StrDesCipher.decrypt(preferences.getUserName());
        if (!TextUtils.isEmpty(userName)) {
            ((TextView) findViewById(R.id.tv_gesture_unlock_user)).setText(userName);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            returnToMain = extras.getBoolean(AppConstants.unlockStartLoadActivityKey, false);
        }
        tipView = (TextView) findViewById(R.id.tv_gesture_tip);
        tipView.setText(R.string.gesture_unlock_draw);
        findViewById(R.id.tv_sign_in_with_password).setOnClickListener(this);
        gestureView = (GestureLockView) findViewById(R.id.gesture_lock_view);
        gestureView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(String gesture) {
                onGesture(gesture);
            }
        });
    }

    private void onGesture(String gesture) {
        if (!TextUtils.isEmpty(savedGesture) && savedGesture.equals(gesture)) {
            if (AppSettings.getInstance().isLoggedIn()) {
                if (returnToMain) {
                    ActivityUtil.startActivity(this, MainActivity.class, true);
                } else {
                    finish();
                }
            } else {
                setResult(4);
                finish();
            }
            return;
        }
        failTimes++;
        gestureView.showError();
        if (failTimes >= MAX_TIMES) {
            ToastUtils.showLongToastRes(R.string.gesture_unlock_locked);
            goToPasswordLogin();
        } else {
            tipView.setText(getString(R.string.gesture_unlock_wrong, MAX_TIMES - failTimes));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_sign_in_with_password) {
            goToPasswordLogin();
        }
    }

    private void goToPasswordLogin() {
        CommonUtils.logoutAndRestart(this, true);
    }

    /**
     * Back is ignored, as on the fingerprint screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppGlobals.activityStack.remove(this);
    }
}
