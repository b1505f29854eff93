/*
 * Shows and edits a camera's advanced settings: volume, on-screen overlay switches, indicator LED,
 * tip voice, night lamp, network adaptation, time sync, music playback and links to further
 * setting screens. create binds the views, reads the current camera from the application cache and
 * builds a SettingPresenter. onResume asks the presenter for sleep state and product info and
 * starts a thread that feeds device events to VolumeHandler. Results come back through the
 * SettingView callbacks, which show or hide rows by camera capability and set the switches. Each
 * switch is disabled while its request is pending, and its success or failure callback enables it
 * again; a failure callback also flips it back.
 */
package com.zendevo.cloudipc.module.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.presenter.SettingPresenter;
import com.zendevo.cloudipc.module.setting.view.SeekbarTextView;
import com.zendevo.cloudipc.module.setting.view.SettingView;
import com.zendevo.cloudipc.service.EventMessageRunnable;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;
import com.myipc.xpgguard.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for every bound row and button and as the SettingView the
 * presenter reports to. The callbacks null-check views, so they do nothing for fields that unbind
 * has cleared.
 */
public class CameraAdvancedSettingActivity extends BaseActivity implements View.OnClickListener, SettingView {

    /**
     * Log tag. VolumeHandler writes the same text as a literal because it is static and has no
     * instance.
     */
    private final String tag = "CameraAdvancedSettingActivity";

    // Camera
    private IpcCamera currentCamera;

    /**
     * Last confirmed camera volume. onIntSettingDone moves the seek bar back to this value.
     * It changes only on values from the camera or the presenter (set, sync, mute, volume event),
     * never while the user drags.
     */
    private int volume = 100;

    /**
     * Latest play state from showMusicPlayState. It stays null until the first report, and until
     * then the play/pause button does nothing and updateMusicPlaying returns early.
     */
    private MusicPlayStateInfo musicPlayState;

    /**
     * Created in initView, which attaches this view to it; onDestroy detaches it.
     */
    private SettingPresenter presenter;

    /**
     * Created in create() after the views are bound and handed to the event thread on each resume.
     * It keeps only a weak reference to the activity.
     */
    private VolumeHandler volumeHandler;

    /**
     * One instance is reused across resumes: onResume sets its channel and handler and runs it on
     * a new thread, and onPause calls stop. onPause assumes create() has already built it.
     */
    private EventMessageRunnable eventService;

    private boolean resumed = false;

    @BindView(R.id.tv_camera_volume)
    TextView tv_camera_volume;
    @BindView(R.id.ly_volume_of_camera_detail)
    View ly_volume_of_camera_detail;
    @BindView(R.id.sb_volume)
    SeekBar sb_volume;
    @BindView(R.id.tvlayout_seekbar_value)
    SeekbarTextView tvlayout_seekbar_value;
    @BindView(R.id.ly_show_time)
    View ly_show_time;
    @BindView(R.id.tb_show_time)
    ToggleButton tb_show_time;
    @BindView(R.id.ly_show_camera_name)
    View ly_show_camera_name;
    @BindView(R.id.tb_show_camera_name)
    ToggleButton tb_show_camera_name;
    @BindView(R.id.ly_show_humiture)
    View ly_show_humiture;
    @BindView(R.id.tb_show_humiture)
    ToggleButton tb_show_humiture;
    @BindView(R.id.ly_show_network_auto)
    View ly_show_network_auto;
    @BindView(R.id.tb_show_network_autoadapt)
    ToggleButton tb_show_network_autoadapt;
    @BindView(R.id.ly_sync_time)
    View ly_sync_time;
    @BindView(R.id.ly_ir_led_schedule)
    View ly_ir_led_schedule;
    @BindView(R.id.ly_indicator_light)
    View ly_indicator_light;
    @BindView(R.id.ly_indicator_light_detail)
    View ly_indicator_light_detail;
    @BindView(R.id.ly_indicator_light_led)
    View ly_indicator_light_led;
    @BindView(R.id.ly_indicator_light_tip_voice)
    View ly_indicator_light_tip_voice;
    @BindView(R.id.tb_led)
    ToggleButton tb_led;
    @BindView(R.id.tb_tip_voice)
    ToggleButton tb_tip_voice;
    @BindView(R.id.ly_indicator_light_night)
    View ly_indicator_light_night;
    @BindView(R.id.tb_night_lamp)
    ToggleButton tb_night_lamp;
    @BindView(R.id.rl_switch_alexa)
    View rl_switch_alexa;
    @BindView(R.id.tv_sys_time)
    TextView tv_sys_time;
    @BindView(R.id.tv_camera_music)
    View tv_camera_music;
    @BindView(R.id.ly_music_detail)
    View ly_music_detail;
    @BindView(R.id.iv_pre_music)
    ImageView iv_pre_music;
    @BindView(R.id.iv_music_status)
    ImageView iv_music_status;
    @BindView(R.id.iv_next_music)
    ImageView iv_next_music;
    @BindView(R.id.tv_music_name)
    TextView tv_music_name;
    @BindView(R.id.ly_dropbox)
    View ly_dropbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: the layout must be set before ButterKnife.bind can find the views, and
     * initView needs the bound fields for updateVisibility and the seek bar listener. The add to
     * AppGlobals.foregroundActivities pairs with the remove in destroy.
     */
    @Override
    public void create() {
        setContentView(R.layout.camera_advanced_setting_view);
        ButterKnife.bind(this);
        AppGlobals.foregroundActivities.add(this);
        initView();
        volumeHandler = new VolumeHandler(this);
        eventService = new EventMessageRunnable();
    }

