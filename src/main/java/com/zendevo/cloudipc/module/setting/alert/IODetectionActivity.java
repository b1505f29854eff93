/*
 * Shows and edits a camera's IO alarm settings: the detection switch, the IO output switch (bit 4
 * of linkage), the trigger interval and the schedule. create takes the camera from the application
 * cache and draws it once through initView. onResume then fetches the config again on every return
 * to the front, and both paths draw through showAlarmConfig and showSchedule. Each switch writes
 * its new value into the camera's cached IOAlarmConfig before sending, and the error callback puts
 * the old value back. Taps on the interval or schedule rows put the camera back in the cache and
 * open another screen; coming back runs onResume and so a fresh fetch.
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
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.myipc.xpgguard.R;

/**
 * @function IO报警设置
 */
public class IODetectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tb_detection)
    ToggleButton tb_detection;

    @BindView(R.id.ll_alert_setting)
    View ll_alert_setting;
    @BindView(R.id.tb_io_output_switch)
    ToggleButton tb_io_output_switch;

    @BindView(R.id.tv_triggered_interval)
    TextView tv_triggered_interval;

    @BindView(R.id.tv_schedule_time)
    TextView tv_schedule_time;

    @BindView(R.id.ly_motion_alarm_warning_io)
    View ly_motion_alarm_warning_io;

    /**
     * Shared by every request and redraw. It is null when the cache held no camera, and the
     * methods that read its config check for that first.
     */
    private IpcCamera camera;

    private final String TAG = "IODetectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The camera is read before setContentView, and ButterKnife.bind must run before initView
        // because initView writes to the bound views.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        setContentView(R.layout.activity_io_detection);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in create refreshes the screen each time it comes back to the
        // front, for example after the schedule or interval screen closes.
        fetchConfig();
    }

    /**
     * @function 初始化界面
     */
    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.navigate_title);
        tv_title.setText(getResources().getString(R.string.enable_io_detection));
        // With no camera or no IO config, only the title is set and the rest waits for
        // fetchConfig.
        if (camera == null || camera.getDetectConfig() == null || camera.getDetectConfig().getIoAlarmConfig() == null) {
            return;
        }
        showAlarmConfig(camera.getDetectConfig().getIoAlarmConfig());
        String schedule = CommonUtils.getScheduleText(this, camera.getDetectConfig().getIoAlarmConfig().schedule);
        showSchedule(schedule);
        if (schedule.equals(getResources().getString(R.string.schedule_close))) {    //如果布防状态设置为“关闭”，则默认关闭IO侦测开关
            // This sends a set request with enable 0 straight away. fetchConfig repeats the same
            // check after each successful fetch, so a closed schedule can send this request on
            // every resume.
            setDetectionEnabled(false);
        }
    }

    @OnClick
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // finish followed by overridePendingTransition plays the slide-back animation instead
            // of the default one.
            case R.id.btn_navigate_left: {
                this.finish();
                this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
            break;
            case R.id.item_triggered_interval:    //触发间隔
            {
                // The camera is stored under the same key create reads it from, so the next screen
                // can take it from the cache; alertType marks the request as an IO alarm.
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                Intent intent = new Intent(this, TriggerIntervalActivity.class);
                intent.putExtra("alertType", AlertType.TYPE_IO);
                startActivity(intent);
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            break;
            case R.id.rl_schedule: {    //布防时间
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                Intent intent = new Intent(this, AlertCycleActivity2.class);
                intent.putExtra("alertType", AlertType.TYPE_IO);
                startActivity(intent);
                this.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            }
            break;
            case R.id.tb_detection:    //开关
            {
                // ToggleButton flips its checked state before the click listener runs, so
                // isChecked is the state the user asked for.
                setDetectionEnabled(tb_detection.isChecked());
            }
            break;
            case R.id.tb_io_output_switch://io输出开关
            {
                setOutputEnabled(tb_io_output_switch.isChecked());
            }
            break;
        }
    }

    /**
     * 设置IO侦测开关状态
     *
     * @param enabled 开关状态
     */
    private void setDetectionEnabled(final boolean enabled) {
        if (camera == null || camera.getDetectConfig().getIoAlarmConfig() == null) {
            return;
        }
        showProgress();
        // previousEnable is captured before the cached config changes, so the error callback can
        // restore both the config and the switch.
        final int previousEnable = camera.getDetectConfig().getIoAlarmConfig().enable;
        camera.getDetectConfig().getIoAlarmConfig().enable = enabled ? 1 : 0;
        // linkage is also normalised by fixRegisterBits, so the request carries the adjusted
        // linkage even though only enable was asked to change, and the error path does not undo
        // it.
        camera.getDetectConfig().getIoAlarmConfig().linkage = CommonUtils.fixRegisterBits(camera.getDetectConfig().getIoAlarmConfig().linkage);
        // The request is given the camera whose cached config now holds the new enable value.
        new EllaRaMethodImpl().setIoAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // On success the screen is redrawn from the cached config, which also shows or
                // hides the settings block for the new enable state.
                showAlarmConfig(camera.getDetectConfig().getIoAlarmConfig());
                showSchedule(CommonUtils.getScheduleText(IODetectionActivity.this, camera.getDetectConfig().getIoAlarmConfig().schedule));
                hideLoading();
            }

            @Override
            public void onComplete() {
                // Sets the switch and the cached config back to the state before the request (a tap
                // or the automatic switch-off of a closed schedule).
                camera.getDetectConfig().getIoAlarmConfig().enable = previousEnable;
                tb_detection.setChecked(previousEnable == 1);
                hideLoading();
            }

            @Override
            public void onResult(Object o, int errorCode) {
                // On error the cached enable and the switch both go back to previousEnable,
                // undoing the write made before the request.
                camera.getDetectConfig().getIoAlarmConfig().enable = previousEnable;
                tb_detection.setChecked(previousEnable == 1);
                hideLoading();
            }
        });
    }

    /**
     * 设置IO输出开关状态
     * linkage：IO警报时,是否启动IO输出
     *
     * @param enabled 开关状态
     */
    private void setOutputEnabled(final boolean enabled) {
        if (camera == null || camera.getDetectConfig().getIoAlarmConfig() == null) {
            return;
        }
        showProgress();
        // previousLinkage is saved before fixRegisterBits runs, so a failure restores the exact
        // original value rather than the normalised one.
        final int previousLinkage = camera.getDetectConfig().getIoAlarmConfig().linkage;
        camera.getDetectConfig().getIoAlarmConfig().linkage = CommonUtils.fixRegisterBits(camera.getDetectConfig().getIoAlarmConfig().linkage);
        if (enabled) {
            // 1 << 4 is 16, so turning output on ORs it in; for example, linkage 1 becomes 17.
            camera.getDetectConfig().getIoAlarmConfig().linkage = camera.getDetectConfig().getIoAlarmConfig().linkage | (1 << 4); //开
        } else {
            // The subtraction only runs when CommonUtils.getBit returns 1 for position 4, the same
            // test showAlarmConfig uses for the switch; for example, 17 minus 16 gives 1, while a
            // value without that bit is left as it is.
            if (1 == CommonUtils.getBit(camera.getDetectConfig().getIoAlarmConfig().linkage, 4)) {
                camera.getDetectConfig().getIoAlarmConfig().linkage = camera.getDetectConfig().getIoAlarmConfig().linkage - (1 << 4); //关
            }
        }
        new EllaRaMethodImpl().setIoAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // Success redraws only the alarm block; the schedule colour and warning are left
                // as they were.
                showAlarmConfig(camera.getDetectConfig().getIoAlarmConfig());
                hideLoading();
            }

            @Override
            public void onComplete() {
                camera.getDetectConfig().getIoAlarmConfig().linkage = previousLinkage;
                tb_io_output_switch.setChecked(!tb_io_output_switch.isChecked());
                hideLoading();
            }

            @Override
            public void onResult(Object o, int errorCode) {
                // On error linkage returns to its saved value, and the switch is flipped from its
                // current state rather than set from previousLinkage.
                camera.getDetectConfig().getIoAlarmConfig().linkage = previousLinkage;
                tb_io_output_switch.setChecked(!tb_io_output_switch.isChecked());
                hideLoading();
            }
        });
    }

    /**
     * @function 请求IO报警的配置
     */
    private void fetchConfig() {
        // Unlike initView, this also needs the camera's product info before it sends the request.
        if (camera == null || camera.getProductInfo() == null) {
            return;
        }
        showProgress();
        new EllaRaMethodImpl().getIoAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                // The success callback reads the config back from the camera object and ignores o.
                showAlarmConfig(camera.getDetectConfig().getIoAlarmConfig());
                String schedule = CommonUtils.getScheduleText(IODetectionActivity.this, camera.getDetectConfig().getIoAlarmConfig().schedule);
                showSchedule(schedule);
                if (schedule.equals(getResources().getString(R.string.schedule_close))) {    //如果布防状态设置为“关闭”，则默认关闭IO侦测开关
                    setDetectionEnabled(false);
                }
                hideLoading();
            }

            @Override
            public void onComplete() {
                // Both failure callbacks hide the spinner and show the failure tip only when the
                // inherited popwindow exists.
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
     * 更新IO报警界面
     *
     * @param ioAlarmConfig
     */
    private void showAlarmConfig(IOAlarmConfig ioAlarmConfig) {
        if (ioAlarmConfig == null) {
            return;
        }
        boolean isChecked = ioAlarmConfig.enable == 1 ? true : false;
        if (isChecked) {  //已开启
            tb_detection.setChecked(true);
            ll_alert_setting.setVisibility(View.VISIBLE);
            //IO输出开关
            if (1 == CommonUtils.getBit(ioAlarmConfig.linkage, 4)) {
                // Bit 4 of linkage drives the output switch, which is the same bit
                // setOutputEnabled sets and clears.
                tb_io_output_switch.setChecked(true);
            } else {
                tb_io_output_switch.setChecked(false);
            }
            //触发间隔不是0、5、10、25、55时，默认设置为10
            if (ioAlarmConfig.triggerInterval == 0 || ioAlarmConfig.triggerInterval == 5 || ioAlarmConfig.triggerInterval == 10 || ioAlarmConfig.triggerInterval == 25 || ioAlarmConfig.triggerInterval == 55) {
                //触发间隔
                tv_triggered_interval.setText(ioAlarmConfig.triggerInterval + 5 + getResources().getString(R.string.second));
            } else {
                // An interval outside the listed values is overwritten in the cached config, not
                // only in the label, so the config later passed to set requests holds 10.
                ioAlarmConfig.triggerInterval = 10;
                // The int sum is evaluated before the string is appended, so the label shows the
                // stored value plus 5: a stored 10 shows as 15 followed by the seconds text, and 0
                // shows as 5.
                tv_triggered_interval.setText(ioAlarmConfig.triggerInterval + 5 + getResources().getString(R.string.second));
            }
            //布防时间
            tv_schedule_time.setText(CommonUtils.getScheduleText(this, ioAlarmConfig.schedule));
        } else {
            // When detection is off, the settings block is hidden, and the output switch and
            // labels keep whatever they last showed.
            tb_detection.setChecked(false);
            ll_alert_setting.setVisibility(View.GONE);
        }
    }

    /**
     * @function 显示布防时间
     */
    private void showSchedule(String schedule) {
        // isEnabled is true when the schedule text equals the closed-schedule string; the warning
        // layout is then shown and the time text takes the unselected colour.
        boolean isEnabled = schedule.equals(getResources().getString(R.string.schedule_close));
        if (isEnabled) {    //布防已关闭
            ly_motion_alarm_warning_io.setVisibility(View.VISIBLE);
            tv_schedule_time.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        } else {    //已布防
            ly_motion_alarm_warning_io.setVisibility(View.GONE);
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
