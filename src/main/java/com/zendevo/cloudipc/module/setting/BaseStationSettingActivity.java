/*
 * Runs the base-station settings screen. It reads the current station from the application cache,
 * binds its views, and turns taps into either presenter requests or launches of sub-screens,
 * re-caching the station before each launch. A StationSettingPresenter, registered with CgiManager
 * in initData and unregistered in destroy, reports results through the NetworkConfigView
 * callbacks. Most of those callbacks return early unless the resumed flag is set; onResume sets it
 * and onPause clears it. Deletion starts with deleteCamera, and only the confirmation dialog in
 * onDeleteCheckPassed issues deleteStation.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.zendevo.cloudipc.module.live.LiveAccountConfirmActivity;
import com.zendevo.cloudipc.module.setting.presenter.StationSettingPresenter;
import com.zendevo.cloudipc.module.setting.view.NetworkConfigView;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings screen for a base station.
 */
public class BaseStationSettingActivity extends BaseActivity implements View.OnClickListener, NetworkConfigView {

    @BindView(R.id.ly_myplan_station)
    View mLyMyplanStation;

    @BindView(R.id.ly_stationInfo)
    View mLyStationInfo;

    @BindView(R.id.ly_sync_time_station)
    View mLySyncTimeStation;

    @BindView(R.id.ly_power_frequency)
    View mLyPowerFrrequency;


    @BindView(R.id.ly_bpi_setting)
    View mLyBpiSetting;

    @BindView(R.id.ly_storage_station)
    View mLyStorageStation;

    @BindView(R.id.ly_storage_container)
    View mLyStorageContainer;

    @BindView(R.id.ly_maintain)
    View mLyMaintain;

    @BindView(R.id.imgv_firmware_new_station)
    ImageView mImgvFirmwareNewStation;

    @BindView(R.id.ly_firmwareUpgrade_station)
    View mLyFirmwareUpgradeStation;

    @BindView(R.id.ly_restart)
    View mLyRestart;
    @BindView(R.id.ly_delete_station)
    View mLyDeleteStation;

    @BindView(R.id.tv_sys_time)
    TextView mTvTime;

    /**
     * Comes from the cache in initData and may be null, so every click branch that uses it checks
     * for null first.
     */
    private BaseStation currentStation;

    private StationSettingPresenter stationSettingPresenter;

    /**
     * Multiplier from getDensity used to size the dialogs. For example, 2.0 gives (int)(300 * 2.0)
     * = 600 pixels of width.
     */
    private float density;

