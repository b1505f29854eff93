/*
 * Changes the password of the current NVR, with the username fixed to "admin", and then records
 * the new credentials on the server. initView loads currentNvr from the application cache. The
 * save button runs checkInput and submitAccount, whose NVR callback stores the new credentials on
 * currentNvr, logs in again and sends an UpdateNvrUserPwdRequest. The resumed flag is set by
 * onResume and submitAccount, cleared by onStop, and decides whether the server response is acted
 * on. Back navigation finishes every activity.
 */
package com.zendevo.cloudipc.module.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.request.UpdateNvrUserPwdRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class ModifyNVRAccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.et_username)
    CommonEditInputVisible et_username;

    @BindView(R.id.et_password1)
    CommonEditInputVisible et_password1;

    @BindView(R.id.et_password2)
    CommonEditInputVisible et_password2;

    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;

    /**
     * Created in initView. It carries both the credential change and the later re-login.
     */
    private ExtendedCommands nvrAccountService;

    /**
     * Filled from the "global_current_nvr" cache entry. The save button ignores clicks while it is
     * null.
     */
    private NvrDevice currentNvr;

    /**
     * Set by onResume and submitAccount and cleared by onStop. Server responses that arrive while
     * it is false are dropped.
     */
    private boolean resumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.live_video_modify_account);
        initView();
    }

    @Override
    public void destroy() {
    }

    private void initView() {
        ButterKnife.bind(this);
        nvrAccountService = new NvrMethodImpl2();
        navigate_title.setText(R.string.nvr_setting_cameraInfo);
        et_username.setHint(getString(R.string.new_basestation_username));
        // The username is preset to "admin" and disabled, so only the password can change, and
        // checkInput has no username pattern that would reject it.
        et_username.setText("admin");
        et_username.setEnabled(false);
        btn_navigate_right.setVisibility(View.GONE);
        currentNvr = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
    }

    private void submitAccount() {
        if (checkInput()) {
            // Forced true so that the server response for this submission is handled unless onStop
            // runs in between.
            resumed = true;
            showProgress();
            final String username = et_username.getText().trim();
            final String password = et_password1.getText().trim();
            // Only onError and onResponse(Object) act. onResponse(Object, int) does nothing here.
            nvrAccountService.changeUserNameAndPassword(currentNvr, username, password, new ResponseCallback() {
                @Override
                public void onResponse(Object result, int error) {
                }

                @Override
                public void onError(Object result, int error) {
                    // Ends the progress indicator with the update-failed message and also toasts
                    // the raw error code.
                    hideProgress(R.string.camera_list_update_dev_name_fail);
                    ToastUtils.showToast("change fali errorCode=" + error);
                }

                @Override
                public void onResponse(Object result) {
                    // The result object is not read. Everything below works on the shared
                    // currentNvr.
                    if (currentNvr == null) {
                        return;
                    }
                    // The old handle is released before the new credentials are stored, so the
                    // login that follows uses the new username and password. It is given a null
                    // callback, so its outcome is not handled.
                    currentNvr.releaseHandle();
                    currentNvr.setUserName(username);
                    currentNvr.setPassword(password);
                    nvrAccountService.login((DeviceBase) currentNvr, (ResponseCallback) null);
                    // The server request carries the new credentials taken from the input fields,
                    // not from the callback result.
                    UpdateNvrUserPwdRequest updateRequest = new UpdateNvrUserPwdRequest(currentNvr, username, password);
                    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 response, Object object) {
                            // Blocks the callback's thread for 1000 ms before the indicator closes
                            // and the screen finishes.
                            if (resumed) {
                                SystemClock.sleep(1000);
                                hideProgress(0);
                                finish();
                            }
                        }

                        @Override
                        public void onResponseFailed(Response2 response, int type, String error) {
                            // Each failure type picks the message given to hideProgress. Only
                            // 30041 also resets AppSettings and starts LoginManagerActivity, and
                            // any type not listed falls to the update-failed message.
                            if (resumed) {
                                switch (type) {
                                    case 66:
                                        hideProgress(R.string.fs_system_upgrade);
                                        break;
                                    case 30041:
                                        hideProgress(R.string.s_login_expired);
                                        AppSettings.getInstance().reset(ModifyNVRAccountActivity.this);
                                        ActivityUtil.startActivity(ModifyNVRAccountActivity.this, LoginManagerActivity.class, true);
                                        break;
                                    case RequestManager.NETWORK_ERROR:
                                        hideProgress(R.string.camera_list_loadding_err);
                                        break;
                                    default:
                                        hideProgress(R.string.camera_list_update_dev_name_fail);
                                        break;
                                }
                            }
                        }
                    }, updateRequest).build());
                }
            });
        }
    }

    private boolean checkInput() {
        // Checks run in a fixed order, and the first failure shows its toast and returns false.
        // The password rules match the camera screen: 6–12 characters from the listed set, and not
        // made only of digits, only of letters or only of symbols.
        String username = et_username.getText().trim();
        String password = et_password1.getText().trim();
        String againPWD = et_password2.getText().trim();

        if (username.equals("")) {
            et_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_username);
        } else if (password.equals("")) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_password);
        } else if (!password.equals(againPWD)) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.register_err_pwd_diffrent);
        } else if (!password.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            // A format failure shows a toast without moving focus, and so does the weak-password
            // branch below.
            ToastUtils.showLongToast(getResources().getString(R.string.live_video_pwd_format_err) + "\"");
        } else if (password.matches("^[0-9]{1,}$") || password.matches("^[a-zA-Z]{1,}$")
                || password.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            ToastUtils.showLongToast(getResources().getString(R.string.s_cloud_pw_strength_weak));
        } else {
            return true;
        }
        return false;
    }

    @OnClick
    @Override
    public void onClick(View view) {
        // Back finishes every activity through CommonUtils and this one too, without opening any
        // other screen.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                ToastUtils.cancelToast();
                CommonUtils.finishAllActivities();
                finish();
                break;
            case R.id.btn_modify_save:
                // A null currentNvr makes save a no-op: no validation, no toast, no progress.
                if (currentNvr == null) {
                    return;
                }
                submitAccount();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
    }

    @Override
    public void onBackPressed() {
        // Does the same as the back button: cancels the toast and finishes every activity.
        ToastUtils.cancelToast();
        CommonUtils.finishAllActivities();
        finish();
    }

}
