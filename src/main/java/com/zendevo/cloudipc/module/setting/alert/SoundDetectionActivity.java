/*
 * Shows and edits a camera's sound detection settings: the on/off switch, the sensitivity label
 * and the schedule. create takes the camera from the application cache, binds the views and draws
 * them once through initView. onResume fetches the config again every time and redraws through
 * showAudioConfig and showSchedule. The switch writes the new enable value into the camera's
 * cached AudioDetectConfig before the request and restores it on error. A closed schedule makes
 * initView, and each successful fetch, send a request that turns detection off.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.myipc.xpgguard.R;

/**
 * @function 声音侦测
 */
public class SoundDetectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_detection)
    ToggleButton tb_detection;

    @BindView(R.id.ll_alert_setting)
    View ll_alert_setting;

    @BindView(R.id.tv_sensitivity)
    TextView tv_sensitivity;

    @BindView(R.id.tv_schedule_time)
    TextView tv_schedule_time;

    @BindView(R.id.ly_motion_alarm_warning)
    View ly_motion_alarm_warning;

    /**
     * Null when the cache held no camera; the methods that read its config return early in that
     * case.
     */
    private IpcCamera camera;

    private final String TAG = "SoundDetectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // Binding must follow setContentView and come before initView, which writes to the bound
        // views.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        setContentView(R.layout.activity_sound_detection);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the front, so the config is fetched again after the schedule or
        // sensitivity screen closes.
        fetchConfig();
    }

    /**
     * @function 初始化界面
     */
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.navigate_title);
        tv_title.setText(getResources().getString(R.string.enable_sound_detection));
        // Without a camera or an audio config, only the title is set, and fetchConfig fills in the
        // rest later.
        if (camera == null || camera.getDetectConfig() == null || camera.getDetectConfig().getAudioDetectConfig() == null) {
            return;
        }
        showAudioConfig(camera.getDetectConfig().getAudioDetectConfig());
        String schedule = CommonUtils.getScheduleText(this, camera.getDetectConfig().getAudioDetectConfig().schedule);
        showSchedule(schedule);
        if (schedule.equals(getResources().getString(R.string.schedule_close))) {    //如果布防状态设置为“关闭”，则默认关闭声音侦测开关
            // Sends a set request with enable 0 at once, built from the cached config.
            setDetectionEnabled(false);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_schedule:  //布防时间
                // Caches the camera under the key create reads it from before opening the schedule
                // screen, with alertType marking a sound alarm.
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                Intent intent = new Intent(this, AlertCycleActivity2.class);
                intent.putExtra("alertType", AlertType.TYPE_SOUND);
                startActivity(intent);
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.item_sensitivity: //侦测灵敏度
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                // A second variable name is needed because every case of this switch shares one
                // scope, and intent is already declared there.
                Intent intent2 = new Intent(this, AlertSensitivityActivity.class);
                intent2.putExtra("alertType", AlertType.TYPE_SOUND);
                startActivity(intent2);
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.tb_detection: //开关
                // ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the requested state.
                setDetectionEnabled(tb_detection.isChecked());
                break;
        }
    }

    /**
     * 设置声音侦测开关状态
     *
     * @param enabled 开关状态
     */
    private void setDetectionEnabled(final boolean enabled) {
        if (camera == null || camera.getDetectConfig() == null || camera.getDetectConfig().getAudioDetectConfig() == null) {
            return;
        }
        showProgress();
        // The old enable value is saved before the write, so the error callback can undo it.
        final int previousEnable = camera.getDetectConfig().getAudioDetectConfig().enable;
        camera.getDetectConfig().getAudioDetectConfig().enable = enabled ? 1 : 0;
        // fixRegisterBits also rewrites linkage before the send, and the error callbacks do not
        // undo that change.
        camera.getDetectConfig().getAudioDetectConfig().linkage = CommonUtils.fixRegisterBits(camera.getDetectConfig().getAudioDetectConfig().linkage);

        new EllaRaMethodImpl().setAudioDetectConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // On success the settings block and the schedule display are redrawn from the
                // cached config.
                showAudioConfig(camera.getDetectConfig().getAudioDetectConfig());
                showSchedule(CommonUtils.getScheduleText(SoundDetectionActivity.this, camera.getDetectConfig().getAudioDetectConfig().schedule));
                hideLoading();
            }

            @Override
            public void onComplete() {
                // Sets the switch back to the state the config had before the request (a tap or
                // the automatic switch-off of a closed schedule).
                camera.getDetectConfig().getAudioDetectConfig().enable = previousEnable;
                tb_detection.setChecked(previousEnable == 1);
                hideLoading();
            }

            @Override
            public void onResult(Object o, int errorCode) {
                // On error both the cached enable and the switch return to previousEnable.
                camera.getDetectConfig().getAudioDetectConfig().enable = previousEnable;
                tb_detection.setChecked(previousEnable == 1);
                hideLoading();
            }
        });
    }

    /**
     * @function 请求声音侦测的配置
     */
    private void fetchConfig() {
        // Only a null camera stops the fetch; no product info check is made here.
        if (camera == null) {
            return;
        }
        showProgress();
        new EllaRaMethodImpl().getAudioDetectConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // The result is read back from the camera's cached config and o is ignored. A
                // closed schedule then triggers the same switch-off request as initView.
                showAudioConfig(camera.getDetectConfig().getAudioDetectConfig());
                String schedule = CommonUtils.getScheduleText(SoundDetectionActivity.this, camera.getDetectConfig().getAudioDetectConfig().schedule);
                showSchedule(schedule);
                if (schedule.equals(getResources().getString(R.string.schedule_close))) {    //如果布防状态设置为“关闭”，则默认关闭声音侦测开关
                    setDetectionEnabled(false);
                }
                hideLoading();
            }

            @Override
            public void onComplete() {
                // Failures hide the spinner and show a tip only when the inherited popwindow
                // exists.
                hideLoading();
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onResult(Object o, int errorCode) {
                hideLoading();
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_get_device_info);
                }
            }
        });
    }

    /**
     * 更新声音侦测界面
     *
     * @param audioDetectConfig
     */
    private void showAudioConfig(AudioDetectConfig audioDetectConfig) {
        if (audioDetectConfig == null) {
            return;
        }
        boolean isChecked = audioDetectConfig.enable == 1 ? true : false;
        if (isChecked) {  //已开启
            tb_detection.setChecked(true);
            ll_alert_setting.setVisibility(View.VISIBLE);
            // The sensitivity and schedule labels are refreshed only while detection is on; when
            // it is off, the block is hidden and they keep their last text.
            showSensitivity(audioDetectConfig);
            tv_schedule_time.setText(CommonUtils.getScheduleText(this, audioDetectConfig.schedule));
        } else {
            tb_detection.setChecked(false);
            ll_alert_setting.setVisibility(View.GONE);
        }
    }

    /**
     * @function 显示灵敏度
     */
    private void showSensitivity(AudioDetectConfig audioDetectConfig) {
        if (tv_sensitivity != null) {
            // A sensitivity of -1 is rewritten to 0 in the cached config itself, so it shows as
            // low and the config keeps 0 afterwards.
            if (audioDetectConfig.sensitivity == -1) {
                audioDetectConfig.sensitivity = 0;
            }
            // Values 0 to 4 map to low, medium, high, lower and lowest, so 3 shows the lower
            // string. Any other value leaves the previous text in place.
            switch (audioDetectConfig.sensitivity) {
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

    /**
     * @function 显示布防时间
     */
    private void showSchedule(String schedule) {
        // isEnabled holds when the schedule text equals the closed-schedule string; the warning
        // layout is then shown and the time text is drawn in the unselected colour.
        boolean isEnabled = schedule.equals(getResources().getString(R.string.schedule_close));
        if (isEnabled) {    //布防已关闭
            ly_motion_alarm_warning.setVisibility(View.VISIBLE);
            tv_schedule_time.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        } else {    //已布防
            ly_motion_alarm_warning.setVisibility(View.GONE);
            tv_schedule_time.setTextColor(getResources().getColor(R.color.detect_setting));
        }
    }

    /**
     * @function 停止Loading动画
     */
    private void hideLoading() {
        // hideProgress is given an empty message.
        hideProgress("");
    }
}
