/*
 * Shows and changes two maintenance settings of the current base station, scheduled restart and
 * automatic upgrade, each as a toggle. create lays out and binds the views, registers with
 * CgiManager and reads the station from the application cache. If a station is present, setupViews
 * creates the NvrMethodImpl service and starts both reads, whose callbacks set the toggles. A
 * toggle tap sends the new state through the matching save method, and a failed save flips the
 * toggle back and shows a tip. The station and the service are set together, and every path that
 * uses settingService first checks station.
 */
package com.zendevo.cloudipc.module.setting;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.ConfigInfo;
import com.zendevo.cloudipc.event.bus.CgiManager;
import com.myipc.xpgguard.R;

import org.json.JSONException;
import org.json.JSONObject;

public class MaintainActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.tb_schedule_restart)
    ToggleButton mTbScheduleRestart;
    @BindView(R.id.tb_automatic_upgrade)
    ToggleButton mTbAutomaticUpgrade;
    /**
     * Created only in setupViews, and only when station is non-null; otherwise it stays null.
     */
    private NvrMethodImpl settingService;
    private BaseStation station;

    @Override
    public void create() {
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in it
        // and fails on a missing required view.
        setContentView(R.layout.activity_setting_maintain);
        ButterKnife.bind(this);
        // Paired with the unregister call in destroy.
        CgiManager.getInstance().register(this);
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station", false);
        setupViews();
    }

    private void setupViews() {
        // Without a station, the title is left unset and no request goes out; the click handlers
        // check station for the same reason.
        if (station == null) {
            return;
        }
        settingService = new NvrMethodImpl();
        mNavigateTitle.setText(getResources().getString(R.string.station_maintain));
        loadScheduleRestart();
        loadAutomaticUpgrade();
    }

    @Override
    @OnClick({R.id.tb_schedule_restart, R.id.tb_automatic_upgrade, R.id.btn_navigate_left})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_automatic_upgrade:
                if (station == null) {
                    return;
                }
                // A ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the state the user just chose; on maps to 1 and off to 0.
                saveAutomaticUpgrade(mTbAutomaticUpgrade.isChecked() ? 1 : 0);
                break;
            case R.id.tb_schedule_restart:
                if (station == null) {
                    return;
                }
                // Here on maps to 3 and off to 0; the error path in saveScheduleRestart tests for
                // 3 to know which way to revert.
                saveScheduleRestart(mTbScheduleRestart.isChecked() ? 3 : 0);
                break;
        }
    }

    /**
     * Sends the restart value with the fixed arguments 2 and 0 and keeps the progress indicator up
     * until the reply arrives; on success the toggle stays as the user set it.
     */
    @ApiName(value = "setMaintainConfig")
    private void saveScheduleRestart(final int timeStatus) {
        showProgress();
        settingService.setMaintainConfig(station.getHandle(), timeStatus, 2, 0, new ResultCallback() {

            @Override
            public void onSuccess(Object data) {
                hideProgress(0);
            }

            @Override
            public void onError(Object error, int errorCode) {
                MaintainActivity.this.hideProgress(0);
                // The null checks cover a reply that arrives after the binder's unbind has cleared
                // the view fields.
                if (mTbScheduleRestart != null) {
                    // Reverts the tap: a failed attempt to turn the setting on (timeStatus 3)
                    // leaves the toggle unchecked, and a failed attempt to turn it off (0) leaves
                    // it checked.
                    mTbScheduleRestart.setChecked(timeStatus != 3);
                }
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.set_fail);
                }
            }

            @Override
            public void onSuccess(Object data, int whichCamera) {

            }
        });
    }

    @ApiName(value = "setQuietUpgradeConfig")
    private void saveAutomaticUpgrade(final int timeStatus) {
        showProgress();
        // server address without the "https://" scheme
        settingService.setQuietUpgradeConfig(station.getHandle(), AppSettings.getInstance().getAuthToken(), timeStatus,
                ApiUrls.baseUrl.substring(ApiUrls.baseUrl.indexOf("https://") + 8), new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        hideProgress(0);
                    }

                    @Override
                    public void onError(Object error, int errorCode) {
                        MaintainActivity.this.hideProgress(0);
                        if (mTbAutomaticUpgrade != null) {
                            // Same revert as the restart toggle, keyed on 1: a failed 1 leaves the
                            // toggle unchecked and a failed 0 leaves it checked.
                            mTbAutomaticUpgrade.setChecked(timeStatus != 1);
                        }
                        if (popwindow != null) {
                            popwindow.showTip(ly_include, R.string.set_fail);
                        }
                    }

                    @Override
                    public void onSuccess(Object data, int whichCamera) {

                    }
                });
    }

    /**
     * Shows no progress indicator. The reply sets the toggle only when the payload has a non-null
     * enable: checked for 1 and unchecked for any other value. Errors are ignored and leave the
     * toggle unchanged.
     */
    @ApiName(value = "getQuietUpgradeConfig")
    private void loadAutomaticUpgrade() {
        settingService.getQuietUpgradeConfig(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data == null || mTbAutomaticUpgrade == null) {
                    return;
                }
                JSONObject json = (JSONObject) data;
                try {
                    if (!json.isNull("enable")) {
                        int enable = json.getInt("enable");
                        mTbAutomaticUpgrade.setChecked(enable == 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(Object data, int whichCamera) {

            }

            @Override
            public void onError(Object error, int errorCode) {
            }
        });
    }

    /**
     * Shows the progress indicator, and both reply paths hide it first, so the early return on a
     * null payload still clears it.
     */
    @ApiName(value = "getMaintainConfig")
    private void loadScheduleRestart() {
        showProgress();
        settingService.getMaintainConfig(station.getHandle(), new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                MaintainActivity.this.hideProgress(0);
                if (data == null || mTbScheduleRestart == null) {
                    return;
                }
                // Keys that are absent or null keep their ConfigInfo defaults. Only date decides
                // the toggle, which is checked when date is non-zero; hour, minute and second are
                // parsed but not shown.
                ConfigInfo deviceInfo = new ConfigInfo();

                JSONObject json = (JSONObject) data;
                try {
                    if (!json.isNull("date")) {
                        deviceInfo.date = json.getInt("date");
                    }
                    if (!json.isNull("hour")) {
                        deviceInfo.hour = json.getInt("hour");
                    }
                    if (!json.isNull("minute")) {
                        deviceInfo.minute = json.getInt("minute");
                    }
                    if (!json.isNull("second")) {
                        deviceInfo.second = json.getInt("second");
                    }
                } catch (JSONException e) {
                    // A JSONException stops parsing at the bad key, but the toggle is still set
                    // from whatever date holds at that point.
                    e.printStackTrace();
                }
                mTbScheduleRestart.setChecked(deviceInfo.date != 0);
            }

            @Override
            public void onSuccess(Object data, int whichCamera) {

            }

            @Override
            public void onError(Object error, int errorCode) {
                MaintainActivity.this.hideProgress(0);
                // Unlike a failed save, a failed read leaves the toggle untouched and shows a
                // different tip.
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_to_obtain_info);
                }
            }
        });
    }

    @Override
    public void destroy() {
        // Balances the register call made in create.
        CgiManager.getInstance().unregister(this);
    }

}
