/*
 * Shows the firmware version of an NVR's attached cameras, asks a presenter for newer firmware,
 * and submits an upgrade for a group of channels. init sorts the cached NVR's channels and treats
 * the first one as selected. It then collects the numbers of every channel whose
 * groupName_streamUrl key matches the selected one. Only after that is the presenter built,
 * registered with CgiManager and asked to load the version. The DeviceSettingsView callbacks
 * choose a panel through showState, and showDeviceConfig records the download URL that the upgrade
 * click sends along with the channel numbers. destroy reverses the foreground-list entry and the
 * presenter registration.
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
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.presenter.NvrFirmwareUpgradePresenter2;
import com.zendevo.cloudipc.module.setting.view.DeviceSettingsView;
import com.myipc.xpgguard.R;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class NVRIPCFirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, DeviceSettingsView {

    @BindView(R.id.btn_upgrade)
    Button btn_upgrade;
    /**
     * Numbers of the channels to be upgraded together; built in init and passed unchanged to
     * submitChannels.
     */
    private List<Integer> channelIds;
    @BindView(R.id.ll_getfirmwaresucc)
    View ll_getfirmwaresucc;
    @BindView(R.id.ll_latestfirmware)
    View ll_latestfirmware;
    @BindView(R.id.ll_nosupport)
    View ll_nosupport;
    private NvrDevice nvrDevice = null;
    /**
     * Exists only when init found a cached NVR with at least one channel; onClick and destroy
     * check it for null.
     */
    private NvrFirmwareUpgradePresenter2 presenter;
    /**
     * First channel after sorting; its groupName and streamUrl form the version text on every
     * panel.
     */
    private NvrChannel selectedChannel;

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
    /**
     * Set from the found firmware in showDeviceConfig; empty before that.
     */
    private String downloadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout comes first, then binding, then init, which reads the bound views.
        setContentView(R.layout.nvr_ipc_firmware_upgrade);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        init();
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
        if (this.presenter != null) {
            // Mirrors setView and register in init, and is skipped when no presenter was built.
            this.presenter.clearView();
            CgiManager.getInstance().unregister(this.presenter);
        }
    }

    private void init() {
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.nvr_ipc_firmware));
        this.nvrDevice = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
        // With no cached NVR or no channels, nothing is sorted, no presenter exists and the screen
        // keeps its default layout.
        if (this.nvrDevice != null && this.nvrDevice.getChannels().size() > 0) {
            this.channelIds = new ArrayList();
            // Sorts the list that getChannels returns in place, so the index 0 read below is the
            // first channel in this order. Collections.sort is stable, so channels that compare
            // equal keep their relative order.
            Collections.sort(this.nvrDevice.getChannels(), new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareChannels((NvrChannel) o1, (NvrChannel) o2);
                }

                public int compareChannels(NvrChannel l, NvrChannel r) {
                    // Keys are compared with a collator for Locale.CHINA rather than by char code.
                    Collator collator = Collator.getInstance(Locale.CHINA);
                    // Channels with an empty group name or stream URL sort after all others.
                    boolean lEmpty = TextUtils.isEmpty(l.groupName) || TextUtils.isEmpty(l.streamUrl);
                    boolean rEmpty = TextUtils.isEmpty(r.groupName) || TextUtils.isEmpty(r.streamUrl);
                    if (lEmpty || rEmpty) {
                        // Two empty channels compare equal. An empty channel against a filled one
                        // returns 1 or -1 to push the empty one back, e.g. keys B_v1, an empty one
                        // and A_v2 sort to A_v2, B_v1, then the empty one.
                        return lEmpty == rEmpty ? 0 : (lEmpty ? 1 : -1);
                    }
                    return collator.compare(l.groupName + "_" + l.streamUrl, r.groupName + "_" + r.streamUrl);
                }
            });
            // Collect the channels that share the first channel's version
            String ch = "";
            // Example: sorted channels with keys A_v2 (number 4), A_v2 (number 1) and B_v1 (number
            // 2) give channelIds [4, 1]. The loop checks every channel, not only the leading run.
            for (int i = 0; i < this.nvrDevice.getChannels().size(); i++) {
                NvrChannel nvrIpc = (NvrChannel) this.nvrDevice.getChannels().get(i);
                if (i == 0) {
                    ch = nvrIpc.groupName + "_" + nvrIpc.streamUrl;
                    this.channelIds.add(Integer.valueOf(nvrIpc.channelNo));
                } else if (ch.equals(nvrIpc.groupName + "_" + nvrIpc.streamUrl)) {
                    this.channelIds.add(Integer.valueOf(nvrIpc.channelNo));
                }
            }
            // The same channel whose key seeded the loop above.
            this.selectedChannel = (NvrChannel) this.nvrDevice.getChannels().get(0);
            this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.selectedChannel.groupName, this.selectedChannel.streamUrl));
            // The latest-version panel shows at once, before the lookup answers.
            showState(0);
            this.presenter = new NvrFirmwareUpgradePresenter2(this.nvrDevice, this);
            this.presenter.setView(this);
            CgiManager.getInstance().register(this.presenter);
            // Called last, after setView and register.
            this.presenter.loadFirmwareVersion();
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_upgrade})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                return;
            case R.id.btn_upgrade:
                // Needs both the device and the presenter. It shows progress, then submits the
                // collected channels with downloadUrl as it stands, which is empty if
                // showDeviceConfig has not run, and marks the device's update status UNKNOW.
                if (this.nvrDevice != null && this.presenter != null) {
                    showProgress();
                    this.presenter.submitChannels(this.nvrDevice, this.channelIds, this.downloadUrl);
                    this.nvrDevice.setUpdateStatus(UpdateStatus.UNKNOW);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoad() {
        hideProgress(0);
        // selectedChannel is null only when init returned early; the text update is then skipped,
        // but the panel still changes.
        if (this.selectedChannel != null) {
            this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.selectedChannel.groupName, this.selectedChannel.streamUrl));
        }
        showState(0);
    }

    @Override
    public void onSave() {
        // Handled like onLoad.
        hideProgress(0);
        if (this.selectedChannel != null) {
            this.tv_latest_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.selectedChannel.groupName, this.selectedChannel.streamUrl));
        }
        showState(0);
    }

    @Override
    public void showLoading() {
        hideProgress(0);
        if (this.selectedChannel != null) {
            // Puts the current version on the not-supported panel before showing it.
            this.tv_nosupport_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.selectedChannel.groupName, this.selectedChannel.streamUrl));
        }
        showState(2);
    }

    @Override
    public void showDeviceConfig(FirmwareInfo2 config) {
        hideProgress(0);
        showState(1);
        if (this.selectedChannel != null) {
            // This screen shows config.version as the new version.
            this.tv_getfirmwaresucc_new_version.setText(getResources().getString(R.string.upgrade_ver_tittle) + config.version);
            this.tv_getfirmwaresucc_current_version.setText(getResources().getString(R.string.firmwareupgrade_current_version) + String.format("%s_%s", this.selectedChannel.groupName, this.selectedChannel.streamUrl));
            this.tv_whats_new.setText(config.description);
        }
        // Recorded whether or not selectedChannel is set, ready for the upgrade click.
        this.downloadUrl = config.downloadUri;
    }

    @Override
    public void hideLoading() {
        hideProgress(0);
        // State 3 shows the found-firmware panel with the warning in place of the upgrade button.
        showState(3);
    }

    @Override
    public void showFailure() {
        // Only ends the progress indicator; the visible panel and the button state stay as they
        // were.
        hideProgress(0);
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
        // Skips setVisibility when the view is already VISIBLE (0).
        if (v.getVisibility() != 0) {
            v.setVisibility(0);
        }
    }

    private void hideView(View v) {
        // Skips setVisibility when the view is already GONE (8).
        if (v.getVisibility() != 8) {
            v.setVisibility(8);
        }
    }
}