    private final String logTag = "BaseStationSettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind looks views up. initData runs after
        // binding because it reads navigate_title from that layout. Joining foregroundActivities
        // lets onConnect finish this screen, and destroy removes it again.
        setContentView(R.layout.activity_station_setting);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initData();
    }

    // Presenter callbacks are ignored while the screen is not in the foreground.
    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Re-checks the station status each time the screen returns, and skips the check when no
        // station was cached.
        if (currentStation != null)
            stationSettingPresenter.checkStatus(currentStation);
    }

    private void initData() {
        stationSettingPresenter = new StationSettingPresenter(this);
        CgiManager.getInstance().register(stationSettingPresenter);
        // The station is taken only from the application cache under this key, the same key the
        // branches below write before opening a sub-screen.
        currentStation = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
        ((TextView) findViewById(R.id.navigate_title)).setText(getResources().getString(R.string.setting));
        density = getDensity(this);
    }

    @OnClick
    @Override
    public void onClick(View v) {
        // Each branch that needs a station logs and returns when it is null. Branches that talk to
        // the device also stop when handleNotLoggedIn starts a login instead.
        switch (v.getId()) {
            case R.id.ly_sync_time_station://同步时间
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                // The progress stays up until showGateway, hideLoading or onPause hides it.
                showProgress();
                stationSettingPresenter.setSystemTime(currentStation);
                break;

            case R.id.rl_local_storage:
                if (currentStation == null) {
                    Logger.log(logTag, "station is null");
                    return;
                }
                break;
            case R.id.ly_secutity_setting:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                // Re-stores the station under the key initData took it from before the sub-screen
                // opens.
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, BaseStationSecurityActivity.class, false, true);
                break;
            case R.id.ly_maintain:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, MaintainActivity.class, false, true);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;

            case R.id.ly_myplan_station:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                // Unlike the other sub-screens, the plan screen gets the station under the
                // payment_station key. It is also opened without the login check.
                ZendevoApplication.getInstance().putCache("payment_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, BaseStationMyPlanActivity.class, false, true);
                break;
            case R.id.ly_stationInfo:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, BaseStationInfoActivity.class, false, true);
                break;
            case R.id.ly_power_frequency:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, BpiPowerFrequencyActivity.class, false, true);
                break;
            case R.id.ly_firmwareUpgrade_station:
                if (currentStation == null) {
                    Logger.log(logTag, "station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, BSFirmwareUpgradeActivity.class, false, true);
                break;
            case R.id.ly_restart:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                // Restart asks for confirmation first. Only the OK button calls reboot, and both
                // buttons dismiss the dialog.
                final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.dialog_setting_confirm).setSize(
                        (int) (300 * density), WindowManager.LayoutParams.WRAP_CONTENT).build();
                dialog.setClickListener(R.id.tv_ok, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        stationSettingPresenter.reboot(currentStation);
                        dialog.dismiss();
                    }
                });
                dialog.setClickListener(R.id.tv_cancel, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ly_delete_station:
                if (currentStation == null) {
                    Logger.log(logTag, "delete basestation is null");
                    return;
                }
                showProgress();
                // This only starts the pre-delete step. onDeleteCheckPassed, onDeleteCheckRejected
                // and showDeleteFailed each hide the progress shown above.
                stationSettingPresenter.deleteCamera(currentStation);
                break;
            case R.id.ly_bpi_setting:
                if (currentStation == null) {
                    Logger.log(logTag, " station is null");
                    return;
                }
                if (handleNotLoggedIn())
                    return;
                ZendevoApplication.getInstance().putCache("global_current_station", currentStation);
                ActivityUtil.startActivityWithTransition(this, StationBpiListActivity.class, false, true);

                break;
             default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // Clears any progress left by a request whose result the resumed guard will now ignore.
        hideProgress(0);
    }

    /**
     * Shows the delete dialog. Confirming it removes the station. onDeleteCheckRejected's continue button also
     * leads here.
     */
    @Override
    public void onDeleteCheckPassed() {
        if (!resumed)
            return;
        hideProgress(0);
        // The checkbox starts from AppGlobals.isDeleteFileChecked, which holds the last choice
        // made.
        final CustomDialog dialog = new CustomDialog.Builder(this).setLayout(R.layout.delete_camera).setSize((int) (300 * density),
                WindowManager.LayoutParams.WRAP_CONTENT).setChecked(R.id.checkBox_delete_file, AppGlobals.isDeleteFileChecked).build();
        dialog.setClickListener(R.id.checkBox_delete_file, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckedTextView cv = (CheckedTextView) v;
                // The box is toggled by hand. The new state is stored both in preferences and in
                // AppGlobals, so the next dialog opens with it.
                cv.setChecked(!cv.isChecked());
                new AppPreferences(BaseStationSettingActivity.this).saveDeleteFileChecked(cv.isChecked());
                AppGlobals.isDeleteFileChecked = cv.isChecked();
            }
        });
        dialog.setClickListener(R.id.delete_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.cancelToast();
                dialog.dismiss();
                // The actual delete is issued only from here, with progress shown until a result
                // arrives.
                if (currentStation != null) {
                    showProgress();
                    stationSettingPresenter.deleteStation(currentStation);
                }
            }
        });
        dialog.setClickListener(R.id.delete_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.cancelToast();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onDeleteCheckRejected() {
        if (!resumed)
            return;
        hideProgress(0);
        // The shared confirm layout is relabelled with Continue and Cancel buttons and the
        // station-check tip as its title.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();
        TextView tv_delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView tv_delete = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
        tv_delete.setText(R.string.s_continue);
        tv_delete_cancel.setText(R.string.s_cancel);
        tvTitle.setText(R.string.delete_station_check_tip);
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // This calls onDeleteCheckPassed directly. That works because a tap can only happen while the
                // screen is resumed.
                onDeleteCheckPassed();
            }
        });
        tv_delete_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void showLoading() {
        if (!resumed)
            return;
        // Requires currentStation to be set, since it is dereferenced here. Loads the station's
        // system time and its device info.
        stationSettingPresenter.getSystemTime(currentStation.getDeviceHandle());
        stationSettingPresenter.loadDeviceInfo(currentStation);
    }

    @Override
    public void showAddress(String result) {
        if (!resumed)
            return;
        // Opens the live-account screen only when the result equals this station's device id,
        // passing the base-station device type as an extra.
        if (currentStation != null && currentStation.getDeviceId().equals(result)) {
            Map<String, Serializable> extras = new HashMap<String, Serializable>();
            extras.put("live_device_type", DeviceType.BASE_STATION.getValue());
            ActivityUtil.startActivityWithExtras(this, LiveAccountConfirmActivity.class, false, extras);
        }
    }

    // Returns true and starts a login when the station is not logged in yet.
    private boolean handleNotLoggedIn() {
        // Dereferences currentStation, so callers must check it for null first, as every onClick
        // branch does. When it returns true, the tap is dropped and a login is started.
        if (!currentStation.isLoggedIn()) {
            popwindow.showTip(ly_include, R.string.setting_logining_device);
            stationSettingPresenter.refreshStatus(currentStation);
            return true;
        }
        return false;
    }

    @Override
    public void showGateway(String result) {
        if (!resumed)
            return;
        hideProgress(0);
        // Shows the result as the station time and toasts sync success, closing out the progress
        // shown by the sync-time row.
        mTvTime.setText(result);
        ToastUtils.showCustomToast(this, getResources().getString(R.string.setting_synctime_success));
    }

    @Override
    public void hideLoading() {
        if (!resumed)
            return;
        hideProgress(0);
        // Hides the progress, then shows the generic set-failure tip.
        popwindow.showTip(ly_include, R.string.set_fail);
    }

    @Override
    public void showDns(String result) {
        if (!resumed)
            return;
        // Writes the same time field as showGateway, but hides no progress and shows no toast.
        mTvTime.setText(result);

    }

    @Override
    public void showSuccess() {
        // Has no resumed guard, so the screen closes even when the result arrives while paused.
        // The slide animation matches the back button's.
        finish();
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }

    @Override
    public void showFailure() {
        popwindow.showTip(ly_include, R.string.restart_fail);
    }

    @Override
    public void showDeleteFailed(int result) {
        hideProgress(0);
        // Network errors and unlisted codes both show the remove-device error; only code 30041
        // gets the s_login_expired tip.
        switch (result) {
            case RequestManager.NETWORK_ERROR:
                if (popwindow != null)
                    popwindow.showTip(ly_include, R.string.s_err_remove_device);
                break;
            case 30041:
                if (popwindow != null)
                    popwindow.showTip(ly_include, R.string.s_login_expired);
                break;
            default:
                if (popwindow != null)
                    popwindow.showTip(ly_include, R.string.s_err_remove_device);
                break;
        }
    }

    @Override
    public void onConnect() {
        // Has no resumed guard. It finishes every tracked foreground activity, this one included,
        // and then starts MainActivity.
        for (Activity activity : AppGlobals.foregroundActivities) {
            activity.finish();
        }
        hideProgress(0);
        ActivityUtil.startActivity(this, MainActivity.class, true);
    }

    @Override
    public void onDisconnect() {
        if (!resumed)
            return;
        // Shows the new-firmware badge only when the station reports HASNEWVERSION; a null station
        // hides it.
        if (currentStation != null && currentStation.getUpdateStatus() == UpdateStatus.HASNEWVERSION) {
            mImgvFirmwareNewStation.setVisibility(View.VISIBLE);
        } else {
            mImgvFirmwareNewStation.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void destroy() {
        // Undoes the list entry made in create and the CgiManager registration made in initData.
        if (AppGlobals.foregroundActivities.contains(this))
            AppGlobals.foregroundActivities.remove(this);
        CgiManager.getInstance().unregister(stationSettingPresenter);
    }
}
