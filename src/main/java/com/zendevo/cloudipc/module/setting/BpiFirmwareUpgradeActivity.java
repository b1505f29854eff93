/*
 * Shows the current firmware version of one channel device and, when newer firmware exists, lets
 * the user start an upgrade of it. create loads the cached station and the device for the intent's
 * channel, then calls presenter.checkFirmwareUpdate, whose results arrive through the
 * FirmwareUpgradeView callbacks and pick a screen state with setUpgradeState. The upgrade button
 * calls fetchDeviceStatus, and onStatusUpdated then checks newFirmware and the device battery
 * before either requesting the upgrade or showing a charge dialog. Once the upgrade has started, a
 * single-thread executor animates the dots and, five seconds later, opens the main screen.
 * station, device and newFirmware are shared across these callbacks, and destroy cancels the
 * executor's tasks.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.presenter.DeviceStatusPresenter;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BpiFirmwareUpgradeActivity extends BaseActivity
        implements View.OnClickListener, FirmwareUpgradeView {

    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tv_curr_firware_ver_tittle)
    TextView mTvCurrFirwareVerTittle;
    @BindView(R.id.tv_curr_firware_ver)
    TextView mTvCurrFirwareVer;
    @BindView(R.id.tv_up_to_date_tip)
    TextView mTvUpToDateTip;
    @BindView(R.id.tv_upgrade_firware_ver_tittle)
    TextView mTvUpgradeFirwareVerTittle;
    @BindView(R.id.tv_upgrade_firware_ver)
    TextView mTvUpgradeFirwareVer;
    @BindView(R.id.tv_what_is_new)
    TextView mTvWhatIsNew;
    @BindView(R.id.tv_new_desc)
    TextView mTvNewDesc;
    @BindView(R.id.tv_upgrading)
    TextView mTvUpgrading;
    @BindView(R.id.tv_upgrading_dot)
    TextView mTvUpgradingDot;
    @BindView(R.id.btn_upgrade)
    Button mBtnUpgrade;
    @BindView(R.id.tv_upgrade_note1) TextView mTvUpgradeNote1;

    /**
     * Set only in onUpgradeAvailable, and a non-null value is the first condition onStatusUpdated
     * checks before it allows an upgrade.
     */
    private FirmwareInfo2 newFirmware;
    private BaseStation station;
    /**
     * Created in loadIntentData only when device is found, and the upgrade click checks device
     * first, so the click path does not run without a presenter.
     */
    private DeviceStatusPresenter presenter;

    private BpiInfo device;

    // 更新超时task
    private TimerTask timeoutTask;
    /**
     * Both tasks are created in startDotAnimation and run on executor, which has one thread and is
     * created in loadIntentData.
     */
    private TimerTask progressTask;
    private ScheduledThreadPoolExecutor executor;

    /**
     * Index into station.getChannels(), and -1 when the intent has no setting_bpi_channel extra.
     */
    private int channel;

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks the views up in it, and
        // binding must come before loadIntentData, which writes to mTvCurrFirwareVer.
        setContentView(R.layout.activity_bpi_firmware_up);
        ButterKnife.bind(this);

        loadIntentData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void destroy() {
        executor.remove(timeoutTask);
        executor.remove(progressTask);
        // shutdownNow stops the repeating dot task and drops the pending timeout, so
        // navigateToMain does not fire after the screen is destroyed.
        executor.shutdownNow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_navigate_left, R.id.btn_upgrade}) @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_upgrade:
                // The handle and the device are both needed for the status request, so without
                // them the click does nothing.
                if (station == null || device == null) {
                    break;
                }

                // The progress indicator stays up until a later callback such as
                // showChargeTipDialog, onUpgradeStarted or onUpgradeFailed calls hideProgress.
                showProgress();
                presenter.fetchDeviceStatus(station.getHandle(), device);
                break;
        }
    }

    private void loadIntentData() {
        channel = getIntent().getIntExtra("setting_bpi_channel", -1);

        // The station comes from the application-wide cache under the key global_current_station,
        // not from the intent.
        station = (BaseStation) ZendevoApplication.getInstance()
                .takeCache("global_current_station", false);

        // A single thread runs both the dot animation and the timeout, so the two tasks never run
        // at the same moment.
        executor = new ScheduledThreadPoolExecutor(1);

        if (station != null) {
            device = station.getChannels()[channel];
        }

        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(getResources().getString(R.string.setting_firmwareupgrade));

        if (device != null) {

            String ddnsStr = device.getDdns();
            String deviceModelStr = device.getDeviceModel();
            // The text stays empty unless both parts are present, so with ddns "1.0.3" and model
            // "X" it reads "1.0.3_X".
            String text = "";
            if (!TextUtils.isEmpty(ddnsStr) && !TextUtils.isEmpty(deviceModelStr)) {
                text = ddnsStr + "_" + deviceModelStr;
            }
            // 设备版本号
            mTvCurrFirwareVer.setText(text);

            // Without a device no presenter is made and no check runs, so the screen shows only
            // its title.
            presenter = new DeviceStatusPresenter(this);

            showProgress();

            presenter.checkFirmwareUpdate(device, this);
        }
    }

    private void showChargeTipDialog() {
        hideProgress(0);
        // The width is 300 density-independent pixels turned into pixels, so on a screen with
        // density 2 the dialog is 600 px wide.
        final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.dialog_charge_tip)
                .setSize((int) (300 * getDensity(this)), ViewGroup.LayoutParams.WRAP_CONTENT)
                .build();
        dialog.setClickListener(R.id.tv_charge_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the charge tip closes the dialog and also leaves this screen, with
                // the same slide-out animation as the back button.
                dialog.cancel();
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });

        dialog.show();
    }

    private void requestUpgrade() {
        // Needs station, device and newFirmware set. onStatusUpdated only gets here with
        // newFirmware non-null.
        presenter.startUpgrade(station.getHandle(), channel, newFirmware.downloadUri);

        // After the request the device's status is reset from known-latest or has-new to UNKNOW,
        // and the reported version is the target firmware's.
        device.setUpdateStatus(UpdateStatus.UNKNOW);

        BiReporter.reportFirmwareUpgrade(device, newFirmware.version);
    }

    @Override
    public void onNoUpgrade() {
        hideProgress(0);

        if (device != null) {
            device.setUpdateStatus(UpdateStatus.LATESTVERSION);

            // Unlike loadIntentData, this joins the two parts without checking them, so an empty
            // ddns gives "_" followed by the model.
            mTvCurrFirwareVer.setText(String.format("%s_%s", device.getDdns(), device.getDeviceModel()));
        }

        setUpgradeState(0);
    }

    @Override
    public void onUpgradeAvailable(FirmwareInfo2 firmware) {
        hideProgress(0);
        // The has-new status is set on the station, not on the device, while the firmware is kept
        // for the later battery check and upgrade request.
        station.setUpdateStatus(UpdateStatus.HASNEWVERSION);
        newFirmware = firmware;
        mTvCurrFirwareVer.setText(String.format("%s_%s", device.getDdns(), device.getDeviceModel()));
        mTvUpgradeFirwareVer.setText(firmware.version);

        mTvNewDesc.setText(firmware.description);

        setUpgradeState(1);
    }

    @Override public void onFirmwareChecked() {
    }

    @Override public void onUpgradeSuccess() {
    }

    @Override
    public void onUpgradeStarted(int errCode) {
        hideProgress(0);
        // errCode is not read here, and any call marks the device as upgrading and moves the
        // screen to state 2.
        device.setUpgrading(true);
        setUpgradeState(2);
    }

    public void navigateToMain() {
        ActivityUtil.startActivityWithTransition(this, MainActivity.class, true, true);
    }

    @Override public void onUpgradeFailed() {
        hideProgress(0);
        // The tip is shown in ly_include through the inherited popwindow, as onRequestFailed also
        // does.
        popwindow.showTip(ly_include, R.string.network_error);
    }

    @Override public void onUpgradeFailure() {
    }

    @Override public void onNoUpdate() {
    }

    @Override public void onUpdateAvailable() {
    }

    @Override public void onRequestFailed() {
        hideProgress(0);
        popwindow.showTip(ly_include, R.string.network_error);
    }

    @Override public void onStatusUpdated() {

        boolean canUpgrade = false;

        // An upgrade needs newFirmware plus either battery first value of at least 3 or second
        // value equal to 1. For example (2, 1) upgrades, (2, 0) shows the charge dialog, and with
        // no newFirmware the dialog always appears.
        if (newFirmware != null) {
            if (device.getBattery()
                    .getFirst() >= 3 || device.getBattery().getSecond() == 1) {
                canUpgrade = true;
            }
        }

        if (canUpgrade) {
            requestUpgrade();
        } else {
            showChargeTipDialog();
        }
    }


    /**
     * State 0 is latest, 1 is has-new and 2 is upgrading, and any other value changes nothing.
     * Each case sets all eleven content views, everything but the title, so the result does not
     * depend on the previous state.
     */
    private void setUpgradeState(int state) {
        switch (state) {
            case 0:
                // latestversion

                hideView(mTvUpgradeFirwareVer);
                hideView(mTvUpgradeFirwareVerTittle);
                hideView(mTvNewDesc);
                hideView(mTvUpgradeNote1);
                hideView(mTvUpgrading);
                hideView(mTvUpgradingDot);
                hideView(mTvWhatIsNew);
                hideView(mBtnUpgrade);

                showView(mTvCurrFirwareVer);
                showView(mTvCurrFirwareVerTittle);
                showView(mTvUpToDateTip);
                break;
            case 1:
                // hasnewversion
                showView(mTvUpgradeFirwareVer);
                showView(mTvUpgradeFirwareVerTittle);
                showView(mTvNewDesc);

                showView(mTvUpgradeNote1);
                // One note view is reused, so state 1 shows bpi_upgrade_note1 and state 2 replaces
                // it with bpi_upgrade_note2.
                mTvUpgradeNote1.setText(getString(R.string.bpi_upgrade_note1));
                hideView(mTvUpgrading);
                hideView(mTvUpgradingDot);
                showView(mTvWhatIsNew);
                showView(mBtnUpgrade);

                showView(mTvCurrFirwareVer);
                showView(mTvCurrFirwareVerTittle);
                hideView(mTvUpToDateTip);
                break;
            case 2:
                // upgrading
                showView(mTvUpgradeFirwareVer);
                showView(mTvUpgradeFirwareVerTittle);
                showView(mTvNewDesc);

                showView(mTvUpgradeNote1);

                mTvUpgradeNote1.setText(getString(R.string.bpi_upgrade_note2));
                showView(mTvUpgrading);
                showView(mTvUpgradingDot);
                showView(mTvWhatIsNew);
                hideView(mBtnUpgrade);

                hideView(mTvCurrFirwareVer);
                hideView(mTvCurrFirwareVerTittle);
                hideView(mTvUpToDateTip);

                // Only the upgrading state starts the animation, which also arms the five-second
                // jump to the main screen.
                startDotAnimation(mTvUpgradingDot);
                break;
            default:
                break;
        }
    }

    private void startDotAnimation(final TextView textView) {
        // Each frame is three characters long, with trailing spaces, so the text keeps the same
        // length as it cycles.
        final String[] dots = {".  ", ".. ", "..."};
        progressTask = new TimerTask() {

            int index = 0;

            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // index is read and changed only inside the runnable posted to the UI
                        // thread, and it goes 0, 1, 2 and then wraps back to 0.
                        textView.setText(dots[index]);
                        if (++index > dots.length - 1) {
                            index = 0;
                        }
                    }
                });
            }
        };

        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The executor thread cannot start an activity transition directly, so the
                        // jump to the main screen is posted to the UI thread.
                        navigateToMain();
                    }
                });
            }
        };

        // The first frame runs at once and each next frame 500 ms after the previous one ends, so
        // about ten frames appear before the 5000 ms timeout.
        executor.scheduleWithFixedDelay(progressTask, 0, 500, TimeUnit.MILLISECONDS);

        executor.schedule(timeoutTask, 5000, TimeUnit.MILLISECONDS);
    }

    /**
     * The visibility is written only when it differs from the current one, and hideView uses GONE,
     * so hidden views take no layout space.
     */
    private void showView(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }
}
