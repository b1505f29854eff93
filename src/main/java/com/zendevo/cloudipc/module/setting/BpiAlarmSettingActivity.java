/*
 * Shows the alarm settings of one base-station channel (sensitivity, schedule, alarm type, record
 * mode and audio) and opens a separate editor screen for each. initData reads the channel index
 * from the intent and the station from the application cache, then asks the device through
 * DeviceCommands for the motion config, the audio state and the record mode. Each callback stores
 * its result on the station's channel object and refreshes its own row. onResume refreshes every
 * row from the stored data so values edited in a sub-screen show on return. A row click re-caches
 * the station and passes the channel index to the editor in extras.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.SettingSelectItem;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基站警报设置Activity
 */
public class BpiAlarmSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Comes from the application cache and may be null; clicks, loads and motion refreshes check
     * it before use.
     */
    private BaseStation station;
    /**
     * Set only when both a station and a channel index exist; the record and audio rows read their
     * values from it.
     */
    private BpiInfo channelConfig;
    /**
     * Carries only the channel index to each editor screen.
     */
    private HashMap<String, Serializable> extras;
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.rl_alarm_setting_sensitivity)
    SettingSelectItem mTvAlarmSensitivity;
    @BindView(R.id.rl_alarm_setting_schedule)
    SettingSelectItem mTvSchedule;
    @BindView(R.id.rl_alarm_setting_type)
    SettingSelectItem mTvAlarmType;
    @BindView(R.id.rl_alarm_setting_record_setting)
    SettingSelectItem mTvRecordSetting;
    @BindView(R.id.rl_alarm_setting_audio)
    SettingSelectItem mTvAlamrmAudio;
    /**
     * -1 means the intent carried no channel index, and that value blocks every load, motion
     * refresh and editor launch.
     */
    private int channelIndex = -1;
    private DeviceCommands requester;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        setContentView(R.layout.bpi_alarm_setting_view);
        // Views are bound before initData starts requests, because the load callbacks call the
        // refresh methods that write into those views.
        initViews();
        initData();
    }

    private void initViews() {
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.setting_alarm_settings);
        // The requester must exist before initData runs, since all three loads go through it.
        requester = new NvrMethodImpl();
    }

    private void initData() {
        channelIndex = this.getIntent().getIntExtra("setting_bpi_channel",-1);
        station = (BaseStation) ZendevoApplication.getInstance().takeCache("global_current_station",false);
        if(null != station&&channelIndex!=-1){
            // Read once from the station's channel array; the record and audio rows display from
            // this reference.
            channelConfig = station.getChannels()[channelIndex];
        }
        extras = new HashMap<String, Serializable>();
        extras.put("setting_bpi_channel",channelIndex);
        // The three requests are sent together and may finish in any order; each callback only
        // refreshes the row that its own data drives.
        if(null != station&&channelIndex!=-1) {
            loadMotionConfig(station, channelIndex);
            loadAudioState(station, channelIndex);
            loadRecordMode(station, channelIndex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs straight after create, usually before the loads return; rows whose data is
        // still missing keep their previous text, except that the audio row is still set from
        // channelConfig.
        refreshMotionItems();
        refreshAudioItem();
        refreshRecordItem();
    }

    @OnClick({R.id.btn_navigate_left, R.id.rl_alarm_setting_type, R.id.rl_alarm_setting_sensitivity, R.id.rl_alarm_setting_schedule,
            R.id.rl_alarm_setting_record_setting, R.id.rl_alarm_setting_audio,R.id.rl_video_setting_bpi_detail})
    @Override
    public void onClick(View v) {
        // Every editor row follows one pattern: require a station, a channel index and
        // channelConfig, return without action if the station handle is no longer valid, re-cache
        // the station, then open the editor; when the first check fails, only a log line is
        // written.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Uses the left-to-right slide, the opposite of the forward transition.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.rl_alarm_setting_type:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    // The station is put back under the same key initData reads before any editor
                    // is launched.
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, AlerTypeActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_sensitivity:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiSensitivityActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_schedule:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiScheduleActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_record_setting:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, RecordModeSettingActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
            case R.id.rl_alarm_setting_audio:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, BpiRecordAudioSwitchActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
            case R.id.rl_video_setting_bpi_detail:
                if(null != station&&channelIndex!=-1&&null!=channelConfig) {
                    if (isStationUnavailable()) {
                        return;
                    }
                    ZendevoApplication.getInstance().putCache("global_current_station",station);
                    ActivityUtil.startActivityWithExtrasAndTransition(this, ImageQualityActivity.class, false, extras, true);
                }else{
                    Logger.log("", " station is null");
                }
                break;
        }
    }

    /**
     * Called only after station is known to be non-null; an invalid handle keeps every editor
     * screen closed.
     */
    private boolean isStationUnavailable() {
        return  !station.isHandleValid();
    }

    @Override
    public void destroy() {

    }

    /**
     * Fetches the channel's motion detection settings; the result is parsed from its string form
     * and drives the sensitivity, schedule and alarm-type rows.
     */
    @ApiName(value = "getAnbaMotion")
    public void loadMotionConfig(final BaseStation station,final int channelIndex) {
        requester.getMotionConfig(station.getHandle(),channelIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    // The parsed config replaces any earlier one on the channel before the rows
                    // are redrawn from it.
                    MotionDetectConfig1 motionDetectConfig1 = MotionConfigParser.parseMotionConfig(result.toString());
                    station.getChannels()[channelIndex].setMotionConfig(motionDetectConfig1);
                    refreshMotionItems();
                }
            }

            @Override
            public void onSuccess(Object object, int resultCode) {

            }

            @Override
            public void onError(Object object, int resultCode) {
            }

        });
    }

    public void refreshMotionItems(){
        if(null != station&&channelIndex!=-1){
            if(station.getChannels()[channelIndex].getMotionConfig()!=null) {
                MotionDetectConfig1 motionConfig=station.getChannels()[channelIndex].getMotionConfig();
                //refresh sensitivity item
                if(motionConfig.sensitivity!=null){
                    // Only the first sensitivity entry is shown: 0 is low, 1 medium and 2 high,
                    // and any other value leaves the row text unchanged.
                    switch(motionConfig.sensitivity[0]){
                        case 0:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_low));
                            break;
                        case 1:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_medium));
                            break;
                        case 2:
                            mTvAlarmSensitivity.setItemValue(getString(R.string.alarm_setting_high));
                            break;
                    }
                }
                //refresh schedule item
                if(motionConfig.schedules!=null){
                    // The schedule text depends on both the enable flag and the schedule words.
                    mTvSchedule.setItemValue(buildScheduleText(motionConfig.isEnable,motionConfig.schedules));
                }
                //refresh alarm type item
                if(motionConfig.alarmType==0){
                    mTvAlarmType.setItemValue(getString(R.string.alarm_setting_activity_detection));
                }else if(motionConfig.alarmType==5){
                    mTvAlarmType.setItemValue(getString(R.string.alarm_setting_human_detection));
                }
            }
        }
    }

    /**
     * Builds the schedule row text from the enable flag and the sum of all schedule words. For
     * example, isEnable 0 gives closed whatever the schedule holds; a sum equal to the full-time
     * constant gives full time; a sum of 3 gives schedule mode; and a sum of 0 gives closed.
     */
    private String buildScheduleText(int isEnable, long[] schedule) {
        if (isEnable == 0)
            return getString(R.string.schedule_close);
        // An empty array sums to 0, so it reads as closed.
        long scheduleCount = 0;
        for (long schedulePart : schedule)
            scheduleCount += schedulePart;
        // sum of the schedule parts when every slot of every day is armed
        if (scheduleCount == 1970324836974585L)
            return getString(R.string.full_time_mode);
        // Any positive sum below the full-time value counts as a partial schedule.
        if (scheduleCount < 1970324836974585L && scheduleCount > 0)
            return getString(R.string.schedule_mode);
        return getString(R.string.schedule_close);
    }

    @ApiName(value = "getRecordMode")
    public void loadRecordMode(final BaseStation station,final int channelIndex) {
        // The reply is a JSONObject; duration goes into the span's length and mode into its start,
        // and the record row shows the start.
        requester.getRecordMode(station.getHandle(), channelIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    Span span = new Span();
                    JSONObject resultJson = (JSONObject) result;
                    // If reading a key throws, fields already set stay as they are and the span is
                    // still stored and shown.
                    try {
                        if (!resultJson.isNull("duration"))
                            span.setLength(resultJson.getInt("duration"));
                        if (!resultJson.isNull("mode"))
                            span.setStart(resultJson.getInt("mode"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    station.getChannels()[channelIndex].setSpan(span);
                    refreshRecordItem();
                }
            }

            @Override
            public void onSuccess(Object object, int resultCode) {

            }

            @Override
            public void onError(Object object, int resultCode) {
            }

        });
    }

    public void refreshRecordItem(){
        if(null != channelConfig){
            if(null !=channelConfig.getSpan()) {
                // The value shown is the mode that loadRecordMode stored in the span's start.
                mTvRecordSetting.setItemValue(recordDurationText(channelConfig.getSpan().getStart()));
            }
        }
    }

    /**
     * Mode 0 picks the first duration text; any other value picks the second.
     */
    private String recordDurationText(int duration) {
        if (duration == 0)
            return getString(R.string.record_duration_mode_1);
        else
            return getString(R.string.record_duration_mode_2);
    }

    @ApiName(value = "getAudioEnableState")
    public void loadAudioState(final BaseStation station,final int channelIndex) {
        // The reply's isEnable value is kept in the channel's dataPort field, which
        // refreshAudioItem reads back.
        requester.getAudioEnableState(station.getHandle(), channelIndex, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                if (result != null) {
                    JSONObject resultJson = (JSONObject) result;
                    if (!resultJson.isNull("isEnable"))
                        try {
                            int isEnable = resultJson.getInt("isEnable");
                            station.getChannels()[channelIndex].setDataPort(isEnable);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    // The row is refreshed even when isEnable is missing, showing whatever
                    // dataPort already held.
                    refreshAudioItem();
                }
            }

            @Override
            public void onSuccess(Object object, int resultCode) {

            }

            @Override
            public void onError(Object object, int resultCode) {
            }

        });
    }

    public void refreshAudioItem(){
        if(null != channelConfig) {
            mTvAlamrmAudio.setItemValue(audioStatusText(channelConfig.getDataPort()));
        }
    }

    /**
     * 0 shows disabled and 1 shows enabled; any other value gives an empty row text.
     */
    private String audioStatusText(int isEnable) {
        switch (isEnable) {
            case 0:
                return getString(R.string.alarm_setting_audio_disable);
            case 1:
                return getString(R.string.alarm_setting_audio_enable);
        }
        return "";
    }
}