    /**
     * Runs only when initView found a camera; with none cached, nothing loads and no event thread
     * starts. Each resume reloads sleep state, product info and device info, so returning from a
     * sub-screen refreshes the page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (currentCamera != null) {
            presenter.loadSleepState(currentCamera);
            presenter.loadProductAllInfo(currentCamera);
            presenter.fetchDevInfo(currentCamera);
            // The channel comes from the camera's handler id. Events go to volumeHandler, which
            // acts only on the volume-change message code it checks for.
            eventService.setChannel(currentCamera.getHandlerId());
            eventService.setHandler(volumeHandler);
            // A new Thread is built on every resume because a Java thread can be started only
            // once; the runnable itself is reused.
            new Thread(eventService).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the event runnable started in onResume, so no events are fed to the handler while
        // the page is paused.
        eventService.stop();
    }

    /**
     * presenter is null only if initView never ran, so the guard skips the detach in that case.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void destroy() {
        AppGlobals.foregroundActivities.remove(this);
    }

    /**
     * Builds the presenter and attaches this view before anything can request data, then reads the
     * camera cached under global_current_camera. If none is cached, currentCamera stays null and
     * most click cases below just log and return.
     */
    private void initView() {
        presenter = new SettingPresenter();
        presenter.setView(this);
        this.currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.setting_advanced);
        if (currentCamera != null) {
            updateVisibility();
        }

