/*
 * Shows and changes the current camera's Dropbox upload settings, acting as the view for
 * DeviceSettingPresenter2. Each onResume either loads the settings or, when a token cached by
 * DropboxConfig is present and settings are already held, stores the token in the settings' name
 * and restarts the device. The presenter then answers through the AlarmSettingsView callbacks,
 * which rebind the switch, the capacity fields and the configure button. The settings live in a
 * static field that onDestroy clears, together with the static key used to hand the authorization
 * address to DropboxConfig.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo;
import com.zendevo.cloudipc.module.setting.presenter.DeviceSettingPresenter2;
import com.zendevo.cloudipc.module.setting.view.AlarmSettingsView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class DropboxSetting extends BaseActivity implements View.OnClickListener, AlarmSettingsView {
    private String TAG = "DropboxSetting";
    @BindView(R.id.tb_drop_box_switch) ToggleButton tb_drop_box_switch;
    @BindView(R.id.ll_dropbox_info) View ll_dropbox_info;
    @BindView(R.id.tv_dropbox_total_capacity) TextView tv_dropbox_total_capacity;
    @BindView(R.id.tv_dropbox_remain_capacity) TextView tv_dropbox_remain_capacity;
    @BindView(R.id.tv_dropbox_state_info) TextView tv_dropbox_state_info;
    @BindView(R.id.btn_dropbox_config) Button btn_dropbox_config;

    /**
     * Static, so it is shared by every instance of this screen and outlives each one until
     * onDestroy clears it.
     */
    private static FirmwareInfo dropboxState;
    private IpcCamera currentCamera;
    private DeviceSettingPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dropbox_setting);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.dropbox_setting));
        presenter = new DeviceSettingPresenter2(this);
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentCamera != null) {
            // The token is read when this screen resumes, for example on returning from
            // DropboxConfig; the log records only whether one exists.
            String authCode = (String) ZendevoApplication.getInstance().getCache(AppConstants.dropboxTokenKey);
            Logger.d(TAG,"authCodeDropbooxSetting present-------->" + !TextUtils.isEmpty(authCode));
            // Needs held settings to carry the token; while dropboxState is still null, the
            // settings are loaded instead, even if a token is cached.
            if (authCode != null && !TextUtils.isEmpty(authCode) && dropboxState != null) {
                dropboxState.name = authCode;
                showProgress();
                presenter.restartDevice(currentCamera);
            } else {
                showProgress();
                presenter.loadSettings(currentCamera, false);
            }

        }
    }

    @Override
    @OnClick({R.id.tb_drop_box_switch,R.id.btn_dropbox_config,R.id.btn_navigate_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_dropbox_config:
                // The key is assigned before putCache because DropboxConfig reads the address
                // under this same static key; description holds the address. Requires dropboxState
                // to be loaded.
                AppConstants.dropboxConfigAuthAddressKey = "dropbox_donfig_auth_address";
                ZendevoApplication.getInstance().putCache(AppConstants.dropboxConfigAuthAddressKey,dropboxState.description);
                ActivityUtil.startActivityWithTransition(this, DropboxConfig.class, false, true);
                break;
            case R.id.tb_drop_box_switch:
                if (dropboxState != null && currentCamera != null) {
                    showProgress();
                    // The switch has already toggled when the click arrives, so its new state
                    // becomes type 1 for on or 0 for off before saving.
                    dropboxState.type = tb_drop_box_switch.isChecked() ? 1 : 0;
                    presenter.saveSettings(currentCamera, dropboxState);
                }
                break;
            default:
                break;
        }
    }

    private void showErrorCode(int errorCode) {

    }

    @Override
    public void showAlarmConfig(FirmwareInfo setting) {
        hideProgress("");
        // Loaded settings replace the shared state and drive the whole screen through
        // bindDropboxState.
        dropboxState = setting;
        bindDropboxState(dropboxState);
    }

    @Override
    public void onLoad() {
        // On a load failure the screen falls back to a disabled look: the switch is off and the
        // panel and button are hidden.
        hideProgress(R.string.dropbox_info_get_failed);
        tb_drop_box_switch.setChecked(false);
        ll_dropbox_info.setVisibility(View.GONE);
        btn_dropbox_config.setVisibility(View.GONE);
    }

    @Override
    public void onSave() {
        hideProgress("");
        dropboxState.type = tb_drop_box_switch.isChecked() ? 1 : 0;
        bindDropboxState(dropboxState);
    }

    @Override
    public void showLoading() {
        hideProgress(R.string.s_dropbox_set_failed);
        // Flips the switch back to its state before the tap and rebinds from that, undoing the
        // toggle after a failed set.
        tb_drop_box_switch.setChecked(!tb_drop_box_switch.isChecked());
        dropboxState.type = tb_drop_box_switch.isChecked() ? 1 : 0;
        bindDropboxState(dropboxState);
    }

    @Override
    public void hideLoading() {
        if (presenter != null && currentCamera != null && dropboxState != null) {
            // Sends the token held in name to the camera; the presenter, the camera and the state
            // must all exist.
            presenter.changeName(currentCamera, dropboxState.name);
        }
    }

    @Override
    public void showValue(int value) {
        hideProgress("");
        showErrorCode(value);
    }

    @Override
    public void showSuccess() {

        // spare2 is the total capacity shown in MB; when it reads "0" the reload is requested with
        // true, otherwise with false.
        if (dropboxState != null && dropboxState.spare2.equals("0")) {
            presenter.loadSettings(currentCamera, true);
        } else {
            presenter.loadSettings(currentCamera, false);
        }
    }

    @Override
    public void showFailure() {
        hideProgress(R.string.dropbox_auth_fail);

    }

    private void bindDropboxState(FirmwareInfo info) {
        // type 1 means enabled; any other value turns the switch off and hides the panel and the
        // button.
        boolean enable = 1 == info.type;
        tb_drop_box_switch.setChecked(enable);
        ll_dropbox_info.setVisibility(enable ? View.VISIBLE : View.GONE);
        btn_dropbox_config.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            if (info != null) {
                tv_dropbox_total_capacity.setText(info.spare2 + getString(R.string.dropbox_capacity_mb));
                // Remaining is spare2 minus spare3, so 2048 and 512 show 2048 and 1536 with the MB
                // suffix; a non-numeric value throws NumberFormatException.
                tv_dropbox_remain_capacity.setText((Integer.parseInt(info.spare2) - Integer.parseInt(info.spare3)) + getString(R.string.dropbox_capacity_mb));
                tv_dropbox_state_info.setText(info.downloadUri + " ");
            } else {
                tv_dropbox_total_capacity.setText(R.string.dropbox_capacity_zero_mb);
                tv_dropbox_remain_capacity.setText(R.string.dropbox_capacity_zero_mb);
                tv_dropbox_state_info.setText("");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static state stops a later instance from reusing these settings; the key is
        // assigned again on the next configure tap.
        dropboxState = null;
        AppConstants.dropboxConfigAuthAddressKey = null;
    }

    @Override
    public void create() {

    }

    @Override
    public void destroy() {

    }
}
