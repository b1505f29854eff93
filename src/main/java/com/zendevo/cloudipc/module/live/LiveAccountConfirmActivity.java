/*
 * Lets the user re-enter the login of a camera, base station or NVR, checks it against the device,
 * then saves it to the server. setupViews reads the device kind from the "live_device_type" intent
 * extra, takes that device from the application cache, and adapts the hints and tips to it.
 * onClick checks the username and sends a connect tap to the matching confirm method. Each confirm
 * method saves the device's current credentials, writes the typed ones onto the shared cached
 * object and logs in through its SDK task. On success it either opens an account-setup screen or
 * posts an update request, and most failure paths write the saved credentials back.
 */
package com.zendevo.cloudipc.module.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.add.AddCameraReset;
import com.zendevo.cloudipc.module.add.AddNVRReset;
import com.zendevo.cloudipc.module.add.AddStationReset;
import com.zendevo.cloudipc.module.add.ModifyStationAccountActivity;
import com.zendevo.cloudipc.request.UpdateCameraRequest;
import com.zendevo.cloudipc.request.UpdateNvrUserPwdRequest;
import com.zendevo.cloudipc.request.UpdateStationUserPwdRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class LiveAccountConfirmActivity extends BaseActivity {
    /**
     * Hidden in setupViews; it is bound only so its visibility can be set.
     */
    @BindView(R.id.btn_navigate_right)
    View btn_navigate_right;
    /**
     * Only the device matching deviceType is loaded from cache; the other two stay null, and each
     * confirm method checks for null before use.
     */
    public IpcCamera currentCamera;
    public BaseStation currentStation;
    @BindView(R.id.et_add_camera_password)
    CommonEditInputVisible et_add_camera_password;
    @BindView(R.id.et_add_camera_username)
    CommonEditInputVisible et_add_camera_username;
    @BindView(R.id.forget_psw_username)
    TextView forget_psw_username;
    /**
     * The three SDK tasks are created in setupViews, and each confirm method uses exactly one of
     * them to log in.
     */
    private CameraApi cameraAccountTask;
    /**
     * Stays -1 until setupViews reads the intent extra, which falls back to the CAMERA value when
     * the extra is absent.
     */
    private int deviceType = -1;
    private NvrDevice currentNvr;
    /**
     * Both hold the device's credentials from just before the typed ones overwrite them, so
     * failure paths can write them back; they start empty until a confirm method runs.
     */
    private String originalPassword = "";
    private String originalUsername = "";
    private ExtendedCommands nvrAccountTask;
    private DeviceCommands stationAccountTask;
    @BindView(R.id.tv_add_camera_tip)
    TextView mTvAddCameraTip;
    @BindView(R.id.navigate_title)
    TextView navigate_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before setupViews, because ButterKnife's required lookups throw
        // if the ids are not yet in the view tree.
        setContentView(R.layout.add_camera_modifyaccount);
        setupViews();
    }

    private void setupViews() {
        // Binding runs first, since every line below uses bound fields.
        ButterKnife.bind(this);
        this.cameraAccountTask = new EllaRaMethodImpl();
        this.stationAccountTask = new NvrMethodImpl();
        this.nvrAccountTask = new NvrMethodImpl2();
        this.navigate_title.setText(R.string.setting_security_settings);
        // 8 is View.GONE, so the right navigation button is removed from the layout rather than
        // just made invisible.
        this.btn_navigate_right.setVisibility(8);
        this.deviceType = getIntent().getIntExtra("live_device_type", DeviceType.CAMERA.getValue());
        if (this.deviceType == DeviceType.BASE_STATION.getValue()) {
            // If nothing is cached under this key, currentStation stays null and
            // confirmStationAccount only hides the progress.
            this.currentStation = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
            this.mTvAddCameraTip.setText(getString(R.string.add_station_username_psw_input_note));
            this.et_add_camera_password.setHint(getString(R.string.basestation_password));
            this.et_add_camera_username.setHint(getString(R.string.basestation_user_name));
            this.forget_psw_username.setText(getResources().getString(R.string.add_camera_forget));
        } else if (this.deviceType == DeviceType.NVR.getValue() || this.deviceType == 4) {
            this.currentNvr = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
            this.mTvAddCameraTip.setText(getString(R.string.add_nvr_enter_username_password));
            this.et_add_camera_username.setText("admin");
            this.et_add_camera_username.setEnabled(false);
            this.et_add_camera_password.setHint(getResources().getString(R.string.add_nvr_confirm_psw_hint));
            this.forget_psw_username.setText(getResources().getString(R.string.add_nvr_forget_password));
        } else {
            // Any other deviceType value, including an unknown one, loads the cached camera here.
            this.currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        }
        // Sets up the inherited popwindow on ly_include with the user_pwd_is_error text.
        this.popwindow.init(this.ly_include, R.string.user_pwd_is_error);
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel and the back arrow behave the same: close every activity, then start
                // MainActivity afresh.
                CommonUtils.finishAllActivities();
                ActivityUtil.startActivity(this, MainActivity.class, true);
                return;
            case R.id.btn_navigate_left:
                CommonUtils.finishAllActivities();
                ActivityUtil.startActivity(this, MainActivity.class, true);
                return;
            case R.id.forget_psw_username:
                // Only the exact NVR value reaches AddNVRReset here; a deviceType of 4 falls
                // through to AddCameraReset, although setupViews treats it as an NVR.
                if (this.deviceType == DeviceType.BASE_STATION.getValue()) {
                    ActivityUtil.startActivity(this, AddStationReset.class, false);
                    return;
                } else if (this.deviceType == DeviceType.NVR.getValue()) {
                    ActivityUtil.startActivity(this, AddNVRReset.class, false);
                    return;
                } else {
                    ActivityUtil.startActivity(this, AddCameraReset.class, false);
                    return;
                }
            case R.id.btn_conn:
                // Only the username is checked, so an empty password still passes and goes to the
                // device login.
                if (isUsernameValid()) {
                    // Progress is shown before dispatch; when the cached device is null, each
                    // confirm method hides it again at once.
                    showProgress();
                    if (this.deviceType == DeviceType.CAMERA.getValue()) {
                        confirmCameraAccount();
                        return;
                    } else if (this.deviceType == DeviceType.BASE_STATION.getValue()) {
                        confirmStationAccount();
                        return;
                    } else if (this.deviceType == DeviceType.NVR.getValue() || this.deviceType == 4) {
                        confirmNvrAccount();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onBackPressed() {
        // Unlike cancel, back closes everything without starting MainActivity, and slides out to
        // the right.
        finish();
        CommonUtils.finishAllActivities();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    private void confirmCameraAccount() {
        if (this.currentCamera != null) {
            // Input is trimmed, so leading or trailing spaces never reach the device.
            final String username = this.et_add_camera_username.getText().trim();
            final String pwd = this.et_add_camera_password.getText().trim();
            // The old credentials are saved first, then the cached camera is changed in place, so
            // other readers of that cached object see the typed values while login runs.
            this.originalUsername = this.currentCamera.getUsername();
            this.originalPassword = this.currentCamera.getPassword();
            this.currentCamera.setUsername(username);
            this.currentCamera.setPassword(pwd);
            // onResult(data) is the login success path; onResult(data, arg) carries a failure
            // code; onComplete does nothing.
            this.cameraAccountTask.login(this.currentCamera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    final IpcCamera config = (IpcCamera) data;
                    if (config == null) {
                        return;
                    }
                    // Accounts below ADMIN are rejected: progress is hidden, a permission toast
                    // shows, and the old credentials go back onto the returned object.
                    if (config.getDefaultRole() != UserLevel.ADMIN) {
                        LiveAccountConfirmActivity.this.hideProgress("");
                        ToastUtils.showLongToastRes(R.string.fs_setup_permission_err);
                        config.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                        config.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                        return;
                    }
                    // A logged-in camera reporting an empty password is sent to
                    // LiveModifyAccountActivity to set one; otherwise the new credentials are
                    // saved on the server.
                    if (config.getPassword().equals("")) {
                        ActivityUtil.startActivity(LiveAccountConfirmActivity.this, LiveModifyAccountActivity.class, true);
                    } else {
                        LiveAccountConfirmActivity.this.showProgress();
                        // Only a reserve value of 1 is copied: for example getReserve4Bits
                        // returning 1 sets the RTMP port to 1, while 0 or 2 leaves the port
                        // unchanged. The cloud flag below follows the same rule.
                        if (1 == CommonUtils.getReserve4Bits(config)) {
                            config.setRtmpPort(CommonUtils.getReserve4Bits(config));
                        }
                        if (1 == CommonUtils.getReserve3Bits(config)) {
                            config.setCloudFlag(CommonUtils.getReserve3Bits(config));
                        }
                        // UpdateCameraRequest is built from the returned object, which now holds
                        // the typed credentials; on success the progress is hidden with 0 and the
                        // screen closes.
                        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response2, Object t) {
                                LiveAccountConfirmActivity.this.hideProgress(0);
                                LiveAccountConfirmActivity.this.finish();
                            }

                            @Override
                            public void onResponseFailed(Response2 response2, int errCode, String desc) {
                                // Credentials are restored before the error is shown. 66 maps to
                                // fs_system_upgrade, NETWORK_ERROR to camera_list_loadding_err,
                                // 30041 to s_login_expired, and anything else to
                                // camera_list_update_dev_name_fail.
                                config.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                                config.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                                switch (errCode) {
                                    case 66:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.fs_system_upgrade);
                                        return;
                                    case RequestManager.NETWORK_ERROR:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_loadding_err);
                                        return;
                                    case 30041:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.s_login_expired);
                                        return;
                                    default:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_update_dev_name_fail);
                                        return;
                                }
                            }
                        }, new UpdateCameraRequest(config)).build());
                    }
                }

                @Override
                public void onResult(Object data, int arg) {
                    // A null camera skips both the restore and the message.
                    IpcCamera camera = (IpcCamera) data;
                    if (camera != null) {
                        camera.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                        camera.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                        // Login codes map to messages: 3 is s_err_userorpwd, 6 refused, 8 too many
                        // users, 11 timeout, 14 offline, 16 permission, and anything else is
                        // s_login_fail. Only code 3 also releases the device handle.
                        switch (arg) {
                            case 3:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_err_userorpwd);
                                LiveAccountConfirmActivity.this.cameraAccountTask.releaseHandle(camera, null);
                                return;
                            case 6:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_err_login_refused);
                                return;
                            case 8:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_exceed_max_user);
                                return;
                            case 11:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_login_timeout);
                                return;
                            case 14:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_camera_outline);
                                return;
                            case 16:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.fs_setup_permission_err);
                                return;
                            default:
                                LiveAccountConfirmActivity.this.hideProgress(R.string.s_login_fail);
                                return;
                        }
                    }
                }

                @Override
                public void onComplete() {
                }
            });
        } else {
            hideProgress("");
        }
    }

    private void confirmStationAccount() {
        if (this.currentStation != null) {
            // Same sequence as the camera path: trim input, save the old credentials, write the
            // typed ones onto the cached station, then log in.
            final String username = this.et_add_camera_username.getText().trim();
            final String pwd = this.et_add_camera_password.getText().trim();
            this.originalUsername = this.currentStation.getUsername();
            this.originalPassword = this.currentStation.getPassword();
            this.currentStation.setUsername(username);
            this.currentStation.setPassword(pwd);
            // onSuccess(data) is the login success path; onSuccess(data, arg) is the failure path,
            // and onError does nothing.
            this.stationAccountTask.login(this.currentStation, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    final BaseStation config = (BaseStation) data;
                    if (config == null) {
                        return;
                    }
                    if (config.getUserLevel() != UserLevel.ADMIN) {
                        LiveAccountConfirmActivity.this.hideProgress("");
                        ToastUtils.showLongToastRes(R.string.fs_setup_permission_err);
                        config.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                        config.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                        return;
                    }
                    if (config.getPassword().equals("")) {
                        // The station is published through AppGlobals.currentDevice, while the NVR
                        // path puts its device in the application cache instead.
                        AppGlobals.currentDevice = config;
                        ActivityUtil.startActivity(LiveAccountConfirmActivity.this, ModifyStationAccountActivity.class, true);
                    } else {
                        LiveAccountConfirmActivity.this.showProgress();
                        // On a non-empty password the station's new credentials are saved with
                        // UpdateStationUserPwdRequest; the errCode mapping is the same as on the
                        // camera path.
                        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response2, Object t) {
                                LiveAccountConfirmActivity.this.hideProgress(0);
                                LiveAccountConfirmActivity.this.finish();
                            }

                            @Override
                            public void onResponseFailed(Response2 response2, int errCode, String desc) {
                                config.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                                config.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                                switch (errCode) {
                                    case 66:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.fs_system_upgrade);
                                        return;
                                    case RequestManager.NETWORK_ERROR:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_loadding_err);
                                        return;
                                    case 30041:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.s_login_expired);
                                        return;
                                    default:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_update_dev_name_fail);
                                        return;
                                }
                            }
                        }, new UpdateStationUserPwdRequest(config)).build());
                    }
                }

                @Override
                public void onError(Object data, int arg) {
                }

                @Override
                public void onSuccess(Object data, int arg) {
                    // Whatever arg is, the old credentials go back onto currentStation itself, not
                    // the returned object, and the screen closes with a slide to the right.
                    if (LiveAccountConfirmActivity.this.currentStation != null) {
                        LiveAccountConfirmActivity.this.currentStation.setUsername(LiveAccountConfirmActivity.this.originalUsername);
                        LiveAccountConfirmActivity.this.currentStation.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                    }
                    LiveAccountConfirmActivity.this.finish();
                    LiveAccountConfirmActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
        } else {
            hideProgress("");
        }
    }

    private void confirmNvrAccount() {
        if (this.currentNvr != null) {
            final String username = this.et_add_camera_username.getText().trim();
            final String pwd = this.et_add_camera_password.getText().trim();
            // NVR devices use getUserName rather than getUsername, unlike the camera and station
            // types.
            this.originalUsername = this.currentNvr.getUserName();
            this.originalPassword = this.currentNvr.getPassword();
            // As on ModifyNVRAccountActivity, the refused handle goes first, so the login below makes
            // a new one with the account typed here.
            this.currentNvr.releaseHandle();
            this.currentNvr.setUserName(username);
            this.currentNvr.setPassword(pwd);
            this.nvrAccountTask.login((DeviceBase) this.currentNvr, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    // There is no role check on this path, unlike the camera and station paths;
                    // any successful login goes on.
                    NvrDevice config = (NvrDevice) data;
                    if (config == null) {
                        return;
                    }
                    if (config.getPassword().equals("")) {
                        // The login result replaces the cached NVR under the same key setupViews
                        // read, before ModifyNVRAccountActivity opens.
                        ZendevoApplication.getInstance().putCache("global_current_nvr", config);
                        ActivityUtil.startActivity(LiveAccountConfirmActivity.this, ModifyNVRAccountActivity.class, true);
                    } else {
                        LiveAccountConfirmActivity.this.showProgress();
                        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response2, Object t) {
                                LiveAccountConfirmActivity.this.hideProgress(0);
                                LiveAccountConfirmActivity.this.finish();
                            }

                            @Override
                            public void onResponseFailed(Response2 response2, int errCode, String desc) {
                                // Restores onto currentNvr rather than the returned object, unlike
                                // the camera and station failure handlers.
                                LiveAccountConfirmActivity.this.currentNvr.setUserName(LiveAccountConfirmActivity.this.originalUsername);
                                LiveAccountConfirmActivity.this.currentNvr.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                                switch (errCode) {
                                    case 66:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.fs_system_upgrade);
                                        return;
                                    case RequestManager.NETWORK_ERROR:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_loadding_err);
                                        return;
                                    case 30041:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.s_login_expired);
                                        return;
                                    default:
                                        LiveAccountConfirmActivity.this.hideProgress(R.string.camera_list_update_dev_name_fail);
                                        return;
                                }
                            }
                        }, new UpdateNvrUserPwdRequest(config, username, pwd)).build());
                    }
                }

                @Override
                public void onError(Object data, int arg) {
                }

                @Override
                public void onResponse(Object data, int arg) {
                    // For any login failure code, the old credentials are written back and the
                    // screen closes with a slide to the right.
                    if (LiveAccountConfirmActivity.this.currentNvr != null) {
                        LiveAccountConfirmActivity.this.currentNvr.setUserName(LiveAccountConfirmActivity.this.originalUsername);
                        LiveAccountConfirmActivity.this.currentNvr.setPassword(LiveAccountConfirmActivity.this.originalPassword);
                    }
                    LiveAccountConfirmActivity.this.finish();
                    LiveAccountConfirmActivity.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                }
            });
        } else {
            hideProgress("");
        }
    }

    private boolean isUsernameValid() {
        // The text is trimmed first, so a whitespace-only username counts as empty; the field then
        // gets focus and a toast asks for a username.
        if (TextUtils.isEmpty(this.et_add_camera_username.getText().trim())) {
            this.et_add_camera_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_username);
            return false;
        }
        return true;
    }
}
