/*
 * Shows storage details and two recording switches for the cached current NVR device, and lets the
 * user format its disk. On start it shows one progress indicator and asks the presenter to load
 * the config and the channel info. The presenter answers through ConfigView callbacks, each of
 * which sets one of two flags, and the indicator is hidden only after both flags are set, whether
 * by success or failure. Toggling a switch sends the new value together with the last loaded
 * DiskConfig, and a failed save flips the switch back. Formatting needs the NvrInfo from a
 * successful info callback and, once applied, reloads the config.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.disk.DiskConfig;
import com.zendevo.cloudipc.disk.NvrInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.setting.presenter.NvrConfigPresenter;
import com.zendevo.cloudipc.module.setting.view.ConfigView;
import com.myipc.xpgguard.R;

import java.util.Locale;

/**
 * Acts as its own click listener for the bound views and as the presenter's view, so every result
 * of a presenter request comes back through the ConfigView methods below.
 */
public class NVRPlaybcakSettingActivity extends BaseActivity implements View.OnClickListener, ConfigView {
    @BindView(R.id.tb_overwrite_switch)
    ToggleButton tb_overwrite_switch;

    @BindView(R.id.tb_record_switch)
    ToggleButton tb_record_switch;

    @BindView(R.id.pb_nvr_firmware_sapce)
    ProgressBar pb_nvr_firmware_sapce;

    @BindView(R.id.tv_nvr_total)
    TextView tv_nvr_total;

    @BindView(R.id.tv_nvr_available)
    TextView tv_nvr_available;

    @BindView(R.id.nvr_hardware_number)
    TextView nvr_hardware_number;

    @BindView(R.id.tv_nvr_hardware_state)
    TextView tv_nvr_hardware_state;

    @BindView(R.id.tv_nvr_hardware_type)
    TextView tv_nvr_hardware_type;

    private String tag = "NVRPlaybcakSettingActivity";
    private NvrDevice nvrDevice;
    private NvrConfigPresenter presenter;