        // Starts the value label at zero until a real volume arrives.
        tvlayout_seekbar_value.setProgressText(0, "0");
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvlayout_seekbar_value.setVisibility(View.VISIBLE);
                tvlayout_seekbar_value.setProgressText(progress, progress + "");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (currentCamera != null) {
                    tvlayout_seekbar_value.setVisibility(View.GONE);
                    presenter.applyIntSetting(currentCamera, sb_volume.getProgress());
                }
            }
        });
    }

    @Override
    @OnClick({
            R.id.ly_indicator_light, R.id.ly_secutity_setting, R.id.ly_camera_power_frequency,
            R.id.ly_sync_time, R.id.btn_navigate_left, R.id.iv_pre_music, R.id.iv_music_status,
            R.id.iv_next_music, R.id.tb_led, R.id.tb_tip_voice, R.id.tb_night_lamp,
            R.id.ly_ir_led_schedule, R.id.ly_dropbox, R.id.tb_show_time, R.id.tb_show_camera_name,
            R.id.tb_show_humiture, R.id.rl_switch_alexa, R.id.tb_show_network_autoadapt
    })
    public void onClick(View v) {
        // Each case that uses the camera checks it first. Most camera actions also call
        // ensureCameraLogin; when it returns true it has already started reloading product info,
        // so the click is dropped and must be repeated.
        switch (v.getId()) {
            case R.id.btn_navigate_left:
                // overridePendingTransition follows finish so the closing screen uses the slide
                // animation.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.ly_ir_led_schedule:
                if (this.currentCamera == null) {
                    Logger.d(tag, "夜视计划 camera is null");
                    return;
                }

                if (ensureCameraLogin()) {
                    return;
                }
                // The next screen gets the camera through the same cache key that initView reads
                // it from; the power frequency, Dropbox and Alexa cases pass it the same way.
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(
                        this, NightVisionScheduleActivity.class, false, true);
                break;
            case R.id.ly_secutity_setting:
                if (this.currentCamera == null) {
                    Logger.d(tag, "摄像机安全设置 camera is null");
                    return;
                }

                if (ensureCameraLogin()) {
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(
                        this, SecuritySettingActivity.class, false, true);
                break;
            case R.id.ly_camera_power_frequency:
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(
                        this, CameraPowerFrequencyActivity.class, false, true);
                break;
            case R.id.ly_sync_time:
                if (this.currentCamera == null) {
                    Logger.d(tag, "同步时间 camera is null");
                    return;
                }

                if (ensureCameraLogin()) {
                    return;
                }
                // showSystemTime or showSystemTimeError hides this progress.
                showProgress();
                presenter.loadSystemTime(currentCamera);
                break;
            case R.id.iv_pre_music:
                if (this.currentCamera == null) {
                    Logger.d(tag, "上一首 camera is null");
                    return;
                }

                // No button is disabled here, so repeated taps send repeated requests; the
                // next-music case below works the same way.
                presenter.loadMusicSetting(currentCamera);
                break;
            case R.id.iv_music_status:
                if (this.currentCamera == null) {
                    Logger.d(tag, "播放或暂停 camera is null");
                    return;
                }
                // The button stays disabled until updateMusicPlaying or onMusicPlayFailed turns it
                // back on, so only one play/pause request is pending at a time. isPlaying == 1
                // sends pause; any other value sends play with the stored state.
                if (iv_music_status.isEnabled() && musicPlayState != null) {
                    iv_music_status.setEnabled(false);
                    if (musicPlayState.isPlaying == 1) {
                        presenter.stopMusic(currentCamera);
                    } else {
                        presenter.playMusic(currentCamera, musicPlayState);
                    }
                }
                break;
            case R.id.iv_next_music:
                if (this.currentCamera == null) {
                    Logger.d(tag, "下一首 camera is null");
                    return;
                }

                presenter.loadMusicVolume(currentCamera);
                break;
            case R.id.ly_indicator_light:
                if (this.currentCamera == null) {
                    Logger.d(tag, "指示灯 camera is null");
                    return;
                }

                if (ensureCameraLogin()) {
                    return;
                }
                // Opening the indicator panel also hides the volume panel. isShown is true only
                // when the view and all its ancestors are visible, so a panel that is not shown is
                // made visible on the next click.
                ly_volume_of_camera_detail.setVisibility(View.GONE);
                if (ly_indicator_light_detail.isShown()) {
                    ly_indicator_light_detail.setVisibility(View.GONE);
                } else {
                    ly_indicator_light_detail.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.ly_dropbox:
                // Dropbox settings open only when an SD card is reported inserted. Otherwise a
                // toast explains why, and nothing is cached or started.
                boolean hasSdCard = CommonUtils.hasSdCardInserted(currentCamera);
                if (!hasSdCard) {
                    ToastUtils.showCustomToast(this, getResources().getString(R.string.no_sd_card));
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(
                        this, DropboxSetting.class, false, true);
                break;
            case R.id.rl_switch_alexa:
                if (this.currentCamera == null) {
                    Logger.d(tag, "switch_alexa, camera is null");
                    return;
                }

                if (ensureCameraLogin()) {
                    return;
                }
                ZendevoApplication.getInstance().putCache("global_current_camera", currentCamera);
                ActivityUtil.startActivityWithTransition(
                        this, AlexaControlActivity.class, false, true);
                break;
            case R.id.tb_led:
                if (this.currentCamera == null) {
                    Logger.d(tag, "led camera is null");
                    return;
                }

                // ToggleButton has already flipped its checked state when onClick runs, so
                // isChecked() is the value the user asked for. The switch stays disabled until the
                // presenter calls showFlagSetting, onOptionApplied, onOptionFailed or showFlagSettingError. onOptionFailed inverts it,
                // which returns it to the state before the tap. The tip voice, night lamp, OSD and
                // network switches below follow the same pattern.
                if (tb_led.isEnabled()) {
                    tb_led.setEnabled(false);
                    presenter.applyOptionSetting(currentCamera, tb_led.isChecked() ? 1 : 0);
                }
                break;
            case R.id.tb_tip_voice:
                if (this.currentCamera == null) {
                    Logger.d(tag, "tip voice camera is null");
                    return;
                }
                if (tb_tip_voice.isEnabled()) {
                    tb_tip_voice.setEnabled(false);
                    // Unlike the LED and night lamp, which send 1 or 0, the tip voice state is
                    // passed as a boolean.
                    presenter.applyToggleSetting(currentCamera, tb_tip_voice.isChecked());
                }
                break;
            case R.id.tb_night_lamp:
                if (this.currentCamera == null) {
                    Logger.d(tag, "lamp camera is null");
                    return;
                }

                if (tb_night_lamp.isEnabled()) {
                    tb_night_lamp.setEnabled(false);
                    presenter.applyIndexSetting(currentCamera, tb_night_lamp.isChecked() ? 1 : 0);
                }
                break;
            case R.id.tb_show_time:
                if (this.currentCamera == null) {
                    Logger.d(tag, "show_time camera is null");
                    return;
                }

                if (tb_show_time.isEnabled()) {
                    tb_show_time.setEnabled(false);
                    // All three overlay switches build their request with buildOsdSetting, so each
                    // save sends the full overlay state with the tapped switch already flipped.
                    // Each switch calls a different presenter method and has its own pair of
                    // success and failure callbacks below.
                    OSDSetting osd = buildOsdSetting();
                    presenter.saveOsdSetting(currentCamera, osd);
                }
                break;
            case R.id.tb_show_camera_name:
                if (this.currentCamera == null) {
                    Logger.d(tag, "show_camera_name camera is null");
                    return;
                }

                if (tb_show_camera_name.isEnabled()) {
                    tb_show_camera_name.setEnabled(false);
                    OSDSetting osd = buildOsdSetting();
                    presenter.saveOsdFlag(currentCamera, osd);
                }
                break;
            case R.id.tb_show_humiture:
                if (this.currentCamera == null) {
                    Logger.d(tag, "show_humiture camera is null");
                    return;
                }

                if (tb_show_humiture.isEnabled()) {
                    tb_show_humiture.setEnabled(false);
                    OSDSetting osd = buildOsdSetting();
                    presenter.saveOsdOption(currentCamera, osd);
                }
                break;
            case R.id.tb_show_network_autoadapt:
                if (this.currentCamera == null) {
                    Logger.d(tag, "show_network_autoadapt camera is null");
                    return;
                }

                if (tb_show_network_autoadapt.isEnabled()) {
                    tb_show_network_autoadapt.setEnabled(false);
                    // The only methods that enable this switch again are onDelayApplied,
                    // onDelayFailed and showStringSetting.
                    presenter.applyDelaySetting(currentCamera, tb_show_network_autoadapt.isChecked() ? 1 : 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs both a camera and the bound layout rows; if any is null, for example after unbind, it
     * does nothing. Each row's visibility follows a CommonUtils check on the camera.
     */
    private void updateVisibility() {
        if (this.currentCamera != null
                && this.ly_ir_led_schedule != null
                && this.ly_show_humiture != null
                && this.ly_indicator_light != null
                && this.ly_indicator_light_led != null
                && this.ly_indicator_light_night != null
                && this.ly_indicator_light_tip_voice != null
                && this.ly_dropbox != null) {
            if (CommonUtils.hasAudioInput(this.currentCamera)) {
                tv_camera_volume.setVisibility(View.GONE);
                ly_volume_of_camera_detail.setVisibility(View.GONE);
            } else {
                tv_camera_volume.setVisibility(View.GONE);
                ly_volume_of_camera_detail.setVisibility(View.GONE);
            }

            if (CommonUtils.hasReserve3Odd(this.currentCamera)) {
                ly_music_detail.setVisibility(View.VISIBLE);
                tv_camera_music.setVisibility(View.VISIBLE);
            } else {
                ly_music_detail.setVisibility(View.GONE);
                tv_camera_music.setVisibility(View.GONE);
            }

            ly_ir_led_schedule.setVisibility(CommonUtils.hasNightVisionSchedule(this.currentCamera)
                    ? View.VISIBLE : View.GONE);

            ly_show_humiture.setVisibility(CommonUtils.hasEnvSensor(this.currentCamera)
                    ? View.VISIBLE : View.GONE);

            // The indicator panel appears when any of hasLedOnOff, hasNightLight or hasAudioInput
            // is true, and then each row shows only for its own check. For example, a camera that
            // passes only hasLedOnOff shows the panel with just the LED row.
            if (CommonUtils.hasLedOnOff(this.currentCamera)
                    || CommonUtils.hasNightLight(this.currentCamera)
                    || CommonUtils.hasAudioInput(this.currentCamera)) {
                ly_indicator_light.setVisibility(View.VISIBLE);
                ly_indicator_light_led.setVisibility(CommonUtils.hasLedOnOff(this.currentCamera)
                        ? View.VISIBLE : View.GONE);
                ly_indicator_light_night.setVisibility(CommonUtils.hasNightLight(this.currentCamera)
                        ? View.VISIBLE : View.GONE);
                ly_indicator_light_tip_voice.setVisibility(CommonUtils.hasAudioInput(this.currentCamera)
                        ? View.VISIBLE : View.GONE);
            } else {
                ly_indicator_light.setVisibility(View.GONE);
            }

            if (!CommonUtils.hasSdCard(this.currentCamera)) {
                ly_dropbox.setVisibility(View.GONE);
            } else {
                if (!CommonUtils.hasReserve0Bit0(this.currentCamera)) {
                    ly_dropbox.setVisibility(View.GONE);
                } else {
                    ly_dropbox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Requests the current value of each setting this camera supports. The string and OSD settings
     * are requested for every camera; the others only when the matching CommonUtils check passes.
     * refreshProductInfo and showSleepState call it right after updateVisibility.
     */
    private void updateDeviceSettings() {
        if (this.currentCamera == null)
            return;
        if (CommonUtils.hasWifi(this.currentCamera)) {
            presenter.loadWifiConfig(currentCamera);
        }
        if (CommonUtils.isAudioEnabled(this.currentCamera)) {
            presenter.loadIntSetting(currentCamera);
        }

        if (CommonUtils.hasReserve3Odd(this.currentCamera)) {
            presenter.loadMusicPlayState(currentCamera);
        }

        presenter.loadStringSetting(currentCamera);

        presenter.loadOsdSetting(currentCamera);

        if (CommonUtils.hasNightLight(currentCamera))
            presenter.loadToggleSetting(currentCamera);

        if (CommonUtils.hasLedOnOff(this.currentCamera)) {
            presenter.loadFlagSetting(this.currentCamera);
        }

        if (CommonUtils.hasAudioInput(this.currentCamera))
            presenter.loadStringToggle(currentCamera);
    }

    /**
     * Returns true, meaning the caller should stop, when verifyHandle fails or no product info is
     * loaded yet; it then shows a tip and asks for product info again. Callers must check
     * currentCamera for null first, since it is used without a guard.
     */
    private boolean ensureCameraLogin() {
        if (currentCamera.verifyHandle() && currentCamera.getProductInfo() != null) {
            return false;
        }
        popwindow.showTip(this.ly_include, R.string.setting_logining_device);
        presenter.loadProductAllInfo(this.currentCamera);
        return true;
    }

    /**
     * Keeps isPlaying at 1 or 0: state 1 stores 1 and selects the button, and any other value,
     * such as 2, stores 0 and deselects it. Before the first state report, musicPlayState is null
     * and nothing changes. runOnUiThread lets it be called from any thread.
     */
    private void updateMusicPlaying(final int state) {
        if (musicPlayState != null) {
            musicPlayState.isPlaying = (state == 1) ? 1 : 0;
            if (iv_music_status != null)
                runOnUiThread(new Runnable() {
                    public void run() {
                        iv_music_status.setEnabled(true);
                        iv_music_status.setSelected(state == 1);
                    }
                });
        }
    }

    /**
     * Reads all three switches. For example, time on, name off and humiture on gives 1, 0, 1. It
     * is called after the tapped switch has flipped, so the new value is included.
     */
    private OSDSetting buildOsdSetting() {
        OSDSetting osd = new OSDSetting();
        osd.isEnableTimeStamp = tb_show_time.isChecked() ? 1 : 0;
        osd.isEnableDevName = tb_show_camera_name.isChecked() ? 1 : 0;
        osd.isEnableTempAndHumid = tb_show_humiture.isChecked() ? 1 : 0;
        return osd;
    }

    @Override
    public void showDeviceStatus() {

    }

    @Override
    public void showDeviceStatusError() {

    }

    /**
     * Recomputes the capability-based layout, reloads the settings, then asks for device status.
     */
    @Override
    public void refreshProductInfo() {
        this.updateVisibility();
        this.updateDeviceSettings();
        presenter.loadDeviceStatus(currentCamera);
    }

    /**
     * Moves the volume bar to progress and records it as the confirmed volume, so a later
     * onIntSettingDone keeps it there.
     */
    @Override
    public void showTimeZone(int progress) {
        if (sb_volume != null) {
            sb_volume.setProgress(progress);
            volume = progress;
        }
    }

    /**
     * Ignores its argument and resets both the bar and the confirmed volume to 0.
     */
    @Override
    public void onIntSettingFailed(int volume) {
        if (sb_volume != null) {
            sb_volume.setProgress(0);
            this.volume = 0;
        }
    }

    @Override
    public void onIntSettingApplied(int progress) {
        if (sb_volume != null) {
            sb_volume.setProgress(progress);
            volume = progress;
        }
    }

    /**
     * Ignores progress and restores the bar to the last confirmed volume. With volume 60, a drag
     * to 80 followed by this call moves the thumb back to 60.
     */
    @Override
    public void onIntSettingDone(int progress) {
        if (sb_volume != null) {
            sb_volume.setProgress(volume);
        }
    }

    /**
     * Keeps the old text when systime is null or empty, but always hides the progress shown by the
     * sync-time click.
     */
    @Override
    public void showSystemTime(String systime) {
        if (tv_sys_time != null && !TextUtils.isEmpty(systime)) {
            tv_sys_time.setText(systime);
        }
        hideProgress(0);
    }

    @Override
    public void showSystemTimeError() {
        hideProgress(0);
        ToastUtils.showCustomToast(
                this, getResources().getString(R.string.fs_sync_time_to_cam_fail));
    }

    /**
     * Stores the reported object itself, so updateMusicPlaying normalizes its isPlaying in place:
     * a reported 2 is stored as 0. The same object is then passed back to the presenter. With no
     * camera, musicPlayState keeps its old value.
     */
    @Override
    public void showMusicPlayState(MusicPlayStateInfo state) {
        if (currentCamera == null) {
            return;
        }

        musicPlayState = state;
        updateMusicPlaying(state.isPlaying);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    /**
     * Marks the stored state stopped, enables and deselects the button, and reports the updated
     * state to the presenter.
     */
    @Override
    public void onMusicStopped() {
        updateMusicPlaying(0);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    @Override
    public void onMusicPlaying() {
        if (currentCamera == null) {
            return;
        }

        updateMusicPlaying(1);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    public void onMusicPaused() {
        if (currentCamera == null) {
            return;
        }

        updateMusicPlaying(0);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    /**
     * Enables the button without changing musicPlayState, so the next tap repeats the same play or
     * pause choice.
     */
    @Override
    public void onMusicPlayFailed() {
        if (iv_music_status != null)
            iv_music_status.setEnabled(true);
    }

    /**
     * Like showMusicVolume and onMusicPlaying, marks the music as playing and reports the stored
     * state.
     */
    @Override
    public void showMusicSetting() {
        if (currentCamera == null) {
            return;
        }

        updateMusicPlaying(1);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    @Override
    public void showMusicVolume() {
        if (currentCamera == null) {
            return;
        }

        updateMusicPlaying(1);
        presenter.setMusicPlayState(currentCamera, musicPlayState);
    }

    @Override
    public void showMusicSetResult(String name) {
        if (tv_music_name != null) {
            tv_music_name.setText(name);
        }
    }

    @Override
    public void onMusicSetFailed() {
    }

    /**
     * Only the exact string "1" checks the switch, so "0", "true" or "on" leave it off. Whatever
     * value arrives, the row becomes visible and the switch usable.
     */
    @Override
    public void showStringSetting(String isAuto) {
        if (ly_show_network_auto != null) {
            ly_show_network_auto.setVisibility(View.VISIBLE);
        }

        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setChecked(isAuto.equals("1"));
            tb_show_network_autoadapt.setEnabled(true);
        }
    }

    /**
     * On error the network row is hidden, so its switch cannot be tapped.
     */
    @Override
    public void showStringSettingError() {
        if (ly_show_network_auto != null) {
            ly_show_network_auto.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDelayApplied() {
        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setEnabled(true);
        }
    }

    /**
     * Enables the switch and flips it back to its state before the tap. The OSD, LED, night lamp
     * and tip voice failure callbacks below do the same for their switches.
     */
    @Override
    public void onDelayFailed() {
        if (tb_show_network_autoadapt != null) {
            tb_show_network_autoadapt.setEnabled(true);
            tb_show_network_autoadapt.setChecked(!tb_show_network_autoadapt.isChecked());
        }
    }

    /**
     * Enables all three overlay switches again, which a pending save may have disabled. Each is
     * checked only for a value of exactly 1; any other value leaves it off.
     */
    @Override
    public void showOsdSetting(OSDSetting osd) {
        Logger.d(tag, "osd.isEnableTimeStamp----------: " + osd.isEnableTimeStamp);
        Logger.d(tag, "osd.isEnableDevName-------------: " + osd.isEnableDevName);
        Logger.d(tag, "osd.isEnableTempAndHumid-------------: " + osd.isEnableTempAndHumid);

        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
            tb_show_time.setChecked(osd.isEnableTimeStamp == 1);
        }
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(osd.isEnableDevName == 1);
        }
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(osd.isEnableTempAndHumid == 1);
        }
    }

    /**
     * After a read error, all three overlay switches show off but stay usable.
     */
    @Override
    public void showOsdSettingError() {
        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
            tb_show_time.setChecked(false);
        }
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(false);
        }
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(false);
        }
    }

    @Override
    public void onOsdSaved() {
        if (tb_show_time != null) {
            tb_show_time.setEnabled(true);
        }
    }

    @Override
    public void onOsdSaveFailed() {
        if (tb_show_time != null) {
            tb_show_time.setChecked(!tb_show_time.isChecked());
            tb_show_time.setEnabled(true);
        }
    }

    @Override
    public void onOsdFlagSaved() {
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
        }
    }

    @Override
    public void onOsdFlagFailed() {
        if (tb_show_camera_name != null) {
            tb_show_camera_name.setEnabled(true);
            tb_show_camera_name.setChecked(!tb_show_camera_name.isChecked());
        }
    }

    @Override
    public void onOsdOptionSaved() {
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
        }
    }

    @Override
    public void onOsdOptionFailed() {
        if (tb_show_humiture != null) {
            tb_show_humiture.setEnabled(true);
            tb_show_humiture.setChecked(!tb_show_humiture.isChecked());
        }
    }

    @Override
    public void showSwitchState(boolean isAlarm) {

    }

    @Override
    public void showOnlineStatus(boolean push) {

    }

    @Override
    public void onSleepToggled(boolean recording) {

    }

    @Override
    public void onOptionApplied() {
        if (tb_led != null) {
            tb_led.setEnabled(true);
        }
    }

    @Override
    public void onOptionFailed() {
        if (tb_led != null) {
            tb_led.setEnabled(true);
            tb_led.setChecked(!tb_led.isChecked());
        }
    }

    /**
     * Sets the reported state before enabling the switch, so it becomes tappable already showing
     * the camera's value. showFlagSettingError below shows it off instead.
     */
    @Override
    public void showFlagSetting(boolean on) {
        if (tb_led != null) {
            tb_led.setChecked(on);
            tb_led.setEnabled(true);
        }
    }

    @Override
    public void showFlagSettingError() {
        if (tb_led != null) {
            tb_led.setChecked(false);
            tb_led.setEnabled(true);
        }
    }

    @Override
    public void showToggleSetting(boolean on) {
        if (tb_night_lamp != null) {
            tb_night_lamp.setChecked(on);
            tb_night_lamp.setEnabled(true);
        }
    }

    @Override
    public void onIndexApplied() {
        if (tb_night_lamp != null) {
            tb_night_lamp.setEnabled(true);
        }
    }

    @Override
    public void onIndexFailed() {
        if (tb_night_lamp != null) {
            tb_night_lamp.setEnabled(true);
            tb_night_lamp.setChecked(!tb_night_lamp.isChecked());
        }
    }

    @Override
    public void showStringToggle(boolean on) {
        if (tb_tip_voice != null) {
            tb_tip_voice.setChecked(on);
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void showStringToggleError() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setChecked(false);
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void onToggleApplied() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setEnabled(true);
        }
    }

    @Override
    public void onToggleFailed() {
        if (tb_tip_voice != null) {
            tb_tip_voice.setEnabled(true);
            tb_tip_voice.setChecked(!tb_tip_voice.isChecked());
        }
    }

    @Override
    public void onRebootDone() {
        hideProgress(0);
        ToastUtils.showCustomToast(
                this, getResources().getString(R.string.setting_restart_camera_success));
    }

    @Override
    public void onRebootFailed() {
        hideProgress(0);
        ToastUtils.showCustomToast(
                this, getResources().getString(R.string.setting_restart_camera_fail));
    }

    /**
     * Hides the volume, time sync, night vision schedule, indicator panel and Alexa rows.
     * updateVisibility never sets ly_sync_time or rl_switch_alexa, so those two stay hidden after
     * it runs.
     */
    @Override
    public void onSleep() {
        ly_volume_of_camera_detail.setVisibility(View.GONE);
        ly_sync_time.setVisibility(View.GONE);
        ly_ir_led_schedule.setVisibility(View.GONE);
        ly_indicator_light.setVisibility(View.GONE);
        ly_indicator_light_detail.setVisibility(View.GONE);
        ly_indicator_light_detail.setVisibility(View.GONE);
        rl_switch_alexa.setVisibility(View.GONE);
    }

    @Override
    public void showWifiConfig(WifiConfig config) {

    }

    /**
     * When isOnline is true the rows are hidden through onSleep; when it is false, visibility is
     * recomputed and the settings are loaded.
     */
    @Override
    public void showSleepState(boolean isOnline) {
        if (isOnline) {
            this.onSleep();
        } else {
            this.updateVisibility();
            this.updateDeviceSettings();
        }
    }

    @Override
    public void showMusicLoadError() {
    }

    @Override
    public void showSleepStateError() {
    }

    @Override
    public void onSleepToggleFailed() {
    }

    /**
     * Receives device events from the event thread and applies volume changes. The weak reference
     * lets the activity be garbage-collected while messages are still queued; once it is cleared,
     * events are ignored. handleMessage runs on the looper of the thread that created the handler.
     */
    private static class VolumeHandler extends Handler {
        WeakReference<CameraAdvancedSettingActivity> activityRef;

        VolumeHandler(CameraAdvancedSettingActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // AUDIO_VOLUME_CHG event
            if (msg.what == 42038) {
                handleVolumeEvent((String) msg.obj, activityRef.get());
            }
        }

        /**
         * Expects JSON with an integer "vol". For example, {"vol":35} sets the confirmed volume
         * and the bar to 35 after making the value label invisible. A missing or null "vol"
         * changes nothing, and a value getInt cannot read is caught and its stack trace printed.
         */
        private void handleVolumeEvent(String evtMsg, CameraAdvancedSettingActivity activity) {
            Logger.d("CameraAdvancedSettingActivity", "event message(AUDIO_VOLUME_CHG):" + evtMsg);
            if (activity == null || TextUtils.isEmpty(evtMsg))
                return;

            try {
                JSONObject jsonObject = new JSONObject(evtMsg);
                if (!jsonObject.isNull("vol")) {
                    activity.volume = jsonObject.getInt("vol");
                    if (activity.sb_volume != null) {
                        activity.tvlayout_seekbar_value.setVisibility(View.INVISIBLE);
                        activity.sb_volume.setProgress(activity.volume);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
