/*
 * Shows an NVR's current firmware version, asks a presenter whether newer firmware exists, and
 * lets the user start the upgrade. create inflates the layout, binds the views and calls init.
 * init builds the presenter, hands it this activity as its view, registers it with CgiManager and
 * starts the version lookup for the NVR taken from the application cache. The DeviceSettingsView
 * callbacks then pick one of the panels through showState, and showDeviceConfig also stores the
 * download URL that startUpgrade needs. destroy undoes the registration and the foreground-list
 * entry made in create.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.userwidget.ProgressUpgrade;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.FirmwareVersionInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.presenter.NvrFirmwareUpgradePresenter;
import com.zendevo.cloudipc.module.setting.view.DeviceSettingsView;
import com.myipc.xpgguard.R;

public class NVRFirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, DeviceSettingsView {

    @BindView(R.id.btn_upgrade)
    Button btn_upgrade;
    @BindView(R.id.ll_getfirmwaresucc)
    View ll_getfirmwaresucc;
    @BindView(R.id.ll_latestfirmware)
    View ll_latestfirmware;
    @BindView(R.id.ll_nosupport)
    View ll_nosupport;
    @BindView(R.id.ll_upgrade_progress)
    View ll_upgrade_progress;
    @BindView(R.id.progress_upgrade)
    ProgressUpgrade progress_upgrade;
    /**
     * Created in init; destroy checks it for null before detaching.
     */
    private NvrFirmwareUpgradePresenter presenter;
    /**
     * Taken from the application cache in init. Every callback checks both it and its firmware
     * info for null, since hideLoading clears that info.
     */
    private NvrDevice nvrDevice = null;
    private String tag = "NVRFirmwareUpgradeActivity";
    /**
     * Empty until showDeviceConfig copies the download URI from the found firmware; startUpgrade
     * does nothing while it is empty.
     */
    private String downloadUrl = "";

    @BindView(R.id.tv_getfirmwaresucc_current_version)
    TextView tv_getfirmwaresucc_current_version;

    @BindView(R.id.tv_getfirmwaresucc_new_version)
    TextView tv_getfirmwaresucc_new_version;

    @BindView(R.id.tv_latest_current_version)
    TextView tv_latest_current_version;

    @BindView(R.id.tv_nosupport_current_version)
    TextView tv_nosupport_current_version;

    @BindView(R.id.tv_upgrade_warn)
    TextView tv_upgrade_warn;

    @BindView(R.id.tv_whats_new)
    TextView tv_whats_new;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks up the views in it; init
        // then relies on the bound fields.
        setContentView(R.layout.nvr_firmware_upgrade);
        ButterKnife.bind(this);
        // Removed again in destroy.
        AppGlobals.foregroundActivities.add(this);
        init();
    }

    private void init() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.nvr_firmware));
        // Attach and register both happen before loadFirmwareVersion is called, and destroy
        // reverses both.
        this.presenter = new NvrFirmwareUpgradePresenter(this);
        this.presenter.attachView(this);
        CgiManager.getInstance().register(this.presenter);
        // If no NVR is cached, the screen keeps its default layout and no lookup starts.
        this.nvrDevice = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
        if (this.nvrDevice != null) {
            if (this.nvrDevice.getFirmwareVersionInfo() != null) {
                // 0 is View.VISIBLE. The label is the current-version string followed by
                // hardwareVersion and firmwareVersion joined by an underscore, e.g. hardware H1
                // and firmware 2.0 give H1_2.0.
                this.tv_latest_current_version.setVisibility(0);
                this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.nvrDevice.getFirmwareVersionInfo().hardwareVersion, this.nvrDevice.getFirmwareVersionInfo().firmwareVersion));
            }
            // The progress indicator stays up until a callback calls hideProgress.
            showProgress();
            this.presenter.loadFirmwareVersion(this.nvrDevice);
        }
    }

    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_upgrade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // Back closes the screen with a slide-out animation.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return;
            case R.id.btn_upgrade:
                // Without a cached NVR the upgrade button does nothing.
                if (this.nvrDevice != null) {
                    startUpgrade();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Runs only after showDeviceConfig has supplied a non-empty URL; TextUtils.isEmpty also treats
     * null as empty. It keeps the found-firmware panel, hides the upgrade button (8 is View.GONE)
     * and, while firmware info is still present, shows the progress bar filled to 100.
     */
    private void startUpgrade() {
        if (!TextUtils.isEmpty(this.downloadUrl)) {
            showProgress();
            this.presenter.startFirmwareUpgrade(this.nvrDevice, this.downloadUrl);
            showView(this.ll_getfirmwaresucc);
            this.btn_upgrade.setVisibility(8);
            if (this.nvrDevice != null && this.nvrDevice.getFirmwareVersionInfo() != null) {
                this.ll_upgrade_progress.setVisibility(0);
                this.progress_upgrade.setProgress(100);
            }
        }
    }

    @Override
    public void onLoad() {
        // Every callback starts with hideProgress(0), ending the indicator raised by init or
        // startUpgrade.
        hideProgress(0);
        if (this.nvrDevice != null && this.nvrDevice.getFirmwareVersionInfo() != null) {
            // Marks the cached device as up to date before the latest-version panel is shown.
            this.nvrDevice.setUpdateStatus(UpdateStatus.LATESTVERSION);
            this.tv_latest_current_version.setVisibility(0);
            this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.nvrDevice.getFirmwareVersionInfo().hardwareVersion, this.nvrDevice.getFirmwareVersionInfo().firmwareVersion));
        }
        showState(0);
    }

    @Override
    public void onSave() {
        // Handled the same way as onLoad.
        hideProgress(0);
        if (this.nvrDevice != null && this.nvrDevice.getFirmwareVersionInfo() != null) {
            this.nvrDevice.setUpdateStatus(UpdateStatus.LATESTVERSION);
            this.tv_latest_current_version.setVisibility(0);
            this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.nvrDevice.getFirmwareVersionInfo().hardwareVersion, this.nvrDevice.getFirmwareVersionInfo().firmwareVersion));
        }
        showState(0);
    }

    @Override
    public void showLoading() {
        // Writes the current version into the not-supported panel, then shows state 2.
        hideProgress(0);
        if (this.nvrDevice != null && this.nvrDevice.getFirmwareVersionInfo() != null) {
            this.tv_nosupport_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.nvrDevice.getFirmwareVersionInfo().hardwareVersion, this.nvrDevice.getFirmwareVersionInfo().firmwareVersion));
        }
        showState(2);
    }

    @Override
    public void showDeviceConfig(FirmwareInfo2 config) {
        hideProgress(0);
        showState(1);
        if (this.nvrDevice != null && this.nvrDevice.getFirmwareVersionInfo() != null) {
            // The new version shown here comes from config.versionCode, and the description fills
            // the what's-new text.
            this.tv_getfirmwaresucc_new_version.setText(getResources().getString(R.string.upgrade_ver_tittle) + config.versionCode);
            this.tv_getfirmwaresucc_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.nvrDevice.getFirmwareVersionInfo().hardwareVersion, this.nvrDevice.getFirmwareVersionInfo().firmwareVersion));
            this.tv_whats_new.setText(config.description);
        }
        // Stored even when the firmware info is missing, so the upgrade button still has a URL in
        // that case.
        this.downloadUrl = config.downloadUri;
    }

    @Override
    public void hideLoading() {
        hideProgress(0);
        // State 3 swaps the upgrade button for the warning. Clearing the firmware info afterwards
        // makes later callbacks skip their version text and makes startUpgrade skip the progress
        // bar.
        showState(3);
        if (this.nvrDevice != null) {
            this.nvrDevice.setFirmwareVersionInfo((FirmwareVersionInfo) null);
        }
    }

    @Override
    public void showFailure() {
        hideProgress(0);
        // Brings the upgrade button back and hides the warning, undoing the swap made by state 3.
        this.btn_upgrade.setVisibility(0);
        this.tv_upgrade_warn.setVisibility(8);
    }

    // 0: latest version, 1: new firmware found, 2: not supported,
    // 3: new firmware shown with the upgrade button replaced by the warning
    private void showState(int status) {
        switch (status) {
            case 0:
                hideView(this.ll_nosupport);
                hideView(this.ll_getfirmwaresucc);
                showView(this.ll_latestfirmware);
                return;
            case 1:
                hideView(this.ll_nosupport);
                showView(this.ll_getfirmwaresucc);
                hideView(this.ll_latestfirmware);
                return;
            case 2:
                showView(this.ll_nosupport);
                hideView(this.ll_getfirmwaresucc);
                hideView(this.ll_latestfirmware);
                return;
            case 3:
                hideView(this.ll_nosupport);
                showView(this.ll_getfirmwaresucc);
                hideView(this.ll_latestfirmware);
                hideView(this.btn_upgrade);
                showView(this.tv_upgrade_warn);
                return;
            default:
                return;
        }
    }

    private void showView(View v) {
        // Sets visibility only when it differs, so a panel that is already VISIBLE (0) is left
        // untouched; hideView does the same for GONE (8).
        if (v.getVisibility() != 0) {
            v.setVisibility(0);
        }
    }

    private void hideView(View v) {
        if (v.getVisibility() != 8) {
            v.setVisibility(8);
        }
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
        // presenter is null when init found no cached NVR. Otherwise, detach and unregister mirror
        // attachView and register in init.
        if (this.presenter != null) {
            this.presenter.detachView();
            CgiManager.getInstance().unregister(this.presenter);
        }
    }
}
