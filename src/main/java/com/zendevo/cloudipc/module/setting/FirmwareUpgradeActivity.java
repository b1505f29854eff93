/*
 * Screen that checks a camera for newer firmware, shows the result, and runs and tracks the
 * upgrade. create binds views, reads the cached camera and attaches a presenter whose callbacks
 * choose which of five mutually exclusive panels is shown. While the activity is resumed, an
 * EventMessageRunnable on its own thread posts device events to UpgradeStateHandler. The handler
 * parses the JSON and calls showDownloadProgress, showError or startProgressTimer. Download
 * progress fills the bar from 5 to 80, then a 20 second countdown in the non-local case takes it
 * from 80 to the success panel. camera, upgradeInfo, localUpgrade and timer are shared state,
 * touched by these callbacks and by button clicks.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.ProgressUpgrade;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.presenter.FirmwareUpgradePresenter2;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.service.EventMessageRunnable;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 固件升级
 */

public class FirmwareUpgradeActivity extends BaseActivity implements View.OnClickListener, FirmwareUpgradeView {

    /**
     * Taken from the application cache in init; the presenter calls, the status updates and the
     * version texts all work on this one object.
     */
    private IpcCamera camera;
    private FirmwareUpgradePresenter2 presenter;
    /**
     * Set from presenter.isSupportedFirmware in create; it decides between device-info polling and
     * the timed countdown after the download.
     */
    private boolean localUpgrade = false;
    /**
     * Last info passed to onUpgradeAvailable; startUpgrade does nothing while it is null, and
     * retry reuses it.
     */
    private FirmwareInfo2 upgradeInfo;
    @BindView(R.id.tv_nosupport_current_version)
    TextView tv_nosupport_current_version;

    @BindView(R.id.tv_latest_current_version)
    TextView tv_latest_current_version;
    @BindView(R.id.tv_getfirmwaresucc_new_version)
    TextView tv_getfirmwaresucc_new_version;
    @BindView(R.id.tv_getfirmwaresucc_current_version) TextView tv_getfirmwaresucc_current_version;
    @BindView(R.id.tv_whats_new) TextView tv_whats_new;
    @BindView(R.id.progress_upgrade) ProgressUpgrade progress_upgrade;
    @BindView(R.id.tv_progress_tip) TextView tv_progress_tip;
    @BindView(R.id.ll_nosupport) View ll_nosupport;
    @BindView(R.id.ll_latestfirmware) View ll_latestfirmware;
    @BindView(R.id.ll_getfirmwaresucc) View ll_getfirmwaresucc;
    @BindView(R.id.ll_upgradesucc) View ll_upgradesucc;
    @BindView(R.id.ll_upgradefail) View ll_upgradefail;
    @BindView(R.id.ll_upgrade_progress) View ll_upgrade_progress;
    @BindView(R.id.btn_upgrade) View btn_upgrade;
    @BindView(R.id.tv_firmware_note) TextView tv_firmware_note;
    @BindView(R.id.tv_not_support_a_plat_note) TextView tv_not_support_a_plat_note;

