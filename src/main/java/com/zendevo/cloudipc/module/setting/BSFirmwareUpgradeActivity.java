/*
 * Shows the current firmware of the cached base station, asks a presenter whether newer firmware
 * exists, and lets the user start the upgrade. create sets the layout, binds views and calls
 * loadStation, which shows progress and starts the check. The presenter answers through the
 * FirmwareUpgradeView callbacks; each one hides progress, updates the station's UpdateStatus and
 * moves the layout into one of three states through updateViewState. Once an upgrade has started,
 * a single-thread executor animates the "upgrading" dots and returns to the main screen after 5 s.
 * destroy cancels those tasks and shuts the executor down.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.presenter.FirmwareUpgradePresenter;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BSFirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, FirmwareUpgradeView {
    /**
     * Read from the application cache in loadStation; when it is null, no check starts and
     * presenter stays null.
     */
    private BaseStation station;
    /**
     * Set only by onUpgradeAvailable; the upgrade button does nothing while it is null.
     */
    private FirmwareInfo2 firmwareInfo;
    private FirmwareUpgradePresenter presenter;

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
    @BindView(R.id.tv_upgrade_note1)
    TextView mTvUpgradeNote1;
    @BindView(R.id.tv_upgrade_note2)
    TextView mTvUpgradeNote2;

    private TimerTask dotAnimTask;
    private TimerTask timeoutTask;
    /**
     * Single thread that runs both the dot animation and the timeout task; created in loadStation
     * and shut down in destroy.
     */
    private ScheduledThreadPoolExecutor executor;

    private String tag = "BSFirmwareUpgradeActivity";




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The content view must be set before ButterKnife.bind, because the binder looks up views
        // in it.
        setContentView(R.layout.activity_bs_firmware_up);
        ButterKnife.bind(this);
        loadStation();
    }


    private void loadStation() {
        station = (BaseStation) ZendevoApplication.getInstance().getCache("global_current_station");

        // Created before the station check so that destroy finds an executor even when no check is
        // started.
        executor = new ScheduledThreadPoolExecutor(1);
        TextView tvTitle = (TextView) findViewById(R.id.navigate_title);
        tvTitle.setText(getResources().getString(R.string.setting_firmwareupgrade));

        if (station != null && station.getServerAddress() != null) {
            // Shows hardware and firmware joined by an underscore, e.g. hardwareVersion "H1" and
            // firmwareVersion "2.0" give "H1_2.0".
            mTvCurrFirwareVer.setText(String.format("%s_%s", station.getServerAddress().hardwareVersion, station.getServerAddress().firmwareVersion));
            presenter = new FirmwareUpgradePresenter(this);
            // Progress is shown before the asynchronous check; each presenter callback below hides
            // it again.
            showProgress();
            presenter.checkFirmwareUpdate(station, this);

        }
    }


    @Override
    @OnClick({R.id.btn_navigate_left, R.id.btn_upgrade})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // The back button closes the screen with a slide-right transition.
                overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
                break;
            case R.id.btn_upgrade:
                // firmwareInfo is only set by onUpgradeAvailable(). That callback only follows a check
                // started after presenter was created, so presenter is set here.
                if (firmwareInfo != null&&station!=null) {
                    showProgress();
                    presenter.startUpgrade(station, firmwareInfo.downloadUri);
                    // The status is reset before the outcome is known. onUpgradeStarted() or
                    // onUpgradeFailed() follows.
                    station.setUpdateStatus(UpdateStatus.UNKNOW);
                    // The upgrade event is reported with the offered version as soon as the
                    // request is queued, not after it succeeds.
                    BiReporter.reportFirmwareUpgrade(station,firmwareInfo.version);
                }
                break;
        }
    }




    @Override
    public void onNoUpgrade() {
        hideProgress(0);
        if (station != null && station.getServerAddress() != null) {
            // Marks the station as already on the latest version before the layout switches to the
            // "up to date" state.
            station.setUpdateStatus(UpdateStatus.LATESTVERSION);
            mTvCurrFirwareVer.setText(String.format("%s_%s", station.getServerAddress().hardwareVersion, station.getServerAddress().firmwareVersion));
        }
        updateViewState(HIDE_NEW_FIRMWARE);
    }

    @Override
    public void onUpgradeAvailable(FirmwareInfo2 firmwareInfo) {
        hideProgress(0);
        // Marks the station as having a newer version and stores the offer, so the upgrade button
        // can use its downloadUri.
        station.setUpdateStatus(UpdateStatus.HASNEWVERSION);
        this.firmwareInfo = firmwareInfo;
        mTvCurrFirwareVer.setText(String.format("%s_%s",station.getServerAddress().hardwareVersion,station.getServerAddress().firmwareVersion));
        mTvUpgradeFirwareVer.setText(this.firmwareInfo.version);
        mTvNewDesc.setText(this.firmwareInfo.description);
        updateViewState(SHOW_NEW_FIRMWARE);
    }

    @Override
    public void onUpgradeStarted(int result) {
        hideProgress(0);
        // The station is flagged as upgrading; the UPDATING state then starts the dot animation
        // and the 5 s timeout back to main.
        station.setUpgrading(true);
        station.setUpdateStatus(UpdateStatus.UNKNOW);
        updateViewState(UPDATING);
    }

    public void gotoMain() {
        // Used by the timeout task to leave this screen once the upgrade is underway.
        ActivityUtil.startActivityWithTransition(this, MainActivity.class, true, true);
    }

    @Override
    public void onRequestFailed() {
        hideProgress(0);
        // A failed check only shows a network-error tip; the station's update status is left as it
        // was.
        popwindow.showTip(ly_include, R.string.network_error);
    }


    @Override
    public void onUpgradeFailed() {
        hideProgress(0);
        popwindow.showTip(ly_include, R.string.network_error);
        if (station != null) {
            // After a failed upgrade request, the status is reset to unknown, the same as in the
            // upgrade click path.
            station.setUpdateStatus(UpdateStatus.UNKNOW);
        }
    }



    /**
     * This and the next FirmwareUpgradeView callbacks have empty bodies, so calls to them change
     * nothing on this screen.
     */
    @Override
    public void onStatusUpdated() {

    }

    @Override
    public void onNoUpdate() {

    }

    @Override
    public void onUpdateAvailable() {

    }

    @Override
    public void onFirmwareChecked() {

    }

    @Override
    public void onUpgradeSuccess() {

    }

    @Override
    public void onUpgradeFailure() {

    }



    /**
     * View-state codes for updateViewState; any other value leaves every view as it is.
     */
    private final int HIDE_NEW_FIRMWARE = 0x00;
    private final int SHOW_NEW_FIRMWARE = 0x01;
    private final int UPDATING = 0x02;


    private void updateViewState(int viewState) {

        switch (viewState) {
            case HIDE_NEW_FIRMWARE:
                //没有更新
                hideView(mTvUpgradeFirwareVer, mTvUpgradeFirwareVerTittle, mTvNewDesc, mTvUpgradeNote1, mTvUpgradeNote2, mTvUpgrading, mTvUpgradingDot, mTvWhatIsNew, mBtnUpgrade);
                showView(mTvCurrFirwareVer, mTvCurrFirwareVerTittle, mTvUpToDateTip);
                break;
            case SHOW_NEW_FIRMWARE:
                //有更新固件
                showView(mTvUpgradeFirwareVer, mTvUpgradeFirwareVerTittle, mTvNewDesc, mTvUpgradeNote1, mTvWhatIsNew, mBtnUpgrade);
                hideView(mTvUpgradeNote2, mTvUpgrading, mTvUpgradingDot);
                showView(mTvCurrFirwareVer, mTvCurrFirwareVerTittle);
                hideView(mTvUpToDateTip);
                break;
            case UPDATING:
                // While upgrading, the upgrade button and the current version are hidden, so the
                // user cannot start a second upgrade from this screen.
                showView(mTvUpgradeFirwareVer, mTvUpgradeFirwareVerTittle, mTvNewDesc, mTvUpgradeNote1, mTvUpgradeNote2, mTvUpgrading, mTvUpgradingDot, mTvWhatIsNew);
                hideView(mBtnUpgrade, mTvCurrFirwareVer, mTvCurrFirwareVerTittle, mTvUpToDateTip);
                startDotAnimation(mTvUpgradingDot);
                break;
        }


    }


    // Cycles the "upgrading" dots every 500 ms and returns to the main page after 5 s.
    private void startDotAnimation(final TextView textView) {
        // Each frame is three characters wide, so the text keeps the same width as the dots
        // change.
        final String[] dots = new String[]{".  ", ".. ", "..."};

        dotAnimTask = new TimerTask() {
            // The index lives in the task and is read and changed only inside the UI-thread
            // runnable.
            int index = 0;

            @Override
            public void run() {
                // The task runs on the executor thread, so the text change is posted to the UI
                // thread.
                BSFirmwareUpgradeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(dots[index]);

                        index++;
                        // Wraps after the last frame: the index goes 0, 1, 2, then 3 is past the
                        // end and is reset to 0, giving ".  ", "..", "...", ".  ".
                        if (index > (dots.length - 1)) {
                            index = 0;
                        }

                    }
                });

            }

        };
        timeoutTask = new TimerTask() {
            @Override
            public void run() {
                BSFirmwareUpgradeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gotoMain();
                    }
                });
            }
        };


        // The first frame shows at once, then one frame about every 500 ms, so about ten frames
        // appear before the 5000 ms timeout fires.
        executor.scheduleWithFixedDelay(dotAnimTask, 0, 500, TimeUnit.MILLISECONDS);
        executor.schedule(timeoutTask, 5000, TimeUnit.MILLISECONDS);

    }

    private void showView(View... views) {
        for (View view : views) {
            // Visibility is set only when it differs, so views that are already visible are left
            // untouched.
            if (view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideView(View... views) {
        for (View view : views) {
            if (view.getVisibility() != View.GONE) {
                // GONE rather than INVISIBLE, so hidden views take no space in the layout.
                view.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Both tasks are removed from the queue and shutdownNow then stops the executor, so the
        // dot animation and the jump to main cannot run after the screen is destroyed.
        executor.remove(timeoutTask);
        executor.remove(dotAnimTask);
        executor.shutdownNow();
    }
}
