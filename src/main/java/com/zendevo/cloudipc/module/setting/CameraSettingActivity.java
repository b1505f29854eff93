/*
 * Shows the settings screen for the camera held in the app cache under "global_current_camera".
 * Work goes to a SettingPresenter, whose results come back through the SettingView callbacks here.
 * create binds the views and runs initControls, which builds the presenter, reads the camera and
 * starts a delete pre-check. onResume reloads sleep state and product info, and refreshProductInfo
 * sets which rows are visible and requests the per-feature settings. Deleting goes through
 * deleteCheckState, a stored pre-check result, and ends in responseCallback, which removes the
 * camera and opens MainActivity.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.RequestManager.ApiRequest;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.setting.alert.AlarmDetectionActivity;
import com.zendevo.cloudipc.module.setting.presenter.SettingPresenter;
import com.zendevo.cloudipc.module.setting.view.SettingView;
import com.zendevo.cloudipc.request.DeleteCameraCheckRequest;
import com.zendevo.cloudipc.request.DeleteCameraRequest;
import com.zendevo.cloudipc.request.DeleteSharedCameraRequest;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnClickListener for the onClick that the binder's listeners call. SettingView is the
 * set of callbacks the presenter reports through.
 */
public class CameraSettingActivity extends BaseActivity implements OnClickListener, SettingView {
    private final String tag = "CameraSettingActivity";
    /**
     * These are the three values deleteCheckState takes. unknownState means there is no usable
     * pre-check answer, so confirmDeleteCamera asks the server. stateYes opens the delete dialog
     * directly. stateNo shows the extra warning first.
     */
    private final int unknownState = -1;
    private final int stateNo = 0;
    private final int stateYes = 1;
    private SettingPresenter presenter;
    /**
     * True between onResume and onPause. The delete click and both delete dialogs return early
     * while it is false, so no delete dialog opens on a paused screen.
     */
    private boolean resumed = false;
    private IpcCamera currentCamera;
    /**
     * Set by requestDeleteCheck at start and by responseCallback later. A server answer of 0 gives
     * stateYes and any other Integer gives stateNo. A failure or a non-Integer answer resets it to
     * unknownState.
     */
    private int deleteCheckState = unknownState;
    /**
     * Set only by showSwitchState. It stays false until the presenter reports, so
     * SDPlayBackSetting opens by default.
     */
    private boolean useXhPlayback = false;
    /**
     * The binder sets these fields when ButterKnife.bind runs in create and nulls them in its
     * unbind, so they are null before create.
     */
    @BindView(R.id.tv_myplan)
    View tv_myplan;
    @BindView(R.id.ly_myplan)
    View ly_myplan;
    @BindView(R.id.ll_sleep_mode)
    View ll_sleep_mode;
    @BindView(R.id.ly_network)
    View ly_network;
    // 当前Wi-Fi SSID
    @BindView(R.id.tv_wifi_ssid)
    TextView tv_wifi_ssid;
    // 固件有更新时显示新标记
    @BindView(R.id.imgv_firmware_new)
    ImageView imgv_firmware_new;
    // wlan
    @BindView(R.id.imgv_wlan)
    ImageView imgv_wlan;
    @BindView(R.id.tv_sd_playback)
    View tv_sd_playback;
    @BindView(R.id.tv_alarm)
    View tv_alarm;
    @BindView(R.id.ly_sync_time)
    View ly_sync_time;
    @BindView(R.id.ly_firmwareUpgrade)
    View ly_firmwareUpgrade;
    @BindView(R.id.ly_shareCamera)
    View ly_shareCamera;
    @BindView(R.id.ly_advanced_setting)
    View ly_advanced_setting;
    @BindView(R.id.ll_favor_setting)
    View ll_favor_setting;
    @BindView(R.id.rl_camera_sleep_mode)
    View rl_camera_sleep_mode;
    @BindView(R.id.tb_sleep_switch)
    ToggleButton tb_sleep_switch;
    @BindView(R.id.tv_share_status)
    TextView tv_share_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // setContentView must run before ButterKnife.bind, which looks up every view by id in this
        // layout and throws if one is missing.
        setContentView(R.layout.camera_setting);

