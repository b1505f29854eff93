package com.zendevo.cloudipc.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.AlarmAreaSettingActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.myipc.xpgguard.R;

/**
 * @function 移动侦测: the on/off switch, and while it is on the detection area, sensitivity,
 * trigger interval and schedule rows. Amba cameras keep the setting in MotionDetectConfig1 (one
 * sensitivity per area), Hisi cameras in MotionDetectConfig; other chip types show nothing.
 */
public class MotionDetectionActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = "MotionDetectionActivity";

    private ToggleButton tb_detection;
    private View ll_alert_setting;
    private TextView tv_sensitivity;
    private TextView tv_triggered_interval;
    private TextView tv_schedule_time;
    private View ly_motion_alarm_warning;

    private IpcCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        setContentView(R.layout.activity_motion_detection);
        tb_detection = (ToggleButton) findViewById(R.id.tb_detection);
        ll_alert_setting = findViewById(R.id.ll_alert_setting);
        tv_sensitivity = (TextView) findViewById(R.id.tv_sensitivity);
        tv_triggered_interval = (TextView) findViewById(R.id.tv_triggered_interval);
        tv_schedule_time = (TextView) findViewById(R.id.tv_schedule_time);
        ly_motion_alarm_warning = findViewById(R.id.ly_motion_alarm_warning);
        int[] clickIds = new int[]{R.id.btn_navigate_left, R.id.tb_detection, R.id.rl_motion_area,
                R.id.item_sensitivity, R.id.item_triggered_interval, R.id.rl_schedule};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.enable_motion_detection);
        showConfig();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so changes made in the child screens show here.
        fetchConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.tb_detection:
                // The ToggleButton has already changed state, so isChecked is the requested value.
                setDetectionEnabled(tb_detection.isChecked());
                break;
            case R.id.rl_motion_area:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, AlarmAreaSettingActivity.class, false, true);
                break;
            case R.id.item_sensitivity:
                openAlertScreen(AlertSensitivityActivity.class);
                break;
            case R.id.item_triggered_interval:
                openAlertScreen(TriggerIntervalActivity.class);
                break;
            case R.id.rl_schedule:
                openAlertScreen(AlertCycleActivity2.class);
                break;
        }
    }

    private void openAlertScreen(Class<?> screen) {
        // The next screen reads the camera back from the same cache key.
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        Intent intent = new Intent(this, screen);
        intent.putExtra("alertType", AlertType.TYPE_MOTION);
        startActivity(intent);
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    private boolean isAmba() {
        return CommonUtils.getChipType(camera.getProductInfo()) == ChipVendor.Amba;
    }

    /**
     * @function 请求移动侦测的配置
     */
    private void fetchConfig() {
        if (camera == null || camera.getProductInfo() == null) {
            return;
        }
        showProgress();
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResult(Object o) {
                hideProgress("");
                showConfig();
            }

            @Override
            public void onComplete() {
                hideProgress("");
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onResult(Object o, int errorCode) {
                onComplete();
            }
        };
        if (isAmba()) {
            new EllaRaMethodImpl().getMotionDetectConfig1(camera, callback);
        } else {
            new EllaRaMethodImpl().getMotionDetectConfig(camera, callback);
        }
    }

    /**
     * Sends the cached config with the switch changed. A failure puts the switch back.
     */
    private void setDetectionEnabled(final boolean enabled) {
        if (camera == null || camera.getProductInfo() == null) {
            return;
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onResult(Object o) {
                hideProgress("");
                showConfig();
            }

            @Override
            public void onComplete() {
                hideProgress("");
                tb_detection.setChecked(!tb_detection.isChecked());
                if (isAmba()) {
                    camera.getDetectConfig().getMotionDetectConfig1().enable = enabled ? 0 : 1;
                } else {
                    camera.getDetectConfig().getMotionDetectConfig().enable = enabled ? 0 : 1;
                }
            }

            @Override
            public void onResult(Object o, int errorCode) {
                onComplete();
            }
        };
        if (isAmba()) {
            MotionDetectConfig1 config = camera.getDetectConfig().getMotionDetectConfig1();
            if (config == null) {
                tb_detection.setChecked(!enabled);
                return;
            }
            showProgress();
            config.enable = enabled ? 1 : 0;
            config.linkage = CommonUtils.fixRegisterBits(config.linkage);
            new EllaRaMethodImpl().setMotionDetectConfig1(camera, callback);
        } else {
            MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
            if (config == null) {
                tb_detection.setChecked(!enabled);
                return;
            }
            showProgress();
            config.enable = enabled ? 1 : 0;
            config.linkage = CommonUtils.fixRegisterBits(config.linkage);
            new EllaRaMethodImpl().setMotionDetectConfig(camera, callback);
        }
    }

    /**
     * @function 更新移动侦测界面 from the cached config; does nothing while none is cached.
     */
    private void showConfig() {
        if (camera == null || camera.getProductInfo() == null || camera.getDetectConfig() == null) {
            return;
        }
        int enable;
        int sensitivity;
        int triggerInterval;
        long[] schedule;
        if (isAmba()) {
            MotionDetectConfig1 config = camera.getDetectConfig().getMotionDetectConfig1();
            if (config == null) {
                return;
            }
            enable = config.enable;
            // The sensitivity of the first enabled area, or of the first area when none is.
            sensitivity = 0;
            if (config.area != null && config.area.length > 0) {
                sensitivity = config.area[0].sensitivity;
                for (MotionDetectConfig1.AreaInfo area : config.area) {
                    if (area.enable == 1) {
                        sensitivity = area.sensitivity;
                        break;
                    }
                }
            }
            triggerInterval = config.triggerInterval;
            schedule = config.schedule;
        } else {
            MotionDetectConfig config = camera.getDetectConfig().getMotionDetectConfig();
            if (config == null) {
                return;
            }
            enable = config.enable;
            sensitivity = config.sensitivity;
            triggerInterval = config.triggerInterval;
            schedule = config.schedule;
        }
        tb_detection.setChecked(enable == 1);
        ll_alert_setting.setVisibility(enable == 1 ? View.VISIBLE : View.GONE);
        showSensitivity(sensitivity);
        // The camera keeps the interval 5 s short, as the interval screen writes it.
        tv_triggered_interval.setText(triggerInterval + 5 + getResources().getString(R.string.second));
        String scheduleText = CommonUtils.getScheduleText(this, schedule);
        tv_schedule_time.setText(scheduleText);
        // A closed schedule means no alarm is raised even with detection on.
        ly_motion_alarm_warning.setVisibility(
                scheduleText.equals(getResources().getString(R.string.schedule_close)) ? View.VISIBLE : View.GONE);
    }

    /**
     * The same codes as the sensitivity screen: 4 lowest, 3 lower, 0 low, 1 medium, 2 high.
     */
    private void showSensitivity(int sensitivity) {
        switch (sensitivity) {
            case 0:
                tv_sensitivity.setText(R.string.low);
                break;
            case 1:
                tv_sensitivity.setText(R.string.medium);
                break;
            case 2:
                tv_sensitivity.setText(R.string.high);
                break;
            case 3:
                tv_sensitivity.setText(R.string.lower);
                break;
            case 4:
                tv_sensitivity.setText(R.string.lowest);
                break;
        }
    }
}
