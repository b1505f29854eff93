package com.zendevo.cloudipc.module.setting.view;

import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.WifiConfig;

/**
 * The camera setting screens (CameraSettingActivity, CameraAdvancedSettingActivity), as
 * SettingPresenter reports to them. Each group answers one presenter call.
 */
public interface SettingView {

    // loadProductAllInfo: the camera is logged in and its product info known
    void refreshProductInfo();

    // loadWifiConfig
    void showWifiConfig(WifiConfig config);

    // loadIntSetting (camera volume)
    void showTimeZone(int value);

    void onIntSettingFailed(int value);

    // applyIntSetting
    void onIntSettingApplied(int value);

    void onIntSettingDone(int value);

    // loadSystemTime, loadRawSystemTime
    void showSystemTime(String time);

    void showSystemTimeError();

    // loadMusicPlayState
    void showMusicPlayState(MusicPlayStateInfo info);

    void showMusicLoadError();

    // setMusicPlayState: the name of the music now playing
    void showMusicSetResult(String result);

    void onMusicSetFailed();

    // loadStringSetting
    void showStringSetting(String value);

    void showStringSettingError();

    // playMusic, stopMusic
    void onMusicPlaying();

    void onMusicStopped();

    void onMusicPlayFailed();

    // loadMusicVolume, loadMusicSetting
    void showMusicVolume();

    void showMusicSetting();

    // loadOsdSetting
    void showOsdSetting(OSDSetting setting);

    void showOsdSettingError();

    // saveOsdSetting
    void onOsdSaved();

    void onOsdSaveFailed();

    // saveOsdOption
    void onOsdOptionSaved();

    void onOsdOptionFailed();

    // saveOsdFlag
    void onOsdFlagSaved();

    void onOsdFlagFailed();

    // loadFlagSetting
    void showFlagSetting(boolean on);

    void showFlagSettingError();

    // applyOptionSetting
    void onOptionApplied();

    void onOptionFailed();

    // applyIndexSetting
    void onIndexApplied();

    void onIndexFailed();

    // applyDelaySetting
    void onDelayApplied();

    void onDelayFailed();

    // loadToggleSetting
    void showToggleSetting(boolean on);

    // applyToggleSetting
    void onToggleApplied();

    void onToggleFailed();

    // loadStringToggle
    void showStringToggle(boolean on);

    void showStringToggleError();

    // loadDeviceStatus
    void showDeviceStatus();

    void showDeviceStatusError();

    // loadSleepState
    void showSleepState(boolean sleeping);

    void onSleep();

    void showSleepStateError();

    // setSleepMode
    void onSleepToggled(boolean sleeping);

    void onSleepToggleFailed();

    // queryOnlineStatus
    void showOnlineStatus(boolean online);

    // loadSwitchState
    void showSwitchState(boolean on);

    // rebootCamera
    void onRebootDone();

    void onRebootFailed();
}
