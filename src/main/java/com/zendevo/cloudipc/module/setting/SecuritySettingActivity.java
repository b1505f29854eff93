/*
 * Lets the user replace a camera's login name and password. create inflates the layout, binds the
 * views and reads the current camera from the application cache. Pressing submit runs
 * validateInput, which checks the typed old credentials against the cached camera and the new ones
 * against format and strength rules, and then sends the change to the device. On success an
 * UpdateCameraRequest is queued and the screen closes. The resumed and finishOnResume flags, kept
 * by onResume and onStop, delay closing until the screen is visible again, and the failure
 * callbacks react only while resumed.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.request.UpdateCameraRequest;
import com.myipc.xpgguard.R;

/**
 * @Description 安全设置
 */
public class SecuritySettingActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_camera_username)
    CommonEditInputVisible et_camera_username;
    @BindView(R.id.et_camera_password)
    CommonEditInputVisible et_camera_password;

    @BindView(R.id.et_camera_username_new)
    CommonEditInputVisible et_camera_username_new;
    @BindView(R.id.et_camera_password_new1)
    CommonEditInputVisible et_camera_password_new1;
    @BindView(R.id.et_camera_password_new2)
    CommonEditInputVisible et_camera_password_new2;

    /**
     * initViews sets this from the global_current_camera cache entry; validateInput and the
     * success callback call methods on it, so it must be set before submit.
     */
    private IpcCamera camera;
    /**
     * True from onResume until onStop; the device callbacks read it to decide whether UI work may
     * happen now or must be skipped or deferred.
     */
    private boolean resumed = false;
    /**
     * Set when the device accepted the new credentials while the screen was stopped; onResume
     * then hides the progress and closes the screen.
     */
    private boolean finishOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, since binding and initViews look the
        // views up in the content view.
        setContentView(R.layout.activity_security_setting);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    public void destroy() {

    }

    private void initViews() {
        TextView navigateTitle = findViewById(R.id.navigate_title);
        navigateTitle.setText(getResources().getString(R.string.setting_security_settings));
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Only the back and submit ids are wired to this listener; any other id falls through
        // without action.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_submit:
                if (validateInput()) {
                    // The progress stays visible until a callback hides it; the failure callbacks
                    // hide it only when the screen is resumed.
                    showProgress();
                    // Only the first new password is sent; the second field serves solely as a
                    // confirmation in validateInput.
                    new EllaRaMethodImpl().changeUserNameAndPassword(camera, et_camera_username_new.getText(), et_camera_password_new1.getText(), new ApiCallback() {

                        @Override
                        public void onResult(Object result) {
                            // The UpdateCameraRequest is always queued. If the screen is not
                            // resumed, closing the screen waits until onResume.
                            //更新摄像机的账号密码信息
                            UpdateCameraRequest request = new UpdateCameraRequest(camera);
                            RequestManager.getInstance().add(RequestManager.newRequest(null, request).build());
                            if (!resumed) {
                                finishOnResume = true;
                            } else {
                                hideProgress(0);
                                finish();
                                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                            }
                        }

                        @Override
                        public void onComplete() {
                            // onComplete is handled exactly like the error callback, with a
                            // set_fail toast.
                            if (resumed) {
                                hideProgress(0);
                                ToastUtils.showCustomToast(SecuritySettingActivity.this, getResources().getString(R.string.set_fail));
                            }
                        }

                        @Override
                        public void onResult(Object errorMessage, int errorCode) {
                            if (resumed) {
                                hideProgress(0);
                                ToastUtils.showCustomToast(SecuritySettingActivity.this, getResources().getString(R.string.set_fail));
                            }
                        }
                    });
                }
                break;
        }
    }

    private boolean validateInput() {
        // Old credentials must equal the cached values exactly, case included; on a mismatch both
        // fields are marked, and the toast appears only when the inherited popwindow is non-null.
        if (!camera.getUsername().equals(et_camera_username.getText()) || !camera.getPassword().equals(et_camera_password.getText())) {
            //用户名或密码输入框显示红框
            et_camera_username.setInputErrorEditStyle(0);
            et_camera_password.setInputErrorEditStyle(0);
            if (popwindow != null) {
                ToastUtils.showCustomToast(this, getResources().getString(R.string.security_username_password_not_match));
            }
            return false;
        }
        // Emptiness is checked before the pattern so that an empty field gets the enter-username
        // hint rather than the format hint.
        if (et_camera_username_new.getText().equals("")) {
            et_camera_username_new.requestFocus();
            et_camera_username_new.setInputErrorEditStyle(R.string.live_video_input_camera_username);
            return false;
        } else if (!et_camera_username_new.getText().matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            et_camera_username_new.requestFocus();
            et_camera_username_new.setInputErrorEditStyle(R.string.security_username_tip);
            return false;
        }
        if (et_camera_password_new1.getText().equals("")) {
            et_camera_password_new1.requestFocus();
            et_camera_password_new1.setInputErrorEditStyle(R.string.live_video_input_camera_password);
            return false;
        } else if (!et_camera_password_new1.getText().matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            et_camera_password_new1.requestFocus();
            et_camera_password_new1.setInputErrorEditStyle(R.string.live_video_pwd_format_err);
            return false;
        } else if (et_camera_password_new1.getText().matches("^[0-9]{1,}$")
                || et_camera_password_new1.getText().matches("^[a-zA-Z]{1,}$")
                || et_camera_password_new1.getText().matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            // Reached when the password is made of only digits, only letters or only symbols, for
            // example "123456" or "abcdef"; "abc123" mixes two classes and passes.
            et_camera_password_new1.requestFocus();
            et_camera_password_new1.setInputErrorEditStyle(R.string.s_cloud_pw_strength_weak);
            return false;
        }
        // The confirmation is compared last, and its failure is reported with a toast rather than
        // a field error style.
        if (!et_camera_password_new1.getText().equals(et_camera_password_new2.getText())) {
            ToastUtils.showCustomToast(this, getResources().getString(R.string.security_password_not_match));
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Consumes the flag set by the success callback while stopped, so the deferred close
        // happens once, as soon as the screen is visible.
        if (finishOnResume) {
            finishOnResume = false;
            hideProgress(0);
            finish();
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag in onStop rather than onPause keeps callbacks acting directly while
        // the screen is paused but still visible.
        resumed = false;
    }
}
