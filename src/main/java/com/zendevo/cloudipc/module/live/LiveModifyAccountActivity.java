/*
 * Lets the user set a new username and password on the current camera, pushes them to the camera
 * through CameraApi, and then sends the returned camera record to the server. create inflates the
 * layout, and initView binds the views and loads currentCamera from the application cache. The
 * save button runs checkInput and then submitAccount, whose camera callback chains into an
 * UpdateCameraRequest. The resumed flag is set by onResume and submitAccount, cleared by onStop,
 * and decides whether the server step is sent. Back navigation clears the activity stack and opens
 * MainActivity.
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
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.request.UpdateCameraRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class LiveModifyAccountActivity extends BaseActivity implements View.OnClickListener {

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
     * Created in initView. It carries the credential change and, for a wrong-credential error, the
     * handle release.
     */
    private CameraApi accountService;

    /**
     * Set by onResume and submitAccount and cleared by onStop. When the camera answers while the
     * screen is stopped, the server update is skipped.
     */
    private boolean resumed = false;

    /**
     * Static, so every instance shares it. initView fills it from the "global_current_camera"
     * cache entry, and submitAccount passes it to the camera call.
     */
    public static IpcCamera currentCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be in place before initView, because ButterKnife.bind looks the views up
        // in it.
        setContentView(R.layout.live_video_modify_account);
        initView();
    }

    @Override
    public void destroy() {

    }

    private void initView() {
        // Must run before any bound field is touched. The generated binder throws here if a
        // required view id is missing from the layout.
        ButterKnife.bind(this);
        accountService = new EllaRaMethodImpl();
        navigate_title.setText(R.string.live_video_username_password_title);
        et_username.setHint(getString(R.string.live_video_hint_camera_username));
        btn_navigate_right.setVisibility(View.GONE);
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
    }

    /**
     * Runs only when checkInput passes. Progress is shown for the camera call and then for the
     * server call, and every callback branch ends it through hideProgress, except the null-result
     * returns.
     */
    private void submitAccount() {
        if (checkInput()) {
            // Forced true so that a camera result arriving for this submission passes the resumed
            // check unless onStop runs in between.
            resumed = true;
            showProgress();
            // Uses the same trimmed text checkInput validated, so the values sent equal the values
            // checked.
            final String username = et_username.getText().trim();
            final String password = et_password1.getText().trim();
            accountService.changeUserNameAndPassword(currentCamera, username, password, new ApiCallback() {
                @Override
                public void onResult(Object result) {
                    // The result is the camera record from the SDK. A null result returns without
                    // touching the progress indicator.
                    IpcCamera camera = (IpcCamera) result;
                    if (camera == null) {
                        return;
                    }
                    // hideProgress(0) followed by showProgress swaps the camera-phase indicator
                    // for a new one covering the server request.
                    if (resumed) {
                        hideProgress(0);
                        showProgress();
                        // The port is changed only when getReserve4Bits returns 1, and then it is
                        // set to that same 1. Any other value leaves the port as it was. The cloud
                        // flag below follows the same rule with getReserve3Bits.
                        if (1 == CommonUtils.getReserve4Bits(camera)) {
                            camera.setRtmpPort(CommonUtils.getReserve4Bits(camera));
                        }
                        if (1 == CommonUtils.getReserve3Bits(camera)) {
                            camera.setCloudFlag(CommonUtils.getReserve3Bits(camera));
                        }
                        // The request is built from the camera object the SDK returned, not from
                        // currentCamera.
                        UpdateCameraRequest updateRequest = new UpdateCameraRequest(camera);
                        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response, Object object) {
                                // Blocks the callback's thread for 1000 ms before the indicator
                                // closes and the screen finishes.
                                SystemClock.sleep(1000);
                                hideProgress(0);
                                finish();
                            }

                            @Override
                            public void onResponseFailed(Response2 response, int type, String error) {
                                // Each failure type picks the message given to hideProgress. Only
                                // 30041 also resets AppSettings and starts LoginManagerActivity,
                                // and any type not listed falls to the update-failed message.
                                switch (type) {
                                    case 66:
                                        hideProgress(R.string.fs_system_upgrade);
                                        break;
                                    case 30041:
                                        hideProgress(R.string.s_login_expired);
                                        AppSettings.getInstance().reset(LiveModifyAccountActivity.this);
                                        ActivityUtil.startActivity(LiveModifyAccountActivity.this, LoginManagerActivity.class, true);
                                        break;
                                    case RequestManager.NETWORK_ERROR:
                                        hideProgress(R.string.camera_list_loadding_err);
                                        break;
                                    default:
                                        hideProgress(R.string.camera_list_update_dev_name_fail);
                                        break;
                                }
                            }
                        }, updateRequest).build());
                    }
                }

                // Ends the progress indicator with the update-failed message.
                @Override
                public void onComplete() {
                    hideProgress(R.string.camera_list_update_dev_name_fail);
                }

                // Error-code path of the camera call. A null camera returns silently. Each listed
                // code maps to its own message, and only code 3 also releases the camera handle.
                // Any other code shows the generic login-failure text.
                @Override
                public void onResult(Object result, int errorCode) {
                    IpcCamera camera = (IpcCamera) result;
                    if (camera == null) {
                        return;
                    }
                    switch (errorCode) {
                        case 3:
                            hideProgress(R.string.s_err_userorpwd);
                            accountService.releaseHandle(camera, null);
                            break;
                        case 6:
                            hideProgress(R.string.s_err_login_refused);
                            break;
                        case 8:
                            hideProgress(R.string.s_exceed_max_user);
                            break;
                        case 11:
                            hideProgress(R.string.s_login_timeout);
                            break;
                        case 14:
                            hideProgress(R.string.s_camera_outline);
                            break;
                        case 16:
                            hideProgress(R.string.fs_setup_permission_err);
                            break;
                        default:
                            hideProgress(R.string.s_login_fail);
                            break;
                    }
                }
            });
        }
    }

    /**
     * Checks run in a fixed order, and the first failure shows its toast and returns false. The
     * username must be 1–20 characters of letters, digits, _ - @ $ *. It is rejected if it starts
     * with "admin" in any case followed by its end or a non-word character, so "Admin" and
     * "admin-1" fail while "admin1" passes.
     */
    private boolean checkInput() {
        String username = et_username.getText().trim();
        String password = et_password1.getText().trim();
        String againPWD = et_password2.getText().trim();

        if (username.equals("")) {
            et_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_username);
        } else if (!username.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            et_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.security_username_tip);
        } else if (password.equals("")) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_password);
        } else if (!password.equals(againPWD)) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.register_err_pwd_diffrent);
        } else if (!password.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            // The password must be 6–12 characters from the listed set, because matches needs the
            // whole string to fit. This branch and the weak-password one below show a toast
            // without moving focus.
            ToastUtils.showLongToast(getResources().getString(R.string.live_video_pwd_format_err) + "\"");
        } else if (password.matches("^[0-9]{1,}$") || password.matches("^[a-zA-Z]{1,}$")
                || password.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            // A password made only of digits, only of letters or only of symbols is rejected. For
            // example "123456" fails here, while "abc123" reaches return true.
            ToastUtils.showLongToast(getResources().getString(R.string.s_cloud_pw_strength_weak));
        } else {
            return true;
        }
        return false;
    }

    /**
     * Finishes every activity through CommonUtils before starting MainActivity, so back leaves no
     * stack under the main screen.
     */
    private void returnToMain() {
        CommonUtils.finishAllActivities();
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }

    @Override
    @OnClick
    public void onClick(View view) {
        // The generated binder sends both button clicks here, and the view id selects the action.
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                returnToMain();
                break;
            case R.id.btn_modify_save:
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
        // Any pending toast is cancelled before leaving, and then the same path as the back button
        // is taken.
        ToastUtils.cancelToast();
        returnToMain();
    }

}