    /**
     * Built in create and given to downloadService on each resume, so event messages are handled
     * on the main thread.
     */
    private UpgradeStateHandler handler;
    /**
     * Started on a new thread in every onResume and stopped in onPause, so events arrive only
     * while the screen is in the foreground.
     */
    private EventMessageRunnable downloadService;
    /**
     * Read from the intent and set again by retry. When true, onUpgradeAvailable starts the upgrade
     * without a tap.
     */
    private boolean upgradeImmediately;
    /**
     * Non-null from the moment a countdown starts until cancelProgressTimer; it is not cleared
     * when the countdown finishes.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.activity_firmware_upgrade);
        ButterKnife.bind(this);
        init();

        // The presenter is attached only after binding and init(). checkFirmwareUpdate works on the
        // camera read in init(), and its callbacks write to the bound views.
        presenter = new FirmwareUpgradePresenter2();
        presenter.attachView(this);
        presenter.checkFirmwareUpdate(this.camera);
        // Read after checkFirmwareUpdate has been called, so a callback that fires during that
        // call still sees the default false.
        this.localUpgrade = presenter.isSupportedFirmware(this.camera);

        // handler and downloadService are only created here, so onResume and onPause depend on
        // create having run first.
        handler = new UpgradeStateHandler(this);
        downloadService = new EventMessageRunnable();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a camera there is no channel to listen on, so no event thread is started.
        if (camera == null) return;
        downloadService.setChannel(camera.getHandlerId());
        downloadService.setHandler(handler);
        // onPause stops this runnable, and the next resume starts a fresh thread with the same
        // object.
        new Thread(downloadService).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        downloadService.stop();
    }

    private void init() {
        TextView textView = (TextView) findViewById(R.id.navigate_title);
        textView.setText(getResources().getString(R.string.setting_firmwareupgrade));
        // This is null when nothing is cached. onResume, retry and onUpgradeAvailable check for that.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // The extra name is used exactly as written, and a missing extra means the upgrade waits
        // for a tap.
        upgradeImmediately = getIntent().getBooleanExtra("extar_upgrade_immediate", false);
    }

    @Override
    public void destroy() {

    }

    @Override
    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_retry:
                if (camera == null) return;
                // Setting upgradeImmediately makes onUpgradeAvailable restart the upgrade with the
                // last fetched info instead of waiting for a tap.
                if (camera.isOnline()) {
                    resetUpgradeView();
                    upgradeImmediately = true;
                    // Setting upgradeImmediately first matters, because onUpgradeAvailable reads
                    // it to call startUpgrade directly.
                    onUpgradeAvailable(upgradeInfo);
                    showOnlyView(ll_getfirmwaresucc);
                } else {
                    ToastUtils.showToastRes(R.string.s_camera_outline);
                    finish();
                }
                break;
            case R.id.btn_upgrade:
                //升级
                startUpgrade();
                break;
        }
    }

    private void startUpgrade() {
        // Without fetched info there is no download URI, so a tap before onUpgradeAvailable has no
        // effect.
        if (upgradeInfo != null) {
            presenter.startUpgrade(camera, upgradeInfo.downloadUri);
            showOnlyView(ll_getfirmwaresucc);
            btn_upgrade.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.GONE);
            if (camera != null && camera.getDevInfo() != null) {
                // In the local case, progress comes from presenter polling and the bar is set
                // straight to 100. Otherwise it is driven by the download events and the
                // countdown.
                if (localUpgrade) {
                    presenter.startDevInfoPolling(camera);
                    ll_upgrade_progress.setVisibility(View.VISIBLE);
                    progress_upgrade.setProgress(100);
                } else {
                    ll_upgrade_progress.setVisibility(View.VISIBLE);
                }
            }
            // Reported whether or not device info was available for the progress view above.
            BiReporter.reportFirmwareUpgrade(camera, upgradeInfo.version);
        }
    }

    @Override
    public void onFirmwareChecked() {
        camera.setUpdateStatus(UpdateStatus.LATESTVERSION);
        if (camera != null && camera.getDevInfo() != null) {
            this.tv_latest_current_version.setText(getString(R.string.firmwareupgrade_current_version) + camera.getDevInfo().hardwareVer + "_" + camera.getDevInfo().firmwareVer);
        }
        showOnlyView(ll_latestfirmware);
    }


    @Override
    public void onUpgradeAvailable(final FirmwareInfo2 upgradeInfo) {
        if (camera == null) return;

        camera.setUpdateStatus(UpdateStatus.HASNEWVERSION);
        this.upgradeInfo = upgradeInfo;

        if (camera != null && camera.getDevInfo() != null) {
            this.tv_getfirmwaresucc_current_version.setText(getString(R.string.firmwareupgrade_current_version) + camera.getDevInfo().hardwareVer + "_" + camera.getDevInfo().firmwareVer);
        }
        // The new-version text depends on upgradeInfo.type: types 2 and 3 put it after the
        // hardware version, type 1 before the current firmware version. Any other type leaves the
        // text unchanged.
        if (camera.getDevInfo() != null && (this.upgradeInfo.type == 2 || this.upgradeInfo.type == 3)) {
            this.tv_getfirmwaresucc_new_version.setText(getString(R.string.firmwareupgrade_upgrade_version) + camera.getDevInfo().hardwareVer + "_" + this.upgradeInfo.version);
        } else if (camera.getDevInfo() != null && this.upgradeInfo.type == 1) {
            this.tv_getfirmwaresucc_new_version.setText(getString(R.string.firmwareupgrade_upgrade_version) + this.upgradeInfo.version + "_" + camera.getDevInfo().firmwareVer);
        }
        this.tv_whats_new.setText(this.upgradeInfo.description);
        showOnlyView(ll_getfirmwaresucc);

        // Cameras of this product class get a note in place of the upgrade button, and even an
        // immediate request does not start the upgrade.
        if (CommonUtils.isLowResModel(camera.getProductInfo())) {
            btn_upgrade.setVisibility(View.GONE);
            tv_not_support_a_plat_note.setVisibility(View.VISIBLE);
            tv_firmware_note.setVisibility(View.GONE);
        } else {
            tv_not_support_a_plat_note.setVisibility(View.GONE);
            tv_firmware_note.setVisibility(View.VISIBLE);
            if (upgradeImmediately) {
                //升级
                startUpgrade();
                // Disabled after startUpgrade, which has already hidden the button, so it stays
                // unusable if it is shown again.
                btn_upgrade.setEnabled(false);
            }
        }
    }

    public void showDownloadProgress(int progress) {
        if (progress_upgrade != null) {
            // Events can arrive before the user tapped upgrade, so the progress panel is brought
            // up here the same way startUpgrade does it.
            if (!progress_upgrade.isShown()) {
                showOnlyView(ll_getfirmwaresucc);
                btn_upgrade.setVisibility(View.GONE);
                tv_firmware_note.setVisibility(View.GONE);
                if (camera != null && camera.getDevInfo() != null) {
                    if (localUpgrade) {
                        ll_upgrade_progress.setVisibility(View.VISIBLE);
                    } else {
                        ll_upgrade_progress.setVisibility(View.VISIBLE);
                    }
                }
            }
            // download progress is mapped onto 5..80 of the bar
            double _progress = progress;
            // For example, a reported 50 gives 50 × 0.75 = 37.5, then 5 + 37.5 = 42.5, cast to a
            // bar value of 42; 0 gives 5 and 100 gives 80.
            _progress *= (80D - 5D) / 100D;
            int finalProgress = (int) (5D + _progress);
            progress_upgrade.setProgress(finalProgress);
            // Only a report of exactly 100 reaches 80, and that hands the bar over to the
            // countdown.
            if (80 == finalProgress) {
                startProgressTimer();
            }
        }
        tv_progress_tip.setText(R.string.firmwareupgrade_downloading);
    }

    @Override
    public void onNoUpdate() {

    }

    @Override
    public void onStatusUpdated() {

    }

    @Override
    public void onNoUpgrade() {

    }

    @Override
    public void onRequestFailed() {

    }

    @Override
    public void onUpgradeStarted(int result) {

    }

    @Override
    public void onUpgradeFailed() {

    }

    @Override
    public void onUpgradeSuccess() {
        // Marks the camera as upgrading before the task is submitted; onUpgradeFailure clears the
        // mark.
        this.camera.setUpgrading(true);
        if (this.camera.getDevInfo() != null) {
            presenter.submitUpgradeTask(camera, this.upgradeInfo);
        }
        // 5 is the bottom of the download range used by showDownloadProgress, so the bar starts
        // where download events will continue it.
        if (!localUpgrade) {
            if (progress_upgrade != null) {
                progress_upgrade.setProgress(5);
            }
        }
    }

    @Override
    public void onUpgradeFailure() {
        // Hides the progress indicator before switching the screen to the failure panel.
        hideProgress(0);
        showOnlyView(ll_upgradefail);
        camera.setUpgrading(false);
    }

    public void startProgressTimer() {
        // In the local case the countdown never runs, and completion is left to the polling path
        // that ends in onUpdateAvailable.
        if (!localUpgrade) {
            startCountdown(20 * 1000);
        }
    }

    @Override
    public void onUpdateAvailable() {
        showOnlyView(ll_upgradesucc);
        if (progress_upgrade != null) {
            progress_upgrade.stop();
        }
        // Status and device info are reset so the camera's firmware is read anew later; polling
        // stops as it is no longer needed.
        camera.setUpdateStatus(UpdateStatus.UNKNOW);
        camera.setDevInfo(null);
        presenter.stopPolling();
    }

    public void resetUpgradeView() {
        // Cancelling first clears timer, so the next startCountdown can create a new countdown.
        cancelProgressTimer();
        showOnlyView(ll_getfirmwaresucc);
        btn_upgrade.setVisibility(View.VISIBLE);
        tv_firmware_note.setVisibility(View.GONE);
        progress_upgrade.stop();
        progress_upgrade.setProgress(0);
        // Leaves the bar at 0 with the upgrade button visible, ready for startUpgrade or the retry
        // flow.
        progress_upgrade.init();
    }

    public void showError() {
        cancelProgressTimer();
        showOnlyView(ll_upgradefail);
        if (progress_upgrade != null) {
            progress_upgrade.stop();
        }
    }

    /**
     * Each known panel id hides the other four, so at most one of them is visible.
     * ll_upgrade_progress is not one of the five and is never hidden here. An id outside the
     * switch is only made visible.
     */
    private void showOnlyView(View view) {
        switch (view.getId()) {
            case R.id.ll_getfirmwaresucc:
                hideView(ll_latestfirmware);
                hideView(ll_upgradefail);
                hideView(ll_upgradesucc);
                hideView(ll_nosupport);
                break;
            case R.id.ll_latestfirmware:
                hideView(ll_getfirmwaresucc);
                hideView(ll_upgradefail);
                hideView(ll_upgradesucc);
                hideView(ll_nosupport);
                break;
            case R.id.ll_nosupport:
                hideView(ll_latestfirmware);
                hideView(ll_getfirmwaresucc);
                hideView(ll_upgradefail);
                hideView(ll_upgradesucc);
                break;
            case R.id.ll_upgradefail:
                hideView(ll_latestfirmware);
                hideView(ll_getfirmwaresucc);
                hideView(ll_upgradesucc);
                hideView(ll_nosupport);
                break;
            case R.id.ll_upgradesucc:
                hideView(ll_latestfirmware);
                hideView(ll_getfirmwaresucc);
                hideView(ll_upgradefail);
                hideView(ll_nosupport);
                break;
        }
        // The visibility checks here and in hideView skip calls that would change nothing.
        if (view.getVisibility() != View.VISIBLE) view.setVisibility(View.VISIBLE);
    }