    /**
     * Stays null until an info callback delivers a non-null value, and the format confirm step
     * does nothing while it is null.
     */
    private NvrInfo nvrInfo;
    /**
     * Whatever showDiskConfig last received; both save calls pass it back, so before a config
     * arrives they receive null.
     */
    private DiskConfig recordSetting;
    /**
     * Each load path sets its own flag on success or failure, and whichever finishes second hides
     * the single progress indicator.
     */
    private boolean infoLoaded;
    private boolean settingLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be in place before ButterKnife.bind, or the required-view lookups fail.
        setContentView(R.layout.nvr_hardware_setting);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        loadNvrData();
    }

    private void loadNvrData() {
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(getResources().getString(R.string.nvr_hardware_setting));
        // The device comes from the application cache, and the presenter is built from it, so
        // every request below targets that device.
        nvrDevice = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
        presenter = new NvrConfigPresenter(this, nvrDevice);
        presenter.setView(this);

        // One indicator covers both requests, and it is hidden through the flag pair rather than
        // by either request alone.
        showProgress();
        presenter.loadConfig();
        presenter.loadChannelInfo();
    }

    /**
     * The switch is already toggled when this runs, so isChecked reads the new state that is sent
     * as 1 or 0.
     */
    @Override
    @OnClick
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                break;
            case R.id.btn_nvr_format:
                showFormatDialog();
                break;
            case R.id.tb_overwrite_switch:
                boolean overwriteOn = tb_overwrite_switch.isChecked();
                showProgress();
                // Sends the recordSetting last stored by showDiskConfig along with the new
                // value.
                presenter.saveRecordStart(overwriteOn ? 1 : 0, recordSetting);
                break;
            case R.id.tb_record_switch:
                boolean recordOn = tb_record_switch.isChecked();
                showProgress();
                // A failed save is undone in onRecordEndSaveFailed by inverting the switch, which
                // assumes no further tap happened meanwhile.
                presenter.saveRecordEnd(recordOn ? 1 : 0, recordSetting);
                break;
        }
    }

    /**
     * Null info still counts as loaded, so the progress can close, but the labels and nvrInfo keep
     * their previous values.
     */
    @Override
    public void showNvrInfo(NvrInfo info) {
        infoLoaded = true;
        if (settingLoaded) {
            hideProgress(0);
        }
        if (info != null) {
            nvrInfo = info;
            findViewById(R.id.nvr_total_left).setVisibility(View.VISIBLE);
            findViewById(R.id.nvr_available_title).setVisibility(View.VISIBLE);

            long availableSize = info.availableSize;
            long totalSize = info.totalSize;

            String availableStr = "";
            String availableS = "";
            // Below 1024*1024 the available size is shown with an M suffix after dividing by 1024,
            // otherwise with G after dividing by 1024*1024; e.g. 524288 gives "512.0M" and 3145728
            // gives "3.0G".
            if (availableSize < 1024 * 1024) {
                availableS = String.format(Locale.US, "%.1f", ((float) (availableSize / 1024)));
                availableStr = availableS + "M";
            } else {
                availableS = String.format(Locale.US, "%.1f", ((float) (availableSize / (double) (1024 * 1024))));
                availableStr = availableS + "G";
            }

            String totalStr = "";
            // The total is always shown in G, even when it is small.
            String totalS = String.format(Locale.US, "%.1f", ((float) (totalSize / (double) (1024 * 1024))));
            totalStr = totalS + "G";

            int spaceState = 0;
            // The fill percentage stays 0 when the two formatted strings match or the total is 0,
            // the latter avoiding division by zero.
            if (!availableStr.equals(totalStr) && 0L != totalSize) {
                // Used share in whole percent, e.g. available 524288 of total 2097152 gives 100 -
                // 52428800/2097152 = 100 - 25 = 75.
                spaceState = (int) (100L - availableSize * 100L / totalSize);
            }

            tv_nvr_available.setText(availableStr);
            tv_nvr_total.setText(totalStr);
            pb_nvr_firmware_sapce.setProgress(spaceState);
            tv_nvr_hardware_state.setText(getStateText(info.diskState));
            tv_nvr_hardware_type.setText(StorageType.nameOf(info.diskType));
        }
    }

    @Override
    public void onNvrInfoFailed() {
        infoLoaded = true;
        if (settingLoaded) {
            hideProgress(0);
        }
    }

    /**
     * Keeps the config for later saves; the record switch is on for any positive smartMode, while
     * overwrite is on only when diskRewrite equals exactly 1.
     */
    @Override
    public void showDiskConfig(DiskConfig diskConfig) {
        recordSetting = diskConfig;
        tb_record_switch.setChecked(diskConfig.smartMode > 0);
        tb_overwrite_switch.setChecked(diskConfig.diskRewrite == 1);

        settingLoaded = true;
        if (infoLoaded) {
            hideProgress(0);
        }
    }

    @Override
    public void onDiskConfigFailed() {
        settingLoaded = true;
        if (infoLoaded) {
            hideProgress(0);
        }
    }

    @Override
    public void onRecordEndSaved() {
        hideProgress(0);
    }

    /**
     * Inverts rather than restoring a stored value, because the switch already shows the rejected
     * state.
     */
    @Override
    public void onRecordStartSaveFailed() {
        hideProgress(0);
        tb_overwrite_switch.setChecked(!tb_overwrite_switch.isChecked());
        ToastUtils.showLongToastRes(R.string.set_fail);
    }

    @Override
    public void onRecordStartSaved() {
        hideProgress(0);
    }

    @Override
    public void onRecordEndSaveFailed() {
        hideProgress(0);
        tb_record_switch.setChecked(!tb_record_switch.isChecked());
        ToastUtils.showLongToastRes(R.string.set_fail);
    }

    /**
     * 显示格式化硬盘信息的Dialog
     */
    private void showFormatDialog() {
        // The shared confirm layout has its three texts replaced here, which is why the lookups
        // use the delete ids.
        final Dialog dialogFormate = new Dialog(this, R.style.myDialog);
        dialogFormate.setContentView(R.layout.common_confirm_dialog);
        dialogFormate.show();
        TextView cancelBtn = (TextView) dialogFormate.findViewById(R.id.delete_cancel);
        TextView confirmBtn = (TextView) dialogFormate.findViewById(R.id.delete_ok);
        TextView tipTv = (TextView) dialogFormate.findViewById(R.id.tv_delete_title);
        confirmBtn.setText(R.string.schedule_confirm);
        cancelBtn.setText(R.string.s_give_up);
        tipTv.setText(R.string.format_hard_disk_tip);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFormate.dismiss();
                // With no disk info loaded the dialog just closes, since there is no diskId to
                // send.
                if (nvrInfo != null) {
                    showProgress();
                    presenter.applyOption(nvrInfo.diskId);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogFormate.dismiss();
            }
        });
    }

    /**
     * After a format the config is reloaded, and because both load flags are already set, the next
     * showDiskConfig or onDiskConfigFailed hides this new progress at once.
     */
    @Override
    public void onOptionApplied() {
        hideProgress(0);
        ToastUtils.showLongToastRes(R.string.format_hard_disk_succ);
        showProgress();
        presenter.loadConfig();
    }

    @Override
    public void onOptionFailed(int error) {
        hideProgress(0);
        // Error -15 gets the is_recording text put in front of the failure message, and any other
        // code gets only the failure message.
        if (error == -15) {
            ToastUtils.showToastMessage(getString(R.string.is_recording) + " " + getString(R.string.format_hard_disk_fail));
        } else {
            ToastUtils.showLongToastRes(R.string.format_hard_disk_fail);
        }
    }

    /**
     * Maps 0 to unformatted, 1 to recording and 2 to backup, and any other value also falls back
     * to the recording text.
     */
    private String getStateText(int state) {
        if (state == 0) {
            return getString(R.string.nvr_disk_unformatted);
        } else if (state == 1) {
            return getString(R.string.is_recording);
        } else if (state == 2) {
            return getString(R.string.back_up);
        } else {
            return getString(R.string.is_recording);
        }
    }

    @Override
    public void destroy() {
        // The presenter is only created in loadNvrData, so it can still be null here.
        if (presenter != null) {
            presenter.clearView();
        }
    }

    enum StorageType {
        SATA(0),
        ESATA(1),
        IPSAN(2),
        NAS(3);

        private int value = 0;

        private StorageType(int value) {
            this.value = value;
        }

        /**
         * Matches on the raw number, not on the enum's value field, and any unknown number falls
         * back to "SATA".
         */
        public static String nameOf(int value) {
            switch (value) {
                case 0:
                    return "SATA";
                case 1:
                    return "ESATA";
                case 2:
                    return "IPSAN";
                case 3:
                    return "NAS";
            }
            return "SATA";
        }
    }
}
