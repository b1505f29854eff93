/*
 * Screen for changing a base station's login name and password. initViews loads the station from
 * the application cache. On submit, validateInputs checks the current credentials and the new
 * values, and NvrMethodImpl then asks the station to change its credentials. On success the local
 * BaseStation is updated and logged in again, and an UpdateStationUserPwdRequest sends the new
 * values to the server. The isResumed flag is true between onResume and onStop, and it gates every
 * callback that hides progress, shows tips or finishes the activity.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.request.UpdateStationUserPwdRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

/**
 * 功能描述:修改基站的帐号密码
 */
public class BaseStationSecurityActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_station_username)
    CommonEditInputVisible et_station_username;
    @BindView(R.id.et_station_password)
    CommonEditInputVisible et_station_password;
    @BindView(R.id.et_station_username_new)
    CommonEditInputVisible et_station_username_new;
    @BindView(R.id.et_station_password_new1)
    CommonEditInputVisible et_station_password_new1;
    @BindView(R.id.et_station_password_new2)
    CommonEditInputVisible et_station_password_new2;
    /**
     * A single instance is created in initViews and used both for the credential change and for
     * the re-login after it.
     */
    private NvrMethodImpl stationManager;
    /**
     * Read from the application cache in initViews. It may be null, and then submit does nothing.
     */
    private BaseStation station;
    /**
     * Asynchronous callbacks check this flag before touching the UI.
     */
    private boolean isResumed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout must be set before ButterKnife.bind, which looks the views up in it. initViews
     * then reads the title view and the cache.
     */
    @Override
    public void create() {
        setContentView(R.layout.activity_security_setting_station);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        TextView txt_title = (TextView) this.findViewById(R.id.navigate_title);
        txt_title.setText(getResources().getString(R.string.setting_security_settings));
        this.stationManager = new NvrMethodImpl();
        this.station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_submit:
                // Without a cached station there is nothing to compare the credentials against, so
                // the click is ignored without any feedback.
                if (station == null) {
                    return;
                }
                if (validateInputs()) {
                    showProgress();
                    // The values sent and later stored are the trimmed texts of the new-username
                    // field and the first new-password field. The confirmation field is used only
                    // in validation.
                    final String username = et_station_username_new.getText().trim();
                    final String password = et_station_password_new1.getText().trim();
                    // Progress stays visible until a callback below hides it. If the screen is
                    // stopped before a callback runs, the isResumed checks skip the hide.
                    stationManager.changeUserNameAndPassword(station, username, password, new ResultCallback() {
                        @Override
                        public void onSuccess(Object obj) {
                            // 1.更新当前基站的帐号密码
                            if (station == null) {
                                return;
                            }
                            // The cached station object is changed in place before the re-login,
                            // so login uses the new credentials.
                            station.setUsername(username);
                            station.setPassword(password);
                            station.updateCredentials();
                            // The null callback means the re-login result is not observed here.
                            stationManager.login(station, null);
                            // 2.同步更新服务器上的帐号密码
                            UpdateStationUserPwdRequest updateStationUPR = new UpdateStationUserPwdRequest(station);
                            // The server update is queued only after the station accepted the
                            // change. A failure here does not roll back the station or the local
                            // object.
                            RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(Response2 response, Object obj) {
                                    if (isResumed) {
                                        // Blocks the calling thread for one second before hiding
                                        // progress and closing the screen.
                                        SystemClock.sleep(1000);
                                        hideProgress(0);
                                        finish();
                                    }
                                }

                                @Override
                                public void onResponseFailed(Response2 response, int error_code, String error_msg) {
                                    if (isResumed) {
                                        switch (error_code) {
                                            // Code 30041 shows the login-expired message, clears
                                            // the app settings with reset and opens
                                            // LoginManagerActivity. Code 66 and network errors
                                            // each show their own message. Any other code falls
                                            // back to the device-name update failure text.
                                            case 30041:
                                                hideProgress(R.string.s_login_expired);
                                                AppSettings.getInstance().reset(BaseStationSecurityActivity.this);
                                                ActivityUtil.startActivity(
                                                        BaseStationSecurityActivity.this,
                                                        LoginManagerActivity.class,
                                                        true);
                                                break;
                                            case 66:
                                                hideProgress(R.string.fs_system_upgrade);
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
                            }, updateStationUPR).build());
                        }

                        // This overload, like onError, hides progress and shows the set-fail tip.
                        // Only onSuccess(Object) goes on to the server update.
                        @Override
                        public void onSuccess(Object result, int resultCode) {
                            if (isResumed) {
                                hideProgress(0);
                                popwindow.showTip(ly_include, R.string.set_fail);
                            }
                        }

                        @Override
                        public void onError(Object result, int resultCode) {
                            if (isResumed) {
                                hideProgress(0);
                                popwindow.showTip(ly_include, R.string.set_fail);
                            }
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void destroy() {
    }

    /**
     * 功能描述:验证帐号密码是否正确
     *
     * @return 修改的数据正确返回true, 否则返回false
     */
    private boolean validateInputs() {
        // Every later check depends on the entered current username and password equalling the
        // cached station's values exactly, case and spaces included. Otherwise the else branch
        // runs and no new value is checked. The checks run in order and stop at the first failure,
        // focusing and marking that field.
        if (station.getUsername().equals(et_station_username.getText()) && station.getPassword().equals(et_station_password.getText())) {
            if (et_station_username_new.getText().equals("")) {
                et_station_username_new.requestFocus();
                et_station_username_new.setInputErrorEditStyle(R.string.station_input_camera_username);
                return false;
            }
            // Allows 1 to 20 letters, digits or the characters _-@$*. It also rejects, ignoring
            // case, a name that starts with admin followed by a word boundary. For example,
            // "admin" and "Admin-x" fail, while "admin1" passes because the 1 continues the word.
            if (!et_station_username_new.getText().matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
                et_station_username_new.requestFocus();
                et_station_username_new.setInputErrorEditStyle(R.string.security_username_tip);
                return false;
            }
            // 密码
            if (et_station_password_new1.getText().equals("")) {
                et_station_password_new1.requestFocus();
                et_station_password_new1
                        .setInputErrorEditStyle(R.string.live_video_input_camera_password);
                return false;
            }
            // 规则
            if (!et_station_password_new1.getText().matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
                et_station_password_new1.requestFocus();
                et_station_password_new1.setInputErrorEditStyle(R.string.live_video_pwd_format_err);
                return false;
            }
            // Rejects a password made of a single character class. "123456" and "abcdef" count as
            // weak, while "abc123" passes.
            if (et_station_password_new1.getText().matches("^[0-9]{1,}$")
                    || et_station_password_new1.getText().matches("^[a-zA-Z]{1,}$")
                    || et_station_password_new1.getText().matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
                et_station_password_new1.requestFocus();
                et_station_password_new1
                        .setInputErrorEditStyle(R.string.s_cloud_pw_strength_weak);
                return false;
            }
            // 密码是否匹配
            if (!et_station_password_new1.getText().equals(et_station_password_new2.getText())) {
                ToastUtils.showCustomToast(
                        this,
                        getResources().getString(R.string.security_password_not_match));
                return false;
            }
            return true;
        } else {
            // Both current-credential fields are marked with error style 0. The toast appears only
            // when popwindow exists.
            et_station_username.setInputErrorEditStyle(0);
            et_station_password.setInputErrorEditStyle(0);
            if (popwindow != null) {
                ToastUtils.showCustomToast(
                        this,
                        getResources().getString(R.string.security_username_password_not_match));
            }
        }
        // Reached only from the else branch above.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set after super.onResume, so it is true once the screen is resumed.
        isResumed = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The flag is cleared in onStop, not onPause, so callbacks still update the screen while
        // it is paused but visible.
        isResumed = false;
    }
}
