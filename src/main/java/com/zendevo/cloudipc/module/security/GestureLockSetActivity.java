package com.zendevo.cloudipc.module.security;

import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.myipc.xpgguard.R;

/**
 * Sets the gesture lock of the signed-in account: the pattern is drawn twice, then stored
 * encrypted under the account, which becomes the lock account.
 */
public class GestureLockSetActivity extends BaseActivity implements View.OnClickListener {

    private static final int MIN_DOTS = 4;

    private GestureLockView gestureView;
    private TextView tipView;
    private View redrawButton;
    /** The first drawing, waiting for its confirmation; null before it. */
    private String firstGesture;

    @Override
    public void create() {
        setContentView(R.layout.gesture_lock_set);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.gesture_set_title);
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);
        tipView = (TextView) findViewById(R.id.tv_gesture_tip);
        redrawButton = findViewById(R.id.tv_gesture_redraw);
        redrawButton.setOnClickListener(this);
        gestureView = (GestureLockView) findViewById(R.id.gesture_lock_view);
        gestureView.setOnGestureListener(new GestureLockView.OnGestureListener() {
            @Override
            public void onGestureComplete(String gesture) {
                onGesture(gesture);
            }
        });
        restart();
    }

    private void onGesture(String gesture) {
        if (firstGesture == null) {
            if (gesture.length() < MIN_DOTS) {
                gestureView.showError();
                tipView.setText(R.string.gesture_set_too_short);
                return;
            }
            firstGesture = gesture;
            gestureView.clear();
            tipView.setText(R.string.gesture_set_confirm);
            redrawButton.setVisibility(View.VISIBLE);
        } else if (firstGesture.equals(gesture)) {
            String account = AppSettings.getInstance().getAccount();
            AppPreferences preferences = new AppPreferences(this);
            preferences.setGesturePassword(account, StrDesCipher.encrypt(gesture));
            preferences.setLockAccount(account);
            AppSettings.getInstance().setAccountMatched(true);
            ToastUtils.showToastRes(R.string.gesture_set_done);
            finish();
        } else {
            gestureView.showError();
            tipView.setText(R.string.gesture_set_not_match);
        }
    }

    private void restart() {
        firstGesture = null;
        gestureView.clear();
        tipView.setText(R.string.gesture_set_draw);
        redrawButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                doBack();
                break;
            case R.id.tv_gesture_redraw:
                restart();
                break;
            default:
                break;
        }
    }

    @Override
    public void destroy() {
    }
}
