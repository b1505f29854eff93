/*
 * Humidity alarm settings screen for the camera taken from the application cache. Each onResume
 * fetches the humidity config through EllaRaMethodImpl and shows it. If the fetched schedule reads
 * as closed, detection is switched off and saved straight away. A detection toggle tap edits
 * enable and linkage in the cached config and sends it; either of the other two callbacks restores
 * the old values and toggle. create adds the activity to AppGlobals.foregroundActivities and
 * destroy removes it.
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

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.myipc.xpgguard.R;

/**
 * 湿度报警设置
 */
public class HumidityDetectionActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tb_detection) ToggleButton tb_detection;
    @BindView(R.id.tv_humidity_temperatue) TextView tv_humidity_temperatue;
    @BindView(R.id.tv_schedule_time) TextView tv_schedule_time;
    @BindView(R.id.ll_alert_setting) View ll_alert_setting;
    @BindView(R.id.ly_motion_alarm_warning_humility) View ly_motion_alarm_warning_humility;

    private IpcCamera camera;
    private final String TAG = "HumilityDetectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // ButterKnife.bind must follow setContentView because it looks the views up in that
        // layout.
        setContentView(R.layout.humility_detection);
        ButterKnife.bind(this);
        // Paired with the removal in destroy; until then the shared list holds a reference to this
        // activity.
        AppGlobals.foregroundActivities.add(this);
        initData();
    }

    private void initData() {
        // camera stays null if nothing is cached, and loadConfig and setDetectionEnabled then
        // return without a request.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
        navigate_title.setText(getResources().getString(R.string.live_video_detect_humidity));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the schedule and sensitivity screens
        // opened in onClick.
        loadConfig();
    }

    private void loadConfig(){
        if (null == camera) {
            return;
        }
        showProgress();
        // The success callback ignores its argument and reads the humidity config from the camera
        // object instead.
        new EllaRaMethodImpl().getHumidityAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object o) {
                hideLoading();
                showConfig(camera.getDetectConfig().getHumidityDetectConfig());
                String time = CommonUtils.getScheduleText(HumidityDetectionActivity.this,camera.getDetectConfig().getHumidityDetectConfig().schedule);
                updateScheduleView(time);
                // 时间表关闭时关闭侦测
                if(time.equals(getResources().getString(R.string.schedule_close))){
                    setDetectionEnabled(false);
                }
            }

            @Override
            public void onComplete() {
                hideLoading();
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_get_device_info);
                }
            }

            @Override
            public void onResult(Object o, int i) {
                hideLoading();
                if (popwindow != null) {
                    popwindow.showTip(ly_include, R.string.failed_get_device_info);
                }
            }
        });
    }


    @Override
    @OnClick({R.id.tb_detection, R.id.rl_schedule, R.id.btn_navigate_left,R.id.item_sensitivity})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tb_detection:
                // The ToggleButton has already flipped when this runs, so isChecked is the
                // requested state.
                setDetectionEnabled(tb_detection.isChecked());
                break;
            case R.id.rl_schedule:
                // The camera is put back under the key initData reads before both the schedule and
                // sensitivity screens start. Both screens get AlertType.TYPE_PIR as the alertType
                // extra.
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                intent = new Intent(HumidityDetectionActivity.this, AlertCycleActivity2.class);
                intent.putExtra("alertType", AlertType.TYPE_PIR);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                break;
            case R.id.btn_navigate_left:
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.item_sensitivity:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                intent = new Intent(HumidityDetectionActivity.this, AlarmComfortSetActivity.class);
                intent.putExtra("alertType", AlertType.TYPE_PIR);
                startActivity(intent);
                break;
        }
    }

    /**
     * Only an enabled config refreshes the schedule and limit texts; for example, lowerLimit 30
     * and topLimit 70 show "30~70 %". A null or disabled config only turns the toggle off and
     * hides the section, leaving those texts as they were.
     */
    private void showConfig(HumidityAlarmConfig humidityAlarmConfig){
        if(humidityAlarmConfig != null && humidityAlarmConfig.enable == 1){
            tb_detection.setChecked(true);
            ll_alert_setting.setVisibility(View.VISIBLE);
            if (humidityAlarmConfig != null) {
                tv_schedule_time.setText(CommonUtils.getScheduleText(this, humidityAlarmConfig.schedule));
                tv_humidity_temperatue.setText(humidityAlarmConfig.lowerLimit + "~" + humidityAlarmConfig.topLimit + " %");
            }
        }else{
            tb_detection.setChecked(false);

            ll_alert_setting.setVisibility(View.GONE);
        }
    }


    /**
     * Does nothing when the camera or its cached humidity config is null, so no progress is shown
     * in that case. The new enable and linkage are written into the cached config before the
     * request, and oldEnable and oldLinkage are kept for rollback.
     */
    private void setDetectionEnabled(final boolean enabled) {
        if (null == camera) {
            return;
        }
        if (camera.getDetectConfig().getHumidityDetectConfig() != null) {
            showProgress();
            final int oldEnable = camera.getDetectConfig().getHumidityDetectConfig().enable;
            camera.getDetectConfig().getHumidityDetectConfig().enable = enabled ? 1 : 0;
            final int oldLinkage = camera.getDetectConfig().getHumidityDetectConfig().linkage;
            int linkage = oldLinkage;
            // 补开第7位联动
            if(CommonUtils.getBit(linkage,7)==0){
                if(CommonUtils.getBit(linkage,7)==0 ){
                    linkage += 128;
                }
            }
            camera.getDetectConfig().getHumidityDetectConfig().linkage = linkage;

            new EllaRaMethodImpl().setHumidityAlarmConfig(camera, new ApiCallback() {
                @Override
                public void onResult(Object o) {
                    hideLoading();
                    showConfig(camera.getDetectConfig().getHumidityDetectConfig());
                    String time = CommonUtils.getScheduleText(HumidityDetectionActivity.this,camera.getDetectConfig().getHumidityDetectConfig().schedule);
                    updateScheduleView(time);

                }

                @Override
                public void onComplete() {
                    hideLoading();
                    // Sets the toggle back to the state before the request (a tap or the automatic
                    // switch-off of a closed schedule) and resyncs the section with it.
                    tb_detection.setChecked(oldEnable == 1);
                    ll_alert_setting.setVisibility(tb_detection.isChecked() ? View.VISIBLE : View.GONE);
                    camera.getDetectConfig().getHumidityDetectConfig().enable = oldEnable;
                    camera.getDetectConfig().getHumidityDetectConfig().linkage = oldLinkage;
                }

                @Override
                public void onResult(Object o, int i) {
                    hideLoading();
                    tb_detection.setChecked(oldEnable == 1);
                    ll_alert_setting.setVisibility(tb_detection.isChecked() ? View.VISIBLE : View.GONE);
                    camera.getDetectConfig().getHumidityDetectConfig().enable = oldEnable;
                    camera.getDetectConfig().getHumidityDetectConfig().linkage = oldLinkage;
                }
            });
        }

    }

    private void hideLoading() {
        hideProgress("");
    }

    private void updateScheduleView(String time){
        // Decides by the displayed schedule text. When it equals schedule_close, the warning row
        // shows and the schedule text takes the unselected colour; otherwise the row hides and the
        // text takes the detect_setting colour.
        if(time.equals(getResources().getString(R.string.schedule_close))){
            ly_motion_alarm_warning_humility.setVisibility(View.VISIBLE);
            tv_schedule_time.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }else{
            ly_motion_alarm_warning_humility.setVisibility(View.GONE);
            tv_schedule_time.setTextColor(getResources().getColor(R.color.detect_setting));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void destroy() {
        // Removes the entry that create added to the shared list.
        if (AppGlobals.foregroundActivities.contains(this)) {
            AppGlobals.foregroundActivities.remove(this);
        }
    }

}
