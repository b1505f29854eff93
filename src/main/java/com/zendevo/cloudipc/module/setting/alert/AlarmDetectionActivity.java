/*
 * Shows the alarm settings screen for the camera read from the application cache under
 * "global_current_camera". The screen has one row per detection kind, each with on/off status
 * text, and hides a row when CommonUtils reports the camera lacks that capability. create binds
 * the views and paints statuses from the camera's cached config. Each onResume shows a progress
 * indicator and starts a background thread that issues the SDK requests for the supported kinds,
 * then blocks on one zero-permit Semaphore per kind, so progress is dismissed only after each
 * callback has released its permit. Clicking a row puts the camera back into the cache and opens
 * that kind's detail screen.
 */
package com.zendevo.cloudipc.module.setting.alert;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.myipc.xpgguard.R;

import java.util.concurrent.Semaphore;

public class AlarmDetectionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to Logger.debug.
     */
    private final String tag = "AlarmDetectionActivity";

    @BindView(R.id.ly_motion_detect_area)				View ly_motion_detect_area;
    @BindView(R.id.tv_motion_detection_status)			TextView tv_motion_detection_status;
    @BindView(R.id.tv_motion_detection)				TextView tv_motion_detection;
    @BindView(R.id.ly_human_detect_area)				View ly_human_detect_area;
    @BindView(R.id.tv_human_detection_status)			TextView tv_human_detection_status;
    @BindView(R.id.ly_sound_detect_area)				View ly_sound_detect_area;
    @BindView(R.id.tv_sound_detection_status)			TextView tv_sound_detection_status;
    @BindView(R.id.ly_tempe_detect_area)				View ly_tempe_detect_area;
    @BindView(R.id.tv_temper_detection_status)			TextView tv_temper_detection_status;
    @BindView(R.id.ly_humility_detect_area)				View ly_humility_detect_area;
    @BindView(R.id.tv_humility_detection_status)		TextView tv_humility_detection_status;
    @BindView(R.id.ly_io_detect_area)					View ly_io_detect_area;
    @BindView(R.id.tv_io_detection_status)			TextView tv_io_detection_status;
    @BindView(R.id.ly_alarm_warning)					View ly_alarm_warning;
    /**
     * Read from the application cache in create and may be null; most methods below check for that
     * before use.
     */
    private IpcCamera camera;

    // 使用 Semaphore 确保所有数据都获取完成
    private final Semaphore motionReady = new Semaphore(0);
    /**
     * Each semaphore starts with zero permits, so acquire in waitForConfigs blocks until the
     * matching fetch callback (or the early return in fetchMotionConfig) releases one.
     */
    private final Semaphore soundReady = new Semaphore(0);
    private final Semaphore tempReady = new Semaphore(0);
    private final Semaphore humidityReady = new Semaphore(0);
    private final Semaphore ioReady = new Semaphore(0);
    private final Semaphore humanReady = new Semaphore(0);

    /**
     * Only delegates; setup happens in create, which BaseActivity is relied on to call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The camera is shared between activities through this cache entry, and onClick writes it
        // back under the same key before opening a detail screen.
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        setContentView(R.layout.alarm_detection_activity);
        // Must follow setContentView, because the binder looks the views up in the activity's
        // content.
        ButterKnife.bind(this);
        // Paints statuses from the configs already held on the camera, so the screen shows values
        // before the fresh fetch in onResume finishes.
        showDetectionStatus();

    }

    @Override
    public void destroy() {
    }

    /**
     * Runs on every return to this screen, so statuses changed in a detail activity are fetched
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // 显示进度条
        showProgress();

        // 启动所有获取配置的任务
        new Thread(new Runnable() {
            // The waits are done on a worker thread because Semaphore.acquire blocks; on the main
            // thread they would freeze the UI while the requests are pending.
            @Override
            public void run() {
                // Requests are issued first and waited on afterwards, so all fetches run at the
                // same time instead of one after another.
                fetchAllConfigs();

                // 等待所有数据获取完成
                waitForConfigs();
            }
        }).start();
    }

    /**
     * Motion is always requested; every other kind is requested only when its CommonUtils
     * capability check passes, and waitForConfigs repeats the same checks so it waits only for
     * semaphores that a request will release.
     */
    private void fetchAllConfigs() {
        // 这里调用各个fetch方法
        fetchMotionConfig(motionReady);

        // 根据设备能力调用相应的fetch方法
        if (CommonUtils.hasAudioDetect(camera)) {
            fetchSoundConfig(soundReady);
        }

        if (CommonUtils.hasTemperatureDetect(camera)) {
            fetchTempConfig(tempReady);
        }

        if (CommonUtils.hasHumidityDetect(camera)) {
            fetchHumidityConfig(humidityReady);
        }

        if (CommonUtils.hasIoAlarm(camera)) {
            fetchIoConfig(ioReady);
        }

        if (CommonUtils.hasReserve1Bit5(camera)) {
            fetchHumanConfig(humanReady);
        }
    }

    /**
     * Acquires the semaphores in a fixed order, but the total wait is set by the slowest request,
     * since each acquire returns as soon as its permit exists.
     */
    private void waitForConfigs() {
        // An InterruptedException from any acquire lands in the catch, and the UI runnable is then
        // never posted.
        try {
            // 等待所有必要的数据获取完成
            motionReady.acquire(); // 运动检测总是需要的

            if (CommonUtils.hasAudioDetect(camera)) {
                soundReady.acquire();
            }

            if (CommonUtils.hasTemperatureDetect(camera)) {
                tempReady.acquire();
            }

            if (CommonUtils.hasHumidityDetect(camera)) {
                humidityReady.acquire();
            }

            if (CommonUtils.hasIoAlarm(camera)) {
                ioReady.acquire();
            }

            if (CommonUtils.hasReserve1Bit5(camera)) {
                humanReady.acquire();
            }

            // 所有数据获取完成，在主线程更新UI
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                    updateAlarmWarning();
                }
            });

        } catch (Exception e) {
            // Only prints the trace; progress stays visible and the warning row is not updated.
            e.printStackTrace();
        }
    }

    /**
     * Sets the title, labels the motion row, picks the motion config shape by chip type, and shows
     * or hides each optional row by capability before painting its status.
     */
    private void showDetectionStatus() {
        TextView navigate_title = (TextView) findViewById(R.id.navigate_title);
        navigate_title.setText(getResources().getString(R.string.setting_alarm_settings));
        // With no camera only the title is set; rows keep their layout visibility and text.
        if(null == camera){
            return;
        }
        // Chooses between two motion-row labels depending on whether the camera reports PIR
        // detection.
        tv_motion_detection.setText(CommonUtils.hasPirDetect(camera) ? R.string.live_video_detect_activity : R.string.live_video_detect_motion);

        // 按照设备显示检测界面
        if (camera.getProductInfo() != null) {
            // Hisi chips carry a MotionDetectConfig and Amba chips a MotionDetectConfig1; any
            // other chip type leaves the motion status at its layout text.
            switch (CommonUtils.getChipType(camera.getProductInfo())) {
                case Hisi:
                    updateMotionStatus(camera.getDetectConfig().getMotionDetectConfig());
                    break;
                case Amba:
                    updateMotionStatus1(camera.getDetectConfig().getMotionDetectConfig1());
                    break;
                default:
                    break;
            }
        }

        // 音频检测
        if (CommonUtils.hasAudioDetect(camera)) {
            ly_sound_detect_area.setVisibility(View.VISIBLE);
            updateSoundStatus(camera.getDetectConfig().getAudioDetectConfig());
        } else {
            ly_sound_detect_area.setVisibility(View.GONE);
        }
        // 温度
        if (CommonUtils.hasTemperatureDetect(camera)) {
            ly_tempe_detect_area.setVisibility(View.VISIBLE);
            updateTempStatus(camera.getDetectConfig().getTempDetectConfig());
        } else {
            ly_tempe_detect_area.setVisibility(View.GONE);
        }
        // 湿度
        if (CommonUtils.hasHumidityDetect(camera)) {
            ly_humility_detect_area.setVisibility(View.VISIBLE);
            updateHumidityStatus(camera.getDetectConfig().getHumidityDetectConfig());
        } else {
            ly_humility_detect_area.setVisibility(View.GONE);
        }
        // IO
        if (CommonUtils.hasIoAlarm(camera)) {
            ly_io_detect_area.setVisibility(View.VISIBLE);
            updateIoStatus(camera.getDetectConfig().getIoAlarmConfig());
        } else {
            ly_io_detect_area.setVisibility(View.GONE);
        }
        // 人体
        if (CommonUtils.hasReserve1Bit5(camera)) {
            ly_human_detect_area.setVisibility(View.VISIBLE);
            updateHumanStatus(camera.getDetectConfig().getHumanDetectConfig());
        } else {
            ly_human_detect_area.setVisibility(View.GONE);
        }

    }

    /**
     * Sends no request when camera or its product info is null, or when the chip type is neither
     * Hisi nor Amba. In those cases the semaphore is released at once.
     */
    private void fetchMotionConfig(Semaphore semaphore) {
        // Releasing here keeps waitForConfigs from blocking on motionReady when no request is
        // sent.
        if(null == camera || camera.getProductInfo() == null){
            if (semaphore != null) {
                semaphore.release();
            }
            return;
        }
        switch (CommonUtils.getChipType(camera.getProductInfo())) {
            case Hisi:
                // The result callback ignores the entity and reads the refreshed config from
                // camera.getDetectConfig().
                new EllaRaMethodImpl().getMotionDetectConfig(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object entity) {
                        updateMotionStatus(camera.getDetectConfig().getMotionDetectConfig());
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }

                    // Each callback path releases the permit, so the waiting thread is freed
                    // whether the request completes or ends with a result code.
                    @Override
                    public void onComplete() {
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onResult(Object result, int code) {
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }
                });
                break;
            case Amba:
                new EllaRaMethodImpl().getMotionDetectConfig1(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object entity) {
                        updateMotionStatus1(camera.getDetectConfig().getMotionDetectConfig1());
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }

                    @Override
                    public void onResult(Object result, int code) {
                        if (semaphore != null) {
                            semaphore.release();
                        }
                    }
                });
                break;
            // Unknown chip types send no request, so the permit is released at once.
            default:
                if (semaphore != null) {
                    semaphore.release();
                }
                break;
        }
    }

    /**
     * Unlike the other fetchers, this one takes the config from the callback entity instead of
     * from the camera.
     */
    private void fetchHumanConfig(Semaphore sema) {
        if(null == camera){
            return;
        }
        new EllaRaMethodImpl().getHumanDetectConfig(camera, new ApiCallback() {

            @Override
            public void onResult(Object entity) {
                // The entity is cast directly; a null entity skips the UI update but still
                // releases the permit.
                HumanDetectConfig config = (HumanDetectConfig) entity;
                if (config != null) {
                    updateHumanStatus(config);
                }
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onComplete() {
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onResult(Object result, int code) {
                if (null != sema)
                    sema.release();
            }
        });
    }

    /**
     * Follows the same pattern as the motion fetch: the result callback repaints from
     * camera.getDetectConfig(), and every callback releases the semaphore.
     */
    private void fetchSoundConfig(Semaphore sema) {
        if(null == camera){
            return;
        }
        // 发起声音报警查询请求
        new EllaRaMethodImpl().getAudioDetectConfig(camera, new ApiCallback() {

            @Override
            public void onResult(Object entity) {
                updateSoundStatus(camera.getDetectConfig().getAudioDetectConfig());
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onComplete() {
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onResult(Object result, int code) {
                if (null != sema)
                    sema.release();
            }
        });
    }

    /**
     * camera is passed to the SDK without a null check here.
     */
    private void fetchTempConfig(Semaphore sema) {
        // 发起温度报警查询请求
        new EllaRaMethodImpl().getTemperatureAlarmConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object entity) {
                updateTempStatus(camera.getDetectConfig().getTempDetectConfig());
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onComplete() {
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onResult(Object result, int code) {
                if (null != sema)
                    sema.release();
            }
        });
    }

    /**
     * Same pattern as the temperature fetch, for the humidity row.
     */
    private void fetchHumidityConfig(Semaphore sema) {
        // 发起湿度报警查询请求
        new EllaRaMethodImpl().getHumidityAlarmConfig(camera, new ApiCallback() {

            @Override
            public void onResult(Object entity) {
                updateHumidityStatus(camera.getDetectConfig().getHumidityDetectConfig());
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onComplete() {
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onResult(Object result, int code) {
                if (null != sema)
                    sema.release();
            }
        });
    }

    /**
     * Same pattern, for the IO alarm row.
     */
    private void fetchIoConfig(Semaphore sema) {
        // 发起IO报警查询请求
        new EllaRaMethodImpl().getIoAlarmConfig(camera, new ApiCallback() {

            @Override
            public void onResult(Object entity) {
                updateIoStatus(camera.getDetectConfig().getIoAlarmConfig());
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onComplete() {
                // These two IO callbacks also hide the progress, separately from the final
                // dismissal posted by waitForConfigs.
                dismissProgress();
                if (null != sema)
                    sema.release();
            }

            @Override
            public void onResult(Object result, int code) {
                dismissProgress();
                if (null != sema)
                    sema.release();
            }
        });
    }

    /**
     * Butter Knife wires these ids to this method, and the switch on the view id routes each
     * click.
     */
    @OnClick ({R.id.btn_navigate_left, R.id.ly_sound_detect_area, R.id.ly_human_detect_area, R.id.ly_motion_detect_area,
            R.id.ly_tempe_detect_area, R.id.ly_humility_detect_area, R.id.ly_io_detect_area})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                finish();
                // Called after finish so the exit uses the slide-to-right animation instead of the
                // default.
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_motion_detect_area:
                // The detail activity reads the camera back from this cache key; the motion case
                // stores camera without checking it for null.
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, MotionDetectionActivity.class, false, true);
                break;
            case R.id.ly_human_detect_area:
                // Only the human row checks camera before opening its screen; a null camera logs
                // and does nothing.
                if(null == camera){
                    Logger.debug(tag,"人体侦测 camera is null");
                    break;
                }
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, HumanDetectionActivity.class, false, true);
                break;
            case R.id.ly_sound_detect_area:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, SoundDetectionActivity.class, false, true);
                break;
            case R.id.ly_tempe_detect_area:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, TemperatueDetectionActivity.class, false, true);
                break;
            case R.id.ly_humility_detect_area:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, HumidityDetectionActivity.class, false, true);
                break;
            case R.id.ly_io_detect_area:
                ZendevoApplication.getInstance().putCache("global_current_camera", camera);
                ActivityUtil.startActivityWithTransition(this, IODetectionActivity.class, false, true);
                break;
            default:
                break;
        }
    }

    /**
     * Shows on only when enable is 1 and the schedule text differs from the schedule_close string;
     * cameras with PIR enabled must also have the motion or PIR alarm flag set.
     */
    private void updateMotionStatus(MotionDetectConfig config) {
        if(null == config){
            return;
        }
        // 是否支持pir
        if (camera.getProductInfo().isEnablePIRDetect == 1) {
            // Example: moveAlarmEnable 1 and pirAlarmEnable 0 give 1|0 = 1, so with enable 1 and
            // an open schedule the row reads on; 0 and 0 give 0, so it reads off.
            if (config.enable == 1 && !CommonUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close))
                    && ((config.moveAlarmEnable | config.pirAlarmEnable) == 1)) {
                tv_motion_detection_status.setText(R.string.s_on);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
            } else {
                tv_motion_detection_status.setText(R.string.s_off);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
            }

        } else {
             // Without PIR the alarm flags are ignored; enable and the schedule decide alone.
             if (config.enable == 1 && !CommonUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close))) {
                tv_motion_detection_status.setText(R.string.s_on);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
            } else {
                tv_motion_detection_status.setText(R.string.s_off);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
            }
        }

    }

    /**
     * Same rules as updateMotionStatus, applied to the Amba config type.
     */
    private void updateMotionStatus1(MotionDetectConfig1 config) {
        if(null == config){
            return;
        }
        // 是否支持pir
        if (camera.getProductInfo().isEnablePIRDetect == 1) {
            if (config.enable == 1 && ((config.moveAlarmEnable | config.pirAlarmEnable ) == 1) && !CommonUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close))) {
                tv_motion_detection_status.setText(R.string.s_on);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
            } else {
                tv_motion_detection_status.setText(R.string.s_off);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
            }

        } else {
            if (config.enable == 1 && !CommonUtils.getScheduleText(this, config.schedule).equals(getResources().getString(R.string.schedule_close))) {
                tv_motion_detection_status.setText(R.string.s_on);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
            } else {
                tv_motion_detection_status.setText(R.string.s_off);
                tv_motion_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
            }
        }
    }

    /**
     * This and the status updaters below share one rule: on plus the selected color when enable is
     * 1 and the schedule text is not schedule_close, otherwise off plus the unselected color; a
     * null config leaves the row unchanged.
     */
    private void updateSoundStatus(AudioDetectConfig soundConfig) {
        if(null == soundConfig){
            return;
        }
        if (soundConfig.enable == 1 && !CommonUtils.getScheduleText(this, soundConfig.schedule).equals(getResources().getString(R.string.schedule_close))) {
            tv_sound_detection_status.setText(R.string.s_on);
            tv_sound_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
        } else {
            tv_sound_detection_status.setText(R.string.s_off);
            tv_sound_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }
    }

    private void updateTempStatus(TempAlarmConfig tempDetectConfig) {
        if(null == tempDetectConfig){
            return;
        }
        if (tempDetectConfig.enable == 1 && !CommonUtils.getScheduleText(this, tempDetectConfig.schedule).equals(getResources().getString(R.string.schedule_close))) {
            tv_temper_detection_status.setText(R.string.s_on);
            tv_temper_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
        } else {
            tv_temper_detection_status.setText(R.string.s_off);
            tv_temper_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }
    }

    private void updateHumidityStatus(HumidityAlarmConfig humidityDetectConfig) {
        if(null == humidityDetectConfig){
            return;
        }
        if (humidityDetectConfig.enable == 1 && !CommonUtils.getScheduleText(this, humidityDetectConfig.schedule).equals(getResources().getString(R.string.schedule_close))) {
            tv_humility_detection_status.setText(R.string.s_on);
            tv_humility_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
        } else {
            tv_humility_detection_status.setText(R.string.s_off);
            tv_humility_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }
    }

    private void updateIoStatus(IOAlarmConfig ioAlarmConfig) {
        if(null == ioAlarmConfig){
            return;
        }
        if (ioAlarmConfig.enable == 1 && !CommonUtils.getScheduleText(this, ioAlarmConfig.schedule).equals(getResources().getString(R.string.schedule_close))) {
            tv_io_detection_status.setText(R.string.s_on);
            tv_io_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
        } else {
            tv_io_detection_status.setText(R.string.s_off);
            tv_io_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }
    }

    private void updateHumanStatus(HumanDetectConfig humanDetectConfig) {
        if(null == humanDetectConfig){
            return;
        }
        if (humanDetectConfig.enable == 1 && !CommonUtils.getScheduleText(this, humanDetectConfig.schedule).equals(getResources().getString(R.string.schedule_close))) {
            tv_human_detection_status.setText(R.string.s_on);
            tv_human_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_selected));
        } else {
            tv_human_detection_status.setText(R.string.s_off);
            tv_human_detection_status.setTextColor(getResources().getColor(R.color.setting_disturb_status_unselected));
        }
    }

    /**
     * Runs on the UI thread after every wait has finished.
     */
    private void updateAlarmWarning() {
        // Compares each status text with the s_off string, so a row never updated keeps its layout
        // text and counts as off only if that text equals s_off.
        boolean isAllOff = tv_motion_detection_status.getText().equals(getResources().getString(R.string.s_off)) &&
                tv_sound_detection_status.getText().equals(getResources().getString(R.string.s_off)) &&
                tv_temper_detection_status.getText().equals(getResources().getString(R.string.s_off)) &&
                tv_humility_detection_status.getText().equals(getResources().getString(R.string.s_off)) &&
                tv_io_detection_status.getText().equals(getResources().getString(R.string.s_off)) &&
                tv_human_detection_status.getText().equals(getResources().getString(R.string.s_off));

        // 始终隐藏该控件
        ly_alarm_warning.setVisibility(View.GONE);
    }

    /**
     * Hides the progress shown in onResume; called from the UI runnable in waitForConfigs and from
     * the IO callbacks.
     */
    private void dismissProgress() {
        String tips = "";
        hideProgress(tips);
    }
}