    private void hideView(View view) {
        if (view.getVisibility() != View.GONE) view.setVisibility(View.GONE);
    }

    /**
     * Advances the progress bar from 80 by one step per second, then shows the success view.
     */
    private void startCountdown(long millisInFuture) {
        // If a countdown was already started, later calls are ignored until cancelProgressTimer
        // clears it, so repeated 100 reports do not restart it.
        if (timer == null) {
            timer = new CountDownTimer(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (progress_upgrade != null) {
                        // The remaining time is turned into seconds passed: with 15000 ms left, 20
                        // - 15 = 5, so the bar shows 85. The last ticks come close to 100 before
                        // onFinish.
                        long remainInSecond = 20L - millisUntilFinished / 1000;
                        progress_upgrade.setProgress((int) (remainInSecond + 80L));
                    }
                }

                @Override
                public void onFinish() {

                    showOnlyView(ll_upgradesucc);
                    if (progress_upgrade != null) {
                        progress_upgrade.stop();
                    }
                    // This makes the same status and device-info reset as onUpdateAvailable, but
                    // it does not stop polling, since this path runs only when localUpgrade is
                    // false.
                    camera.setUpdateStatus(UpdateStatus.UNKNOW);
                    camera.setDevInfo(null);
                }
            }.start();
        }

    }

    private void cancelProgressTimer() {
        // Safe to call when no countdown exists; afterwards a new startCountdown may create one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        cancelProgressTimer();
        // Polling is only started by startUpgrade when localUpgrade is true, so only then is there
        // polling to stop.
        if (localUpgrade) {
            presenter.stopPolling();
        }
    }

    /**
     * Static, with a weak reference, so messages that are still queued do not keep a finished
     * activity alive.
     */
    private static class UpgradeStateHandler extends Handler {
        /**
         * May be null after the activity is collected; handleUpgradeState checks for that.
         */
        WeakReference<FirmwareUpgradeActivity> activityRef;

        UpgradeStateHandler(FirmwareUpgradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any message id other than the one case below is ignored.
            super.handleMessage(msg);
            switch (msg.what) {
                // CGI_ONLINE_UPGRADE_STATE
                case 42019:
                    String eventText = (String) msg.obj;
                    handleUpgradeState(eventText, activityRef.get());
                    break;
            }
        }

        private void handleUpgradeState(String eventText, FirmwareUpgradeActivity activityRef) {
            Logger.d("FirmwareUpgradeActivity", "event message(CGI_ONLINE_UPGRADE_STATE):" + eventText);
            // Empty events, and events for a screen already collected, are dropped before parsing.
            if (activityRef == null || TextUtils.isEmpty(eventText)) return;
            try {
                JSONObject json = new JSONObject(eventText);
                // A missing or null field counts as 0, so an event without Errno or state is
                // handled as success with state 0 and starts the countdown.
                int state = !json.isNull("state") ? json.getInt("state") : 0;
                int progress = !json.isNull("progress") ? json.getInt("progress") : 0;
                int Errno = !json.isNull("Errno") ? json.getInt("Errno") : 0;
                // Only Errno 0 looks at state. Every other value, listed or not, ends in
                // showError.
                switch (Errno) {
                    case 0:
                        // success
                        switch (state) {
                            // States outside 0 to 3 under Errno 0 change nothing.
                            case 0:
                                activityRef.startProgressTimer();
                                break;
                            case 1:
                                activityRef.showDownloadProgress(progress);
                                break;
                            case 2:
                                activityRef.showError();
                                break;
                            case 3:
                                activityRef.showDownloadProgress(100);
                                break;
                        }
                        break;
                    case 1:
                    case 2:
                        activityRef.showError();
                        break;
                    case 255:
                        // failed
                        activityRef.showError();
                        break;
                    default:
                        activityRef.showError();
                }
            } catch (JSONException e) {
                // Text that is not valid JSON only produces a stack trace, and the screen stays as
                // it was.
                e.printStackTrace();
            }
        }
    }

}
