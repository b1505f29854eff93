/*
 * Changes the username and password of the base station held in AppGlobals.currentDevice. Save
 * checks the three inputs, then asks the device through NvrMethodImpl to change its credentials.
 * When the device agrees, the local station takes the new values, logs in again, and an
 * UpdateStationUserPwdRequest is sent through RequestManager; the server's answer either closes
 * the screen or shows an error. The active flag is set in onResume and on each submit and cleared
 * in onStop. It gates those server answers so a stopped screen does not act on them. Leaving by
 * back or the left button finishes all activities through CommonUtils, then this one.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.zendevo.cloudipc.request.UpdateStationUserPwdRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class ModifyStationAccountActivity extends BaseActivity implements View.OnClickListener {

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
     * Device command channel, used both for the credential change and for the follow-up login.
     */
    private DeviceCommands commands;

    /**
     * Taken from the global once in initViews; if it is null, save does nothing.
     */
    private BaseStation station;
    /**
     * Read by the server response handlers to decide whether to touch the UI.
     */
    private boolean active = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        // Binding inside initViews needs this layout to be set first.
        setContentView(R.layout.live_video_modify_account);
        initViews();
    }

    private void initViews() {
        ButterKnife.bind(this);
        commands = new NvrMethodImpl();

        navigate_title.setText(R.string.live_video_username_password_title);
        et_username.setHint(getString(R.string.new_basestation_username));
        btn_navigate_right.setVisibility(View.GONE);

        // This is the same object as the global, so the credential updates made below also change
        // AppGlobals.currentDevice.
        station = AppGlobals.currentDevice;
    }

    private void submitAccount() {
        if (validateInput()) {
            // Set again here so a response that comes back after an onResume/onStop cycle is still
            // handled while the screen is visible.
            active = true;

            showProgress();
         // The trimmed values are sent, matching exactly what validateInput checked.
         final String username = et_username.getText().trim();
            final String password =  et_password1.getText().trim();
            commands.changeUserNameAndPassword(station, username, password, new ResultCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Leaves without hiding the progress shown above when station is null.
                    if(station==null){
                        return;
                    }
                    // Old auth is cleared and the new credentials are stored before login, so the
                    // login uses the new pair.
                    station.clearAuth();
                    station.setUsername(username);
                    station.setPassword(password);
                    // The login result is not awaited; the server update is sent straight away.
                    commands.login(station,null);

                    // The request is built from the station after its credentials changed, so the
                    // server receives the new values.
                    UpdateStationUserPwdRequest request = new UpdateStationUserPwdRequest(station);
                    RequestManager
                            .getInstance()
                            .add(RequestManager.newRequest(new ResponseListener() {
                                @Override
                                public void onResponseSucceed(Response2 response, Object data) {
                                    if (active) {
                                        // Waits 1000 ms on whatever thread delivers this callback
                                        // before hiding the progress and closing the screen.
                                        SystemClock.sleep(1000);
                                        hideProgress(0);
                                        finish();
                                    }
                                }

                                @Override
                                public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                                    if (!active) {
                                        return;
                                    }
                                    // Each code picks the message shown with hideProgress. For
                                    // 30041 the code also resets AppSettings and opens
                                    // LoginManagerActivity; any other code shows the generic
                                    // failure text.
                                    switch (errorCode) {
                                        case 66:
                                            hideProgress(R.string.fs_system_upgrade);
                                            break;
                                        case RequestManager.NETWORK_ERROR:
                                            hideProgress(R.string.camera_list_loadding_err);
                                            break;
                                        case 30041:
                                            hideProgress(R.string.s_login_expired);
                                            AppSettings.getInstance().reset(ModifyStationAccountActivity.this);
                                            ActivityUtil.startActivity(ModifyStationAccountActivity.this, LoginManagerActivity.class, true);
                                            break;
                                        default:
                                            hideProgress(R.string.camera_list_update_dev_name_fail);
                                            break;
                                    }
                                }
                            }, request).build());

                }

                @Override
                public void onSuccess(Object data, int result) {
                }
                @Override
                public void onError(Object data, int result) {
                    // Unlike the server failure handler, this runs without checking active and
                    // also toasts the raw result code.
                    hideProgress(R.string.camera_list_update_dev_name_fail);
                    ToastUtils.showToast("change fali errorCode="+result);
                }
            });
        }
    }

    /**
     * Runs the checks in order and stops at the first failure, which shows a message and sometimes
     * moves focus. It returns true only when every check passes.
     */
    private boolean validateInput() {
        String username = et_username.getText().trim();

        String password1 = et_password1.getText().trim();
        String password2 = et_password2.getText().trim();

        if (username.equals("")) {
            et_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_username);
            return false;
        }

        // Allows 1 to 20 letters, digits or _ - @ $ *. The lookahead rejects a name starting with
        // admin in any case when a non-word character or the end follows. Example: Admin and
        // admin@x fail, while admin1 and admin_x pass.
        if (!username.matches("^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$")) {
            et_username.requestFocus();
            ToastUtils.showLongToastRes(R.string.security_username_tip);
            return false;
        }


        if (password1.equals("")) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.live_video_input_camera_password);
            return false;
        }

        // Compares the trimmed values, so spaces at either end do not cause a mismatch.
        if (!password1.equals(password2)) {
            et_password1.requestFocus();
            ToastUtils.showLongToastRes(R.string.register_err_pwd_diffrent);
            return false;
        }

        // Length must be 6 to 12 and every character must be in the listed set. Unlike the earlier
        // checks, focus is not moved here.
        if (!password1.matches("[0-9a-zA-Z~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{6,12}")) {
            ToastUtils.showToastMessage("" + getResources().getString(R.string.live_video_pwd_format_err) + "\"");
            return false;
        }

        // Rejects a password made of only digits, only letters or only symbols from the set.
        // Example: abcdef and 123456 fail, while abc123 passes.
        if (password1.matches("^[0-9]{1,}$") || password1.matches("^[a-zA-Z]{1,}$") || password1.matches("^[~!@#%^*()_+{}:\"|<>?`\\-;'\\\\,./]{1,}$")) {
            ToastUtils.showToastMessage(getResources().getString(R.string.s_cloud_pw_strength_weak));
            return false;
        }
        return true;
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_modify_save})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // Open toasts are cancelled and every activity is closed through CommonUtils, not
                // just this one.
                ToastUtils.cancelToast();
                CommonUtils.finishAllActivities();
                finish();
                break;
            case R.id.btn_modify_save:
                // Without a station there is nothing to change, so the click is ignored.
                if(station==null){
                    return;
                }
                submitAccount();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Brings response handling back when the screen returns to the foreground.
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Server answers arriving while stopped are ignored, so they do not finish or redirect a
        // screen the user has left.
        active = false;
    }
    @Override
    public void onBackPressed() {
        ToastUtils.cancelToast();
        CommonUtils.finishAllActivities();
        finish();
    }

    @Override
    public void destroy() {

    }
}