        // 绑定Butterknife
        ButterKnife.bind(this);
        // 添加此界面到前台栈集合
        AppGlobals.foregroundActivities.add(CameraSettingActivity.this);
        // 初始化界面
        initControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Runs each time the screen comes back, so sleep state and product info are fetched again.
        // Nothing happens when the cache held no camera.
        if (currentCamera != null) {
            presenter.loadSleepState(currentCamera);
            presenter.loadProductAllInfo(currentCamera);
            // 固件升级
            if (currentCamera.getUpdateStatus() == UpdateStatus.HASNEWVERSION) {
                imgv_firmware_new.setVisibility(View.VISIBLE);
            } else {
                imgv_firmware_new.setVisibility(View.GONE);
            }
            // 获取摄像机分享状态
            if (currentCamera.getSleepState() != SleepState.SLEEP && CommonUtils.isShareEnabled()) {
                // Reached only for a camera that is not asleep while sharing is enabled. The
                // answer arrives through showOnlineStatus; otherwise tv_share_status keeps
                // whatever it showed before.
                presenter.queryOnlineStatus(currentCamera);
            }
        }
    }

    private void initControls() {
        // The presenter is created here and told to report back to this activity. onResume and the
        // click handlers call it without a null check.
        presenter = new SettingPresenter();
        presenter.setView(this);
        // 从缓存获取当前显示摄像机
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // The pre-check starts early so deleteCheckState may already hold the answer by the time
        // the user taps delete. In that case no request is sent then.
        requestDeleteCheck();
        Logger.info(tag, "CameraSetting--------initControl-------currCam is null---->" + (null == currentCamera));
        // Title
        TextView title = (TextView) findViewById(R.id.navigate_title);
        title.setText(getResources().getString(R.string.setting));
        if (currentCamera != null) {
            // The answer to loadSwitchState arrives through showSwitchState and decides which SD
            // playback screen opens.
            presenter.loadSwitchState(currentCamera.getHandlerId());
        }
        // 缓存中的当前摄像机
        if (currentCamera != null) {
            // 摄像机功能显示与隐藏
            updateFeatureVisibility();
        }
    }

    @OnClick({R.id.btn_navigate_left, R.id.ly_network, R.id.ly_firmwareUpgrade, R.id.ly_advanced_setting,
            R.id.tv_sd_playback, R.id.tv_alarm, R.id.ly_sync_time, R.id.ly_delete_camera, R.id.ly_cameraInfo,
            R.id.ly_shareCamera, R.id.rl_camera_sleep_mode, R.id.ly_reboot_camera, R.id.tb_sleep_switch, R.id.ly_myplan,
            R.id.tv_myplan, R.id.ly_camera_power_frequency, R.id.btn_alexa_wake_up, R.id.ly_record_duration_setting})
    @Override
    public void onClick(View v) {
        // Wherever a case calls isCameraNotReady, the null check comes first, because that method
        // dereferences currentCamera.
        switch (v.getId()) {
            // 返回事件
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            // wifi设置
            case R.id.ly_network:
                if (currentCamera == null) {
                    Logger.info(tag, "wifi设置 camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                if (currentCamera != null && currentCamera.getDefaultRole() == UserLevel.ADMIN)// 只有admin权限账号才可以进入wifi设置
                {
                    if (!TextUtils.isEmpty(currentCamera.getDeviceId())) {
                        // Clears the saved per-device flag before network setup opens. A camera
                        // with an empty device id is skipped because it has no key to store under.
                        AppPreferences saveFlagPreferences = new AppPreferences(CameraSettingActivity.this);
                        saveFlagPreferences.saveCameraFlag(currentCamera.getDeviceId(), false);
                    }
                    // Passes the camera to the next screen through the cache, under the same key
                    // it was read from.
                    ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                    ActivityUtil.startActivityWithTransition(this, NetworkActivity.class, false, true);
                } else {
                    // Users without the admin role only get a permission tip, and nothing opens.
                    popwindow.showTip(ly_include, R.string.fs_setup_permission_err);
                }
                break;
            // 报警设置
            case R.id.tv_alarm:
                if (currentCamera == null) {
                    Logger.info(tag, "告警设置 camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, AlarmDetectionActivity.class, false, true);
                break;
            case R.id.tv_sd_playback:
                if (currentCamera == null) {
                    Logger.info(tag, "sd_playback camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                if (useXhPlayback) {
                    ActivityUtil.startActivityWithTransition(this, SDPlayBackSettingXh.class, false, true);
                } else {
                    ActivityUtil.startActivityWithTransition(this, SDPlayBackSetting.class, false, true);
                }
                break;
            case R.id.ly_camera_power_frequency:// 摄像机频率设置
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, CameraPowerFrequencyActivity.class, false, true);
                break;
            // 云服务购买
            case R.id.tv_myplan:
            case R.id.ly_myplan:
                if (currentCamera == null) {
                    Logger.info(tag, "订单 camera is null");
                    return;
                }
                // For the plan screen, the camera goes into the cache under
                // AppConstants.paymentCameraKey instead of the usual key.
                Intent intent = new Intent(this, CloudServiceProductH5Activity.class);

                startActivity(intent);
                ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, currentCamera);
                break;
            // 固件升级
            case R.id.ly_firmwareUpgrade:
                if (currentCamera == null) {
                    Logger.info(tag, "固件升级 camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, FirmwareUpgradeActivity.class, false, true);
                break;
            // 设备分享
            case R.id.ly_shareCamera:
                if (currentCamera != null) {
                    // The share screen receives only the device id, as an intent extra keyed
                    // share_camera_mac, not the whole camera object.
                    Map<String, Serializable> extraMap = new HashMap<>();
                    extraMap.put("share_camera_mac", currentCamera.getDeviceId());

                    ActivityUtil.startActivityWithExtras(this, ShareCameraActivity.class, false, extraMap);
                }
                break;
            // 同步时间
            case R.id.ly_sync_time:
                if (currentCamera == null) {
                    Logger.info(tag, "同步时间 camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                // The progress indicator stays up until showSystemTime or showSystemTimeError
                // hides it.
                showProgress();
                presenter.loadSystemTime(currentCamera);
                break;
            // 摄像机高级设置
            case R.id.ly_advanced_setting:
                if (currentCamera == null) {
                    Logger.info(tag, " camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                ActivityUtil.startActivityWithTransition(this, CameraAdvancedSettingActivity.class, false, true);
                break;
            case R.id.tb_sleep_switch:
                if (currentCamera == null) {
                    Logger.info(tag, "sleep camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                // The toggle has already flipped before onClick runs, so isChecked holds the
                // requested state. It stays disabled until onSleepToggled or onSleepToggleFailed
                // re-enables it, which blocks a second request while one is pending.
                if (tb_sleep_switch.isEnabled()) {
                    tb_sleep_switch.setEnabled(false);
                    boolean isChecked = tb_sleep_switch.isChecked();
                    this.presenter.setSleepMode(currentCamera, isChecked);
                }
                break;
            case R.id.rl_camera_sleep_mode:
                if (currentCamera == null) {
                    Logger.info(tag, "重启 camera is null");
                    return;
                }
                // Tapping the sleep row itself only runs the readiness check, which may show a tip
                // and reload product info. The switch inside the row has its own case.
                if (isCameraNotReady()) return;
                break;
            case R.id.ly_delete_camera:
                if (currentCamera == null) {
                    Logger.info(tag, "delete camera is null");
                    return;
                }
                // Delete depends on resumed instead of readiness, so it still works for a camera
                // whose handle or product info is missing.
                if (!resumed) {
                    return;
                }
                // Picks one of three paths by share state. SHARED asks for confirmation and then
                // calls deleteCameraRemotely. SHARE warns first and then joins the normal path.
                // Any other state goes straight to confirmDeleteCamera.
                if (currentCamera.getShareState() == ShareStatus.SHARED) {
                    showSharedDeleteDialog(currentCamera);
                } else if (currentCamera.getShareState() == ShareStatus.SHARE) {
                    showShareDeleteDialog(currentCamera);
                } else {
                    confirmDeleteCamera(currentCamera);
                }
                break;
            case R.id.ly_reboot_camera:
                if (currentCamera == null) {
                    Logger.info(tag, "重启 camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                showRestartDialog();
                break;
            case R.id.ly_cameraInfo:
                if (currentCamera == null) {
                    Logger.info(tag, "摄像机信息 camera is null");
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, CameraInfoActivity.class, false, true);
                break;
            case R.id.btn_alexa_wake_up:
                if (currentCamera == null) {
                    Logger.info(tag, "sleep camera is null");
                    return;
                }
                if (isCameraNotReady()) return;
                // Wakes the camera by asking for sleep off. Unlike the toggle case, it does not
                // disable tb_sleep_switch first, so a pending toggle request does not block it.
                this.presenter.setSleepMode(currentCamera, false);
                break;
            case R.id.ly_record_duration_setting:
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(this, IPCRecordModeSettingActivity.class, false,
                        true);
                break;
            default:
                break;
        }
    }

    private void confirmDeleteCamera(final IpcCamera ipc) {
        if (ipc == null) {
            Logger.info(tag, "delete camera is null");
            return;
        }
        // Example: the early check failed, so deleteCheckState is -1. A tap then shows progress
        // and sends the check through responseCallback, which hides the progress, opens the
        // matching dialog and stores the answer, so a second tap skips the request.
        if (deleteCheckState == stateNo) {
            showDeleteCheckDialog();
        } else if (deleteCheckState == stateYes) {
            showDeleteCameraDialog();
        } else {
            showProgress();
            final DeleteCameraCheckRequest request = new DeleteCameraCheckRequest(ipc);
            ApiRequest apiRequest = RequestManager.newRequest(responseCallback, request);
            apiRequest.setPriority(Request.Priority.HIGH);
            RequestManager.getInstance().add(apiRequest.build());
        }
    }

    /**
     * Uses the generic confirm layout with the shared-device text. Continue calls
     * deleteCameraRemotely, bypassing the pre-check and the delete-files dialog.
     */
    private void showSharedDeleteDialog(final IpcCamera camera) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        sure.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.shared_device_delete_tip);

        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCameraRemotely(camera);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends DeleteSharedCameraRequest by device id, and returns at once when there is no camera or
     * id. It uses its own listener rather than responseCallback, so deleteCheckState is not
     * touched.
     */
    private void deleteCameraRemotely(final IpcCamera camera) {
        if (camera == null || TextUtils.isEmpty(camera.getDeviceId())) {
            return;
        }
        DeleteSharedCameraRequest request =
                new DeleteSharedCameraRequest(camera.getDeviceId());

        ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                hideProgress("");
                // release2 runs on a new thread, and the list, database and activity cleanup below
                // proceeds without waiting for it.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        camera.release2();
                    }
                }).start();
                AppGlobals.cameraList.remove(camera);
                DatabaseOps.deleteCamera(camera);
                // Finishes every activity in AppGlobals.foregroundActivities, this one included,
                // then starts MainActivity.
                for (Activity activity : AppGlobals.foregroundActivities) {
                    activity.finish();
                }
                ActivityUtil.startActivity(CameraSettingActivity.this, MainActivity.class, true);
            }

            @Override
            public void onResponseFailed(Response2 response, int id, String msg) {
                // On failure only the progress indicator is hidden. The camera stays in the list
                // and database, and no tip is shown.
                hideProgress("");
            }
        }, request);
        apiRequest.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().add(apiRequest.build());
    }

    private void showShareDeleteDialog(final IpcCamera camera) {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        sure.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.share_device_delete_tip);

        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // After this warning, the owner's delete continues on the normal path, which
                // depends on deleteCheckState.
                confirmDeleteCamera(camera);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * <p>
     * Description 控制设置的UI显示
     */
    private void updateFeatureVisibility() {
        // Returns early when there is no camera or the views are not bound yet.
        if (currentCamera == null || ly_network == null || tv_sd_playback == null) {
            return;
        }
        // wifi SSID
        ly_network.setVisibility((CommonUtils.supportsWifiSetting(currentCamera) ? View.VISIBLE :
                View.GONE));
        if (CommonUtils.supportsSdPlayback(currentCamera)) {
            tv_sd_playback.setVisibility(View.VISIBLE);
        } else {
            tv_sd_playback.setVisibility(View.GONE);
        }
        // 是否支持手动睡眠模式
        if (CommonUtils.supportsManualSleep(currentCamera))
            rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        else
            rl_camera_sleep_mode.setVisibility(View.GONE);
        // 固件升级
        ly_firmwareUpgrade.setVisibility(View.VISIBLE);
        // The plan row is shown only when getCloudFlag() is exactly 1. ly_myplan is always hidden
        // here, but onSleep shows it by the same flag.
        tv_myplan.setVisibility(currentCamera.getCloudFlag() == 1 ? View.VISIBLE : View.GONE);
        ly_myplan.setVisibility(View.GONE);

    }

    private void updateSettingsLayout() {
        // Reverses the sleeping layout that onSleep sets: the sleep section is hidden, and the
        // advanced and favourite rows come back.
        ll_sleep_mode.setVisibility(View.GONE);

        ly_advanced_setting.setVisibility(View.VISIBLE);

        if (CommonUtils.supportsManualSleep(currentCamera)) {
            this.rl_camera_sleep_mode.setVisibility(View.VISIBLE);
        } else {
            this.rl_camera_sleep_mode.setVisibility(View.GONE);
        }

        ll_favor_setting.setVisibility(View.VISIBLE);

        // The visibility steps above run even without a camera, and everything below needs one.
        // Each presenter load answers through its matching show or error callback.
        if (currentCamera == null) return;

        // The wlan icon appears only when preferences hold saved Wi-Fi for this device id.
        imgv_wlan.setVisibility(new AppPreferences(this).hasWifiSaved(currentCamera.getDeviceId()) ?
                View.VISIBLE :
                View.GONE);
        // 获取wifi信息
        if (CommonUtils.supportsWifiSetting(currentCamera)) {
            presenter.loadWifiConfig(currentCamera);
        }

        if (CommonUtils.supportsMusicPlay(currentCamera)) {
            presenter.loadMusicPlayState(currentCamera);
        }

        CommonUtils.supportsOsd(currentCamera);

        // OSD settings and device status are requested for every camera, unlike the feature-gated
        // loads around them.
        presenter.loadOsdSetting(currentCamera);

        presenter.loadDeviceStatus(currentCamera);

        if (CommonUtils.supportsRecordMode(currentCamera)) {
            this.presenter.loadIntSetting(currentCamera);
        }

        if (CommonUtils.supportsAlarm(currentCamera)) {
            this.presenter.loadStringToggle(currentCamera);
        }

        if (CommonUtils.supportsIndicatorLight(currentCamera)) {
            this.presenter.loadFlagSetting(currentCamera);
        }

        // The alarm row is shown regardless of supportsAlarm, which only decides whether its
        // toggle state is loaded.
        tv_alarm.setVisibility(View.VISIBLE);
    }

    /**
     * Precondition: currentCamera is not null. The camera counts as ready when verifyHandle() is
     * true and product info has arrived. Otherwise this shows a still-connecting tip, requests
     * product info again and returns true so the caller stops.
     */
    private boolean isCameraNotReady() {
        boolean isNotReady = true;
        if (currentCamera.verifyHandle() && currentCamera.getProductInfo() != null) {
            isNotReady = false;
        } else {
            popwindow.showTip(ly_include, R.string
                    .setting_logining_device);
            this.presenter.loadProductAllInfo(currentCamera);
        }
        return isNotReady;
    }

    @Override
    public void refreshProductInfo() {
        // Order matters here: rows are shown or hidden by feature support first, then the layout
        // is filled and per-feature settings are requested, and device info is fetched last.
        updateFeatureVisibility();
        updateSettingsLayout();
        presenter.fetchDevInfo(currentCamera);
    }

    /**
     * description 获取wifi信息成功回调
     */
    @Override
    public void showWifiConfig(WifiConfig wc) {
        // An ssid of "-1" leaves the text unchanged. wc itself is dereferenced without a check, so
        // it must not be null.
        if (tv_wifi_ssid != null && !wc.ssid.equals("-1")) {
            Logger.info(tag, "wifissid----------------->" + wc.ssid);
            tv_wifi_ssid.setText(wc.ssid);
        }
    }

    @Override
    public void onOsdFlagSaved() {

    }


    /**
     * description 同步时间成功回调
     */
    @Override
    public void showSystemTime(String time) {
        // The time string is not displayed; success only hides the progress indicator from the
        // sync click and shows a toast.
        hideProgress(0);
        ToastUtils.showCustomToast(this, getResources().getString(R.string.fs_sync_time_to_cam_succ));
    }

    /**
     * description 同步时间失败回调
     */
    @Override
    public void showSystemTimeError() {
        hideProgress(0);
        ToastUtils.showCustomToast(this, getResources().getString(R.string.fs_sync_time_to_cam_fail));
    }

    @Override
    public void onOsdFlagFailed() {
    }

    @Override
    public void showMusicPlayState(MusicPlayStateInfo music_play_state) {
        if (currentCamera == null) {
            return;
        }
    }

    @Override
    public void showMusicSetResult(String version) {
    }

    @Override
    public void onOptionApplied() {
    }

    @Override
    public void showOsdSettingError() {
    }

    @Override
    public void showStringToggleError() {
    }

    @Override
    public void onIntSettingFailed(int value) {
    }

    @Override
    public void onOsdSaveFailed() {
    }

    @Override
    public void onOsdOptionFailed() {
    }

    @Override
    public void onMusicSetFailed() {
    }

    @Override
    public void showStringSettingError() {
    }

    @Override
    public void onDelayFailed() {
    }

    @Override
    public void onIndexFailed() {
    }

    @Override
    public void showMusicLoadError() {
    }

    @Override
    public void showFlagSettingError() {
    }

    @Override
    public void onMusicPlaying() {
        if (currentCamera == null) {
            return;
        }
    }

    @Override
    public void onMusicPlayFailed() {
        if (currentCamera == null) {
            return;
        }
    }

    @Override
    public void onMusicStopped() {
        if (currentCamera == null) {
            return;
        }
    }

    @Override
    public void showToggleSetting(boolean on) {
        if (currentCamera == null) {
            return;
        }
    }

    @Override
    public void showDeviceStatusError() {
    }

    @Override
    public void showDeviceStatus() {
    }

    @Override
    public void onToggleApplied() {
    }

    @Override
    public void onOsdSaved() {
    }

    @Override
    public void onOsdOptionSaved() {
    }

    @Override
    public void onIntSettingApplied(int recordMode) {
    }

    @Override
    public void showOsdSetting(OSDSetting osd) {
        // Only logs the three OSD flags; no view on this screen displays them.
        Logger.info(tag, "osd.isEnableTimeStamp----------: " + osd.isEnableTimeStamp);
        Logger.info(tag, "osd.isEnableDevName-------------: " + osd.isEnableDevName);
        Logger.info(tag, "osd.isEnableTempAndHumid-------------: " + osd.isEnableTempAndHumid);
    }

    @Override
    public void showStringSetting(String ip) {
    }

    @Override
    public void showStringToggle(boolean alarm_status) {
    }

    @Override
    public void onDelayApplied() {
    }

    @Override
    public void onOptionFailed() {

    }

    @Override
    public void showSleepStateError() {

    }

    @Override
    public void showFlagSetting(boolean isCurrentEnable) {
    }

    @Override
    public void showTimeZone(int recordMode) {
    }

    @Override
    public void onIntSettingDone(int frequency) {
    }

    @Override
    public void onIndexApplied() {
    }

    /**
     * description 摄像机重启成功回调
     */
    @Override
    public void onRebootDone() {
        hideProgress(0);
        ToastUtils.showCustomToast(this,
                getResources().getString(R.string.setting_restart_camera_success));
    }

    /**
     * description 摄像机重启失败回调
     */
    @Override
    public void onRebootFailed() {
        hideProgress(0);
        ToastUtils.showCustomToast(this, getResources().getString(R.string.setting_restart_camera_fail));
    }

    /**
     * description 摄像机休眠时的UI控制显示
     */
    @Override
    public void onSleep() {
        // While the camera sleeps, only the sleep section and the plan row, when getCloudFlag() is
        // 1, stay visible. onSleepToggled(false) restores the other rows.
        ly_firmwareUpgrade.setVisibility(View.GONE);
        ly_network.setVisibility(View.GONE);
        tv_sd_playback.setVisibility(View.GONE);
        tv_alarm.setVisibility(View.GONE);
        ly_sync_time.setVisibility(View.GONE);
        ly_shareCamera.setVisibility(View.GONE);
        ll_sleep_mode.setVisibility(View.VISIBLE);
        this.ly_advanced_setting.setVisibility(View.GONE);
        rl_camera_sleep_mode.setVisibility(View.GONE);
        // currentCamera is dereferenced without a check, so this method must only run while a
        // camera is set.
        ly_myplan.setVisibility(currentCamera.getCloudFlag() == 1 ? View.VISIBLE :
                View.GONE);
        ll_favor_setting.setVisibility(View.GONE);
    }

    /**
     * description 表示摄像机的手动休眠开关状态
     */
    @Override
    public void showSleepState(boolean manualSleepSwitchOn) {
        // Only sets the checked state and does not re-enable the switch, so a pending toggle
        // request stays blocked.
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(manualSleepSwitchOn);
        }
    }

    /**
     * Not part of SettingView. It clears the switch without changing whether it is enabled.
     */
    public void onSleepSwitchOff() {
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setChecked(false);
        }
    }

    @Override
    public void onSleepToggled(boolean isCurrentEnable) {
        // Example: the user turns the switch on, and onClick disables it and sends true. This
        // callback then gets true, hides the rows through onSleep, re-enables the switch and sets
        // it to the confirmed value. With false, the normal rows and per-feature loads return
        // instead.
        if (isCurrentEnable) {
            onSleep();
        } else {
            updateFeatureVisibility();
            // 更新UI
            updateSettingsLayout();
        }
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            tb_sleep_switch.setChecked(isCurrentEnable);
        }
    }

    /**
     * description 设置摄像机休眠开关失败时回调
     */
    @Override
    public void onSleepToggleFailed() {
        if (tb_sleep_switch != null) {
            tb_sleep_switch.setEnabled(true);
            // The switch already shows the state the user's tap requested, so flipping it restores
            // the state from before the tap. For example, a failed request to turn sleep on leaves
            // the switch off.
            tb_sleep_switch.setChecked(!tb_sleep_switch.isChecked());
        }
    }

    @Override
    public void showOnlineStatus(boolean needShared) {
        // needShared picks the on or off text; nothing changes while the view is unbound.
        if (tv_share_status != null) {
            if (needShared) {
                tv_share_status.setText(R.string.s_on);
            } else {
                tv_share_status.setText(R.string.s_off);
            }
        }
    }

    @Override
    public void showSwitchState(boolean useXhPlayback) {
        this.useXhPlayback = useXhPlayback;
    }

    @Override
    public void onToggleFailed() {
    }

    @Override
    public void showMusicVolume() {
    }

    @Override
    public void showMusicSetting() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing resumed makes the delete click and both delete dialogs return early until the
        // next onResume.
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null if initControls never ran; otherwise this view is detached from it.
        if (presenter != null)
            presenter.detachView();
    }

    @Override
    public void destroy() {
        // Removes this activity from the list that create added it to.
        AppGlobals.foregroundActivities.remove(this);
    }

    @Override
    protected float getDensity(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.density;
    }

    /**
     * Kept as a field so the button listeners built in showDeleteCameraDialog can dismiss it. Each
     * call replaces it with a new dialog.
     */
    private Dialog deleteDialog = null;

    private void showDeleteCameraDialog() {
        if (!resumed) {
            return;
        }
        deleteDialog = new AlertDialog.Builder(this, R.style.myDialog).create();

        // The content layout is set after show() because AlertDialog installs its own content when
        // it is first shown, which would replace a layout set earlier.
        deleteDialog.show();
        final Window window = deleteDialog.getWindow();
        if (window != null) {
            // 绑定消息框
            window.setContentView(R.layout.delete_camera);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 300 density-independent pixels: at density 2.0 that is 600 px, and at 3.0
            // it is 900 px.
            params.width = (int) (300 * getDensity(this));
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            TextView btnComplete = (TextView) window.findViewById(R.id.delete_ok);
            TextView btnCancel = (TextView) window.findViewById(R.id.delete_cancel);
            final CheckedTextView checkBox = (CheckedTextView) window.findViewById(R.id.checkBox_delete_file);
            // The checkbox starts from AppGlobals.isDeleteFileChecked. CheckedTextView does not toggle
            // itself on click, so the listener flips it, then saves the choice in preferences and
            // in AppGlobals.isDeleteFileChecked.
            checkBox.setChecked(AppGlobals.isDeleteFileChecked);
            checkBox.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                    new AppPreferences(CameraSettingActivity.this).saveDeleteFileChecked(checkBox
                            .isChecked());
                    AppGlobals.isDeleteFileChecked = checkBox.isChecked();
                }
            });
            btnComplete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancelToast();
                    deleteDialog.dismiss();
                    if (currentCamera != null) {
                        // History files are deleted before the server request is sent, so they are
                        // gone even if that request then fails.
                        if (checkBox.isChecked()) {
                            FileUtil.deleteHistoryFiles(currentCamera);
                        }
                        // Notifications are cleared only when this camera's device id matches
                        // AppGlobals.lastAlarmDevice. The answer is handled by the "DeleteCameraEntity"
                        // branch of responseCallback.
                        if (AppGlobals.lastAlarmDevice != null && AppGlobals.lastAlarmDevice.getDeviceId()
                                .equals(currentCamera.getDeviceId())) {
                            if (CommonUtils.notificationManager != null) {
                                CommonUtils.notificationManager.cancelAll();
                            }
                        }
                        // Both branches of responseCallback hide this progress indicator first.
                        showProgress();
                        DeleteCameraRequest request = new DeleteCameraRequest(currentCamera);
                        ApiRequest apiRequest = RequestManager.newRequest(responseCallback, request);
                        apiRequest.setPriority(Request.Priority.HIGH);
                        RequestManager.getInstance().add(apiRequest.build());
                    }
                }
            });
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtils.cancelToast();
                    deleteDialog.dismiss();
                }
            });

        }
    }

    /**
     * The extra warning shown when the pre-check answered with a non-zero value. Continue leads to
     * the regular delete dialog, and Cancel ends the flow.
     */
    private void showDeleteCheckDialog() {
        if (!resumed) {
            return;
        }
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        sure.setText(R.string.s_continue);
        cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.delete_camera_check_tip);

        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showDeleteCameraDialog();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The quiet form of the pre-check. Unlike responseCallback, it only records the answer in
     * deleteCheckState and shows no dialog or progress. Nothing is sent without a camera.
     */
    private void requestDeleteCheck() {
        if (currentCamera == null) {
            return;
        }
        final DeleteCameraCheckRequest request = new DeleteCameraCheckRequest(currentCamera);
        ApiRequest apiRequest = RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                if (data instanceof Integer) {
                    if ((Integer) data == 0) {
                        deleteCheckState = stateYes;
                    } else {
                        deleteCheckState = stateNo;
                    }
                } else {
                    deleteCheckState = unknownState;
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int id, String msg) {
                deleteCheckState = unknownState;
            }
        }, request);
        apiRequest.setPriority(Request.Priority.HIGH);
        RequestManager.getInstance().add(apiRequest.build());
    }

    private void showRestartDialog() {
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView sure = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_delete_title);
        sure.setText(R.string.s_ok);
        cancel.setText(R.string.s_cancel);
        tv_title.setText(R.string.setting_restart_camera_confirm_tip);

        sure.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The progress indicator stays up until onRebootDone or onRebootFailed hides
                // it.
                showProgress();
                // 发送重启摄像机指令
                presenter.rebootCamera(currentCamera);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Shared listener for the check sent from confirmDeleteCamera and the delete sent from
     * showDeleteCameraDialog. It tells them apart by response entity name; any other entity name
     * only hides the progress indicator.
     */
    ResponseListener responseCallback = new ResponseListener() {
        @Override
        public void onResponseSucceed(Response2 response, Object data) {
            hideProgress(0);
            if (response.getEntityName().equals("DeleteCameraCheckEntity")) {
                if (data instanceof Integer) {
                    if ((Integer) data == 0) {
                        // 显示提示
                        showDeleteCameraDialog();
                        deleteCheckState = stateYes;
                    } else {
                        showDeleteCheckDialog();
                        deleteCheckState = stateNo;
                    }
                } else {
                    // A non-Integer answer resets the state and opens no dialog. The next delete
                    // tap then sends the check again.
                    deleteCheckState = unknownState;
                }
            } else if (response.getEntityName().equals("DeleteCameraEntity")) {
                if (currentCamera != null) {
                    // Same cleanup as in deleteCameraRemotely: release on a new thread, remove the
                    // camera from the list and the database, finish every foreground activity,
                    // then start MainActivity.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            currentCamera.release2();
                        }
                    }).start();
                    AppGlobals.cameraList.remove(currentCamera);
                }
                // 操作数据库
                DatabaseOps.deleteCamera(currentCamera);
                for (Activity activity : AppGlobals.foregroundActivities) {
                    activity.finish();
                }
                ActivityUtil.startActivity(CameraSettingActivity.this, MainActivity.class, true);
            }
        }

        @Override
        public void onResponseFailed(Response2 response, int errno, String errorMsg) {
            hideProgress(0);
            if (response.getEntityName().equals("DeleteCameraCheckEntity")) {
                // A failed check does not stop the delete: the delete dialog opens anyway, and
                // deleteCheckState keeps its previous value.
                showDeleteCameraDialog();
            } else if (response.getEntityName().equals("DeleteCameraEntity")) {
                // errno 30041 shows the login-expired tip, while NETWORK_ERROR and every other
                // code show the same remove-device error. popwindow is checked for null before
                // each tip.
                switch (errno) {
                    case 30041:
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.s_login_expired);
                        }
                        break;
                    case RequestManager.NETWORK_ERROR:
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                    default:
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.s_err_remove_device);
                        }
                        break;
                }
            }
        }
    };
}
