package com.zendevo.cloudipc.common.sdk;

import android.os.Handler;
import android.util.Base64;
import android.os.Looper;

import com.ellara.sdk.ipc.AudioDetectConfig;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.DevState;
import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.HumanDetectConfig;
import com.ellara.sdk.ipc.HumidityAlarmConfig;
import com.ellara.sdk.ipc.IOAlarmConfig;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.MusicPlayStateInfo;
import com.ellara.sdk.ipc.OSDSetting;
import com.ellara.sdk.ipc.P2PInfo;
import com.ellara.sdk.ipc.PedestrianDetectConfig;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ResetPointList;
import com.ellara.sdk.ipc.Response;
import com.ellara.sdk.ipc.ScheduleInfraledConfig;
import com.ellara.sdk.ipc.TempAlarmConfig;
import com.ellara.sdk.ipc.WifiConfig;
import com.ellara.sdk.ipc.WifiDetail;
import com.ellara.command.CommandResult;
import com.ellara.command.CommandSender;
import com.google.gson.Gson;
import com.ivyio.sdk.DiscoveryNode;
import com.ivyio.sdk.GetPlaybackListArgsType0;
import com.ivyio.sdk.GetPlaybackListArgsType1;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType0;
import com.ivyio.sdk.PlaybackRecordListArgsArrayType1;
import com.ivyio.sdk.PlaybackSeekArgsType0;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.CloudActivator;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DiscoveryResult;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordMode;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.entity.StringListResult;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.event.IntListener;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.event.TaskManager;
import com.zendevo.cloudipc.module.setting.WifiListInfo;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * The program's CameraApi over the camera SDK. Every call runs on AppGlobals.threadPool (stream
 * calls on the camera's SyncSDKThread) and answers on the main thread: onResult(result) on
 * success; onResult(result, code) when a login or preset call returns a code; onComplete() when
 * any other call fails.
 */
public class EllaRaMethodImpl implements CameraApi {
    private static final String TAG = "EllaRaMethodImpl";
    private static final int TIMEOUT = 30000;
    private static final int DISCOVERY_MAX = 64;
    // Commands no wrapper of EllaRaJNI sends: the Wi-Fi list (refresh, then pages from startNo),
    // setting the Wi-Fi (read back by GetWifiConfig, 30025) and formatting the SD card.
    private static final int CMD_REFRESH_WIFI_LIST = 30027, CMD_GET_WIFI_LIST = 30029, CMD_SET_WIFI = 30023;
    private static final int CMD_FORMAT_SD_CARD = 26039;
    // Tip voice, set and read (+2) as a base station's camera channels do (NvrMethodImpl).
    private static final int CMD_SET_TIP_VOICE = 26065;
    // Power frequency (read by 24041) and record mode (read +2) as a base station's cameras.
    private static final int CMD_SET_POWER_FREQUENCY = 24039, CMD_SET_RECORD_MODE = 28033;
    // Sleep: the device list reads the state with 34039; it is set, as every pair here, with the
    // number two below.
    private static final int CMD_SET_SLEEP_STATE = 34037;
    // Sound and human detection, set and read (+2) beside the IO, humidity and temperature alarms.
    private static final int CMD_SET_AUDIO_DETECT = 32037, CMD_SET_HUMAN_DETECT = 32041;
    // Joining a Wi-Fi network: the device tries it and answers its state (0 joined, 1 joining, 2
    // failed); the device list's push token (szSubToken); the music player's names from startNo.
    private static final int CMD_JOIN_WIFI = 30031, CMD_SET_PUSH_TOKEN = 34023, CMD_GET_MUSIC_NAMES = 24073;
    // Network auto-adapt and Alexa (its account and whether it is on), set and read (+2).
    private static final int CMD_SET_NETWORK_ADAPT = 24027, CMD_SET_ALEXA = 34041;
    // Whether the camera was reset to the account it came with (state 0), beside its info (22025).
    private static final int CMD_GET_RESET_STATE = 22027;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One SDK call; run returns its code and leaves the answer in result.
     */
    private abstract static class Job {
        Object result;

        abstract int run();
    }

    private void submit(final ApiCallback callback, final boolean reportCode, final Job job) {
        AppGlobals.threadPool.submit(new Runnable() {
            @Override
            public void run() {
                int ret;
                try {
                    ret = job.run();
                } catch (Exception e) {
                    Logger.error(TAG, "sdk call failed", e);
                    ret = -1;
                }
                deliver(callback, ret, job.result, reportCode);
            }
        });
    }

    private void submit(ApiCallback callback, Job job) {
        submit(callback, false, job);
    }

    private void deliver(final ApiCallback callback, final int ret, final Object result, final boolean reportCode) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ret == 0) {
                    callback.onResult(result);
                } else if (reportCode) {
                    callback.onResult(result, ret);
                } else {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Answers a call this implementation has no device command for: it fails at once.
     */
    private void unsupported(String name, ApiCallback callback) {
        Logger.warn(TAG, name + " is not supported by the device SDK");
        deliver(callback, -1, null, false);
    }

    private IntListener streamListener(final ApiCallback callback) {
        return new IntListener() {
            @Override
            public void onOpenVideo(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onCloseVideo(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onOpenTalk(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onCloseTalk(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onOpenAudio(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onCloseAudio(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onOpenPlayback(Integer t) {
                deliver(callback, t, t, false);
            }

            @Override
            public void onClosePlayback(Integer t) {
                deliver(callback, t, t, false);
            }
        };
    }

    private static int modeValue(RecordMode mode) {
        return Integer.parseInt(mode.toString());
    }

    // ---------------------------------------------------------------- login and connection

    /**
     * Logs the camera in (creating its handle); answers the camera, or the camera and the login
     * code (3 wrong password, 8 too many users, ...).
     */
    @Override
    public void login(final IpcCamera camera, ApiCallback callback) {
        submit(callback, true, new Job() {
            @Override
            int run() {
                result = camera;
                return camera.connect();
            }
        });
    }

    /**
     * Opens the live video of the logged-in camera in its stream type; answers 0, or the OpenVideo
     * code.
     */
    @Override
    public void openVideo(final IpcCamera camera, final ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendOpenVideoMsg(camera, camera.getStreamType(), new IntListener() {
            @Override
            public void onOpenVideo(Integer t) {
                deliver(callback, t, t, true);
            }
        });
    }

    @Override
    public void connectServer(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                int ret = EllaRaJNI.Login(handle, new IvyIoInteger(-1), TIMEOUT);
                result = String.valueOf(ret);
                return ret == 15 ? 0 : ret;
            }
        });
    }

    /**
     * Drops the camera's handle; the next login creates a new one.
     */
    @Override
    public void disconnectServer(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                camera.release2();
                result = camera;
                return 0;
            }
        });
    }

    @Override
    public void disconnectServer(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                EllaRaJNI.Logout(handle);
                return 0;
            }
        });
    }

    /**
     * Releases the camera's handle (the camera is removed or replaced).
     */
    @Override
    public void releaseHandle(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                camera.release2();
                result = camera;
                return 0;
            }
        });
    }

    /**
     * Changes user name and password together; on success the camera keeps the new ones.
     */
    @Override
    public void changeUserNameAndPassword(final IpcCamera camera, final String userName, final String password, ApiCallback callback) {
        submit(callback, true, new Job() {
            @Override
            int run() {
                result = camera;
                int ret = EllaRaJNI.ChangeUserNameAndPwdTogether(camera.getHandlerId(),
                        camera.getUsername(), userName, camera.getPassword(), password);
                if (ret == 0) {
                    camera.setUsername(userName);
                    camera.setPassword(password);
                }
                return ret;
            }
        });
    }

    /**
     * LAN search; answers every node found.
     */
    @Override
    public void discover(ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DiscoveryResult discovery = new DiscoveryResult();
                discovery.nodes = new DiscoveryNode[DISCOVERY_MAX];
                for (int i = 0; i < discovery.nodes.length; i++) {
                    discovery.nodes[i] = new DiscoveryNode();
                }
                int count = EllaRaJNI.Discovery2(discovery.nodes, discovery.nodes.length);
                discovery.count = Math.max(count, 0);
                result = discovery;
                return 0;
            }
        });
    }

    /**
     * Looks the UID up in the LAN search; null when no node has it.
     */
    @Override
    public DiscoveryNode resolveNode(String path) {
        DiscoveryNode[] nodes = new DiscoveryNode[DISCOVERY_MAX];
        for (int i = 0; i < nodes.length; i++) {
            nodes[i] = new DiscoveryNode();
        }
        int count = EllaRaJNI.Discovery2(nodes, nodes.length);
        for (int i = 0; i < count && i < nodes.length; i++) {
            if (nodes[i].uid != null && nodes[i].uid.equalsIgnoreCase(path)) {
                return nodes[i];
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- device information

    @Override
    public void getDevInfo(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DevInfo info = new DevInfo();
                int ret = EllaRaJNI.GetDevInfo(camera.getHandlerId(), TIMEOUT, info);
                if (ret == 0) {
                    camera.setDevInfo(info);
                    result = info;
                }
                return ret;
            }
        });
    }

    @Override
    public void getProductAllInfo(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                ProductAllInfo info = new ProductAllInfo();
                int ret = EllaRaJNI.GetProductAllInfo(camera.getHandlerId(), TIMEOUT, info);
                if (ret == 0) {
                    camera.setProductInfo(info);
                    result = info;
                }
                return ret;
            }
        });
    }

    @Override
    public void getP2PInfo(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                P2PInfo info = new P2PInfo();
                int ret = EllaRaJNI.GetP2PInfo(camera.getHandlerId(), info);
                result = info;
                return ret;
            }
        });
    }

    @Override
    public void getDDNSConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DDNSConfig config = new DDNSConfig();
                int ret = EllaRaJNI.GetDDNSConfig(camera.getHandlerId(), config);
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void getPortInfo(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                PortInfo info = new PortInfo();
                int ret = EllaRaJNI.GetPortInfo(camera.getHandlerId(), info);
                result = info;
                return ret;
            }
        });
    }

    @Override
    public void getWifiConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                WifiConfig config = new WifiConfig();
                int ret = EllaRaJNI.GetWifiConfig(camera.getHandlerId(), TIMEOUT, config);
                result = config;
                return ret;
            }
        });
    }

    /**
     * SD card and Wi-Fi state.
     */
    @Override
    public void getDevState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DevState state = new DevState();
                int ret = EllaRaJNI.GetDevState(camera.getHandlerId(), state);
                if (ret == 0) {
                    camera.setDevState(state);
                    result = state;
                }
                return ret;
            }
        });
    }

    private void systemTime(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DevSystemTime time = new DevSystemTime();
                int ret = EllaRaJNI.GetSystemTime(camera.getHandlerId(), TIMEOUT, time);
                result = time;
                return ret;
            }
        });
    }

    /**
     * Sync time: sets the phone's clock and zone on the camera; answers the time set.
     */
    @Override
    public void syncSystemTime(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DevSystemTime time = new DevSystemTime();
                int ret = EllaRaJNI.GetSystemTime(camera.getHandlerId(), TIMEOUT, time);
                if (ret != 0) {
                    return ret;
                }
                String[] parts = DateUtils.getDateTimeString().split("-");
                time.year = Integer.parseInt(parts[0]);
                time.mon = Integer.parseInt(parts[1]);
                time.day = Integer.parseInt(parts[2]);
                time.hour = Integer.parseInt(parts[3]);
                time.minute = Integer.parseInt(parts[4]);
                time.sec = Integer.parseInt(parts[5]);
                TimeZone zone = TimeZone.getDefault();
                boolean inDaylightTime = zone.inDaylightTime(new Date());
                time.dst = inDaylightTime ? zone.getDSTSavings() / 60000 : 0;
                time.isDst = 0;
                time.timeZone = -(zone.getRawOffset() + (inDaylightTime ? zone.getDSTSavings() : 0)) / 1000;
                time.timeSource = 0;
                time.timeFormat = !CommonUtils.is12HourFormat() ? 1 : 0;
                result = time;
                return EllaRaJNI.SetSystemTime(camera.getHandlerId(), TIMEOUT, time);
            }
        });
    }

    @Override
    public void getSystemTime(IpcCamera camera, ApiCallback callback) {
        systemTime(camera, callback);
    }

    @Override
    public void getPowerFrequency(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                Response response = new Response();
                int ret = EllaRaJNI.GetPowerFreq(handle, response);
                result = response.result;
                return ret;
            }
        });
    }

    // ---------------------------------------------------------------- live stream

    @Override
    public void openAudio(IpcCamera camera, int streamType, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendOpenAudioMsg(camera, streamType, streamListener(callback));
    }

    @Override
    public void closeAudio(IpcCamera camera, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendCloseAudioMsg(camera, streamListener(callback));
    }

    @Override
    public void closeLiveVideo(IpcCamera camera, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendCloseVideoMsg(camera, streamListener(callback));
    }

    @Override
    public void openTalk(IpcCamera camera, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendOpenTalkMsg(camera, streamListener(callback));
    }

    @Override
    public void closeTalk(IpcCamera camera, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendCloseTalkMsg(camera, streamListener(callback));
    }

    @Override
    public void startRecording(final int handle, final String path, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = path;
                return EllaRaJNI.StartRecord(handle, 0, path);
            }
        });
    }

    @Override
    public void stopRecording(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.StopRecord(handle);
            }
        });
    }

    /**
     * Has the device take a picture and store it at path.
     */
    @Override
    public void snapPicture(final int handle, final String path, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = path;
                return EllaRaJNI.NetSnapPicture(handle, 1, path);
            }
        });
    }

    // ---------------------------------------------------------------- SD card playback

    @Override
    public void openPlayback(IpcCamera camera, OpenPlaybackArgs playbackArgs, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendOpenPBVideoMsg(camera, playbackArgs, streamListener(callback));
    }

    @Override
    public void closePlayback(IpcCamera camera, boolean newDevice, ApiCallback callback) throws TaskException {
        TaskManager.getThread(camera.getDeviceId()).sendClosePBVideoMsg(camera, newDevice, streamListener(callback));
    }

    /**
     * Starts (resumes) the opened playback.
     */
    @Override
    public void resumePlayback(final IpcCamera camera, boolean isItem, ApiCallback callback) throws TaskException {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.ResumePBVideo(camera.getHandlerId(), TIMEOUT);
            }
        });
    }

    @Override
    public Future fetchPlaybackList(final int deviceID, final GetPlaybackListArgsType1 args, final ApiCallback callback) {
        return AppGlobals.threadPool.submit(new Callable<Object>() {
            @Override
            public Object call() {
                PlaybackRecordListArgsArrayType1 list = new PlaybackRecordListArgsArrayType1();
                int ret = EllaRaJNI.getPlaybakVideoList(deviceID, args, list, TIMEOUT);
                deliver(callback, ret, list, false);
                return list;
            }
        });
    }

    // ---------------------------------------------------------------- image

    @Override
    public void flipVideo(final int handle, final int flip, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.FlipVideo(handle, flip, TIMEOUT);
            }
        });
    }

    @Override
    public void mirrorVideo(final int handle, final int mirror, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.MirrorVideo(handle, mirror, TIMEOUT);
            }
        });
    }

    /**
     * Night vision: infrared mode and on/off.
     */
    @Override
    public void setInfraLedConfig(final int handle, final RecordMode recordMode, final int onoff, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetInfraLedConfig(handle, modeValue(recordMode), onoff);
            }
        });
    }

    @Override
    public void getScheduleInfraLedConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                ScheduleInfraledConfig config = new ScheduleInfraledConfig();
                int ret = EllaRaJNI.GetScheduleInfraLedConfig(camera.getHandlerId(), config);
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setScheduleInfraLedConfig(final IpcCamera camera, final ScheduleInfraledConfig config, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = config;
                return EllaRaJNI.SetScheduleInfraLedConfig(camera.getHandlerId(), config);
            }
        });
    }

    @Override
    public void getOsdSetting(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                OSDSetting setting = new OSDSetting();
                int ret = EllaRaJNI.GetOSDSetting(camera.getHandlerId(), TIMEOUT, setting);
                result = setting;
                return ret;
            }
        });
    }

    @Override
    public void setOsdSetting(final IpcCamera camera, final OSDSetting osdSetting, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = osdSetting;
                return EllaRaJNI.SetOSDSetting(camera.getHandlerId(), osdSetting, TIMEOUT);
            }
        });
    }

    // ---------------------------------------------------------------- PTZ

    @Override
    public void sendPtzCommand(final int handle, final int command) {
        submit(null, new Job() {
            @Override
            int run() {
                return EllaRaJNI.PtzCmd(handle, command);
            }
        });
    }

    @Override
    public void moveZoom(final int handle, final int command) {
        submit(null, new Job() {
            @Override
            int run() {
                return EllaRaJNI.PTZZoom(handle, command);
            }
        });
    }

    @Override
    public void moveFocus(final int handle, final int command) {
        submit(null, new Job() {
            @Override
            int run() {
                return EllaRaJNI.PTZFocus(handle, command);
            }
        });
    }

    @Override
    public void getPresetPointList(final int handle, ApiCallback callback) {
        submit(callback, true, new Job() {
            @Override
            int run() {
                ResetPointList list = new ResetPointList();
                int ret = EllaRaJNI.PTZGetPresetPointList(handle, list);
                result = list;
                return ret;
            }
        });
    }

    @Override
    public void savePreset(final int handle, final String name, ApiCallback callback) {
        submit(callback, true, new Job() {
            @Override
            int run() {
                ResetPointList list = new ResetPointList();
                int ret = EllaRaJNI.PTZAddPresetPoint(handle, name, list);
                result = list;
                return ret;
            }
        });
    }

    @Override
    public void deletePresetPoint(final int handle, final String name, ApiCallback callback) {
        submit(callback, true, new Job() {
            @Override
            int run() {
                ResetPointList list = new ResetPointList();
                int ret = EllaRaJNI.PTZDelPresetPoint(handle, name, list);
                result = list;
                return ret;
            }
        });
    }

    @Override
    public void gotoPreset(final int handle, final String name, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.PTZGoToPresetPoint(handle, name);
            }
        });
    }

    /**
     * Stops the cruise.
     */
    @Override
    public void stopCruise(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.PTZStopCruise(handle);
            }
        });
    }

    // ---------------------------------------------------------------- music

    @Override
    public void getMusicPlayState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                MusicPlayStateInfo info = new MusicPlayStateInfo();
                int ret = EllaRaJNI.GetMusicPlayState(camera.getHandlerId(), info);
                result = info;
                return ret;
            }
        });
    }

    @Override
    public void startMusic(final IpcCamera camera, final MusicPlayStateInfo musicState, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = musicState;
                return EllaRaJNI.SetMusicPlayStart(camera.getHandlerId(), musicState);
            }
        });
    }

    @Override
    public void stopMusic(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetMusicPlayStop(camera.getHandlerId());
            }
        });
    }

    @Override
    public void playNextMusic(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetMusicPlayNext(camera.getHandlerId());
            }
        });
    }

    @Override
    public void playPreviousMusic(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetMusicPlayPre(camera.getHandlerId());
            }
        });
    }

    // ---------------------------------------------------------------- alarm detection

    @Override
    public void getMotionDetectConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                MotionDetectConfig config = new MotionDetectConfig();
                int ret = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerId(), config);
                if (ret == 0) {
                    camera.getDetectConfig().setMotionDetectConfig(config);
                }
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setMotionDetectConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetMotionDetectConfig(camera.getHandlerId(),
                        camera.getDetectConfig().getMotionDetectConfig());
            }
        });
    }

    @Override
    public void getMotionDetectConfig1(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                MotionDetectConfig1 config = new MotionDetectConfig1();
                int ret = EllaRaJNI.GetMotionDetectConfig1(camera.getHandlerId(), config);
                if (ret == 0) {
                    camera.getDetectConfig().setMotionDetectConfig1(config);
                }
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setMotionDetectConfig1(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetMotionDetectConfig1(camera.getHandlerId(),
                        camera.getDetectConfig().getMotionDetectConfig1());
            }
        });
    }

    @Override
    public void getTemperatureAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                TempAlarmConfig config = new TempAlarmConfig();
                int ret = EllaRaJNI.GetTemperatureAlarmConfig(camera.getHandlerId(), config);
                if (ret == 0) {
                    camera.getDetectConfig().setTempDetectConfig(config);
                }
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setTemperatureAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetTemperatureAlarmConfig(camera.getHandlerId(),
                        camera.getDetectConfig().getTempDetectConfig());
            }
        });
    }

    @Override
    public void getHumidityAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HumidityAlarmConfig config = new HumidityAlarmConfig();
                int ret = EllaRaJNI.GetHumidityAlarmConfig(camera.getHandlerId(), config);
                if (ret == 0) {
                    camera.getDetectConfig().setHumidityDetectConfig(config);
                }
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setHumidityAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetHumidityAlarmConfig(camera.getHandlerId(),
                        camera.getDetectConfig().getHumidityDetectConfig());
            }
        });
    }

    @Override
    public void getIoAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                IOAlarmConfig config = new IOAlarmConfig();
                int ret = EllaRaJNI.GetIOAlarmConfig(camera.getHandlerId(), config);
                if (ret == 0) {
                    camera.getDetectConfig().setIoAlarmConfig(config);
                }
                result = config;
                return ret;
            }
        });
    }

    @Override
    public void setIoAlarmConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetIOAlarmConfig(camera.getHandlerId(),
                        camera.getDetectConfig().getIoAlarmConfig());
            }
        });
    }

    @Override
    public void getHumanDetectConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_SET_HUMAN_DETECT + 2, "{}");
                if (reply.code == 0) {
                    HumanDetectConfig config = new Gson().fromJson(reply.data.toString(), HumanDetectConfig.class);
                    camera.getDetectConfig().setHumanDetectConfig(config);
                    result = config;
                }
                return reply.code;
            }
        });
    }

    @Override
    public void getAudioDetectConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_SET_AUDIO_DETECT + 2, "{}");
                if (reply.code == 0) {
                    AudioDetectConfig config = new Gson().fromJson(reply.data.toString(), AudioDetectConfig.class);
                    camera.getDetectConfig().setAudioDetectConfig(config);
                    result = config;
                }
                return reply.code;
            }
        });
    }

    /**
     * Sends the sound detection config that the screens edited on the camera.
     */
    @Override
    public void setAudioDetectConfig(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(camera.getHandlerId(), CMD_SET_AUDIO_DETECT,
                        new Gson().toJson(camera.getDetectConfig().getAudioDetectConfig())).code;
            }
        });
    }

    // ---------------------------------------------------------------- talk permission

    /**
     * 0 when the device can talk back.
     */
    @Override
    public void checkDuplexVoice(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                Integer supported = 0;
                result = EllaRaJNI.CheckDuplexVoice(handle, TIMEOUT, supported);
                return 0;
            }
        });
    }

    // ---------------------------------------------------------------- calls without a device command

    @Override
    public void setConfig(int nodeId, int paramType) {
        unsupported("setConfig(int,int)", null);
    }

    @Override
    public void setConfig(int nodeId, ApiCallback callback) {
        unsupported("setConfig(int)", callback);
    }

    /**
     * Power frequency (mode 0, 1, or 2 outdoor), read back by GetPowerFreq (24041).
     */
    @Override
    public void setPowerFrequency(final int nodeId, ApiCallback callback, final int paramType) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(nodeId, CMD_SET_POWER_FREQUENCY, "{\"mode\":" + paramType + "}").code;
            }
        });
    }

    @Override
    public void setConfig(int nodeId, PedestrianDetectConfig config, ApiCallback callback) {
        unsupported("setConfig(int,PedestrianDetectConfig)", callback);
    }

    /**
     * Gives the camera the phone's push token, as the device list does.
     */
    @Override
    public void setPushToken(final int nodeId, final String token, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("szSubToken", token);
                return CommandSender.send(nodeId, CMD_SET_PUSH_TOKEN, new JSONObject(map).toString()).code;
            }
        });
    }

    /**
     * Turns Alexa on the camera on or off.
     */
    @Override
    public void setAlexaEnabled(final int nodeId, final boolean enable, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(nodeId, CMD_SET_ALEXA, "{\"enable\":" + (enable ? 1 : 0) + "}").code;
            }
        });
    }

    /**
     * Record mode (0 alarm only, 1 with a length) and length in seconds.
     */
    @Override
    public void setRecordMode(final int nodeId, final int mode, final int duration, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("mode", mode);
                map.put("duration", duration);
                map.put("maxDuration", 300);
                return CommandSender.send(nodeId, CMD_SET_RECORD_MODE, new JSONObject(map).toString()).code;
            }
        });
    }

    /**
     * The SD card's recordings of the day from dayStart (epoch seconds), of a type (2 all, 1
     * alarm, 0 schedule): a StringListResult of the device's total and their paths.
     */
    @Override
    public void getDayRecordings(final IpcCamera camera, final int dayStart, final int type, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                ArrayList<String> paths = new ArrayList<>();
                int total;
                do {
                    GetPlaybackListArgsType0 args = new GetPlaybackListArgsType0();
                    args.sTime = dayStart;
                    args.eTime = dayStart + 24 * 3600 - 1;
                    args.type = type;
                    args.startNo = paths.size();
                    args.cnt = 40;
                    PlaybackRecordListArgsArrayType0 list = new PlaybackRecordListArgsArrayType0();
                    int ret = EllaRaJNI.getPlaybakVideoList(camera.getHandlerId(), args, list, 0);
                    if (ret != 0) return ret;
                    total = list.list[0].totalCnt;
                    for (int i = 0; i < list.list[0].curCnt; i++) paths.add(list.list[0].list[i].filePath);
                    if (list.list[0].curCnt == 0) break;
                } while (paths.size() < total);
                result = new StringListResult(total, paths);
                return 0;
            }
        });
    }

    @Override
    public void setConfig(IpcCamera camera, FirmwareInfo firmwareInfo, ApiCallback callback) {
        unsupported("setConfig(IpcCamera,FirmwareInfo)", callback);
    }

    @Override
    public void setHumanDetectConfig(final IpcCamera camera, final HumanDetectConfig config, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = config;
                return CommandSender.send(camera.getHandlerId(), CMD_SET_HUMAN_DETECT, new Gson().toJson(config)).code;
            }
        });
    }

    /**
     * The name of the music now playing; musicState takes the player's state as the device has it.
     */
    @Override
    public void getPlayingMusicName(final IpcCamera camera, final MusicPlayStateInfo musicState, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                int ret = EllaRaJNI.GetMusicPlayState(camera.getHandlerId(), musicState);
                if (ret != 0) {
                    return ret;
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("musicListName", Base64.encodeToString(musicState.listName.getBytes(), Base64.NO_WRAP));
                map.put("startNo", musicState.index);
                map.put("musicNum", 1);
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_GET_MUSIC_NAMES, new JSONObject(map).toString());
                JSONArray names = reply.code == 0 ? ((JSONObject) reply.data).optJSONArray("musicName") : null;
                if (names != null && names.length() > 0) {
                    result = new String(Base64.decode(names.optString(0), Base64.DEFAULT));
                }
                return reply.code;
            }
        });
    }

    /**
     * Has the device join the network with the password; answers its state (0 joined, 1 joining,
     * 2 failed).
     */
    @Override
    public void joinWifi(final IpcCamera camera, final WifiDetail wifiDetail, final String password, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_JOIN_WIFI, wifiJson(wifiDetail, password));
                if (reply.code == 0) {
                    result = ((JSONObject) reply.data).optInt("state", 2);
                }
                return reply.code;
            }
        });
    }

    @Override
    public void getConfig(int paramType1, int paramType2) {
        unsupported("getConfig(int,int)", null);
    }

    @Override
    public void getConfig(int paramType1, int paramType2, int paramType3, ApiCallback callback) {
        unsupported("getConfig(int,int,int)", callback);
    }

    /**
     * Record mode and length: a Span of mode and duration in seconds.
     */
    @Override
    public void getRecordMode(final int nodeId, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(nodeId, CMD_SET_RECORD_MODE + 2, "{}");
                if (reply.code == 0) {
                    JSONObject json = (JSONObject) reply.data;
                    result = new Span(json.optInt("mode"), json.optInt("duration"));
                }
                return reply.code;
            }
        });
    }

    /**
     * Moves the file that plays to position (ms from its start).
     */
    @Override
    public void seekPlayback(final IpcCamera camera, final int position, final int seekType, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                PlaybackSeekArgsType0 args = new PlaybackSeekArgsType0();
                args.seekTime = position / 1000;
                return EllaRaJNI.SeekPBVideo(camera.getHandlerId(), args, TIMEOUT, seekType);
            }
        });
    }

    @Override
    public void getWifiList(final IpcCamera camera, final int startNo, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_GET_WIFI_LIST,
                        "{\"startNo\":" + startNo + "}");
                if (reply.code == 0) {
                    JSONObject json = (JSONObject) reply.data;
                    WifiListInfo info = new WifiListInfo();
                    info.totalCount = json.optInt("totalCnt");
                    info.currentIndex = json.optInt("totalCnt");
                    JSONArray list = json.optJSONArray("ap");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        JSONObject ap = list.optJSONObject(i);
                        WifiDetail detail = new WifiDetail();
                        detail.ssid = new String(Base64.decode(ap.optString("ssid"), Base64.DEFAULT));
                        detail.isEncrypt = ap.optInt("encrypt");
                        detail.quality = ap.optInt("quality");
                        info.wifiList.add(detail);
                    }
                    result = info;
                }
                return reply.code;
            }
        });
    }

    @Override
    public void setWifi(final IpcCamera camera, final WifiDetail wifiDetail, final String password, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(camera.getHandlerId(), CMD_SET_WIFI, wifiJson(wifiDetail, password)).code;
            }
        });
    }

    private static String wifiJson(WifiDetail wifiDetail, String password) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("ssid", Base64.encodeToString(wifiDetail.ssid.getBytes(), Base64.NO_WRAP));
        map.put("psk", Base64.encodeToString(password.getBytes(), Base64.NO_WRAP));
        map.put("encType", wifiDetail.isEncrypt);
        return new JSONObject(map).toString();
    }

    @Override
    public void getConfig(IpcCamera camera, String paramKey, ApiCallback callback) {
        unsupported("getConfig(IpcCamera,String)", callback);
    }

    /**
     * Flips the picture (1) or puts it back (0).
     */
    @Override
    public void startTask(int handle, int flip, ApiCallback callback) {
        flipVideo(handle, flip, callback);
    }

    @Override
    public void startTask(int deviceID, ApiCallback callback) {
        unsupported("startTask(int)", callback);
    }

    @Override
    public void startTask(int deviceID, String paramKey, ApiCallback callback) {
        unsupported("startTask(int,String)", callback);
    }

    @Override
    public void setAudioVolume(final IpcCamera camera, final int volume, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = volume;
                return EllaRaJNI.SetAudioVolume(camera.getHandlerId(), volume);
            }
        });
    }

    /**
     * Tip voice on or off.
     */
    @Override
    public void setTipVoice(final IpcCamera camera, final boolean isItem, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(camera.getHandlerId(), CMD_SET_TIP_VOICE, "{\"isEnable\":" + (isItem ? 1 : 0) + "}").code;
            }
        });
    }

    /**
     * Switches the live video to the stream profile at index streamMode.
     */
    @Override
    public void setVideoDefinition(final int handle, final int streamMode, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.setVideoDefinition(handle, streamMode);
            }
        });
    }

    @Override
    public void stopTask(int deviceID, String paramKey, ApiCallback callback) {
        unsupported("stopTask(int,String)", callback);
    }

    @Override
    public void setLedEnableState(final IpcCamera camera, final int enable, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetLedEnableState(camera.getHandlerId(), enable);
            }
        });
    }

    @Override
    public void stopTask(IpcCamera camera, boolean isItem, ApiCallback callback) {
        unsupported("stopTask(IpcCamera,boolean)", callback);
    }

    @Override
    public void queryState(int deviceID, String paramKey, ApiCallback callback) {
        unsupported("queryState(int,String)", callback);
    }

    @Override
    public void setNightLightState(final IpcCamera camera, final int onoff, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.SetNightLightState(camera.getHandlerId(), onoff);
            }
        });
    }

    /**
     * Turns the picture by half a turn (1: flipped and mirrored) or back (0).
     */
    @Override
    public void rotateVideo(final int handle, final int rotation, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                int ret = EllaRaJNI.FlipVideo(handle, rotation, TIMEOUT);
                return ret != 0 ? ret : EllaRaJNI.MirrorVideo(handle, rotation, TIMEOUT);
            }
        });
    }

    /**
     * Mirrors the picture (1) or puts it back (0).
     */
    @Override
    public void sendCommand(int deviceID, int command, int param, ApiCallback callback) {
        unsupported("sendCommand", callback);
    }

    /**
     * Starts the cruise of a mode (Horizontal, Vertical, AllPresetPoint): PTZ cmd 27 with the
     * mode as its name, beside the stop (28).
     */
    @Override
    public void startCruise(final int deviceID, final String paramKey, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("cmd", 27);
                map.put("name", paramKey);
                return CommandSender.send(deviceID, 26029, new JSONObject(map).toString()).code;
            }
        });
    }

    /**
     * Network auto-adapt on (1) or off (0).
     */
    @Override
    public void setNetworkAdapt(final IpcCamera camera, final int enable, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(camera.getHandlerId(), CMD_SET_NETWORK_ADAPT, "{\"isEnable\":" + enable + "}").code;
            }
        });
    }

    /**
     * SD card and Wi-Fi state, as getDevState(IpcCamera) reads them.
     */
    @Override
    public void getDevState(final int deviceID, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                DevState state = new DevState();
                int ret = EllaRaJNI.GetDevState(deviceID, state);
                result = state;
                return ret;
            }
        });
    }

    @Override
    public void updateItem(int deviceID, String paramKey, ApiCallback callback) {
        unsupported("updateItem(int,String)", callback);
    }

    /**
     * Gives the camera's Alexa the account and the cloud it signs in to.
     */
    @Override
    public void setAlexaAccount(final int deviceID, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("userId", AppSettings.getInstance().getUserId());
                map.put("portal", ApiUrls.baseUrl);
                return CommandSender.send(deviceID, CMD_SET_ALEXA, new JSONObject(map).toString()).code;
            }
        });
    }

    @Override
    public void removeItem(int deviceID, String paramKey, ApiCallback callback) {
        unsupported("removeItem(int,String)", callback);
    }

    /**
     * The sleep state (SleepState values) as the device list reads it.
     */
    @Override
    public void getSleepState(final int deviceID, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(deviceID, CMD_SET_SLEEP_STATE + 2, "{}");
                if (reply.code == 0) {
                    result = ((JSONObject) reply.data).optInt("state");
                }
                return reply.code;
            }
        });
    }

    /** Answers the state set. */
    private void setSleepState(final int handle, final SleepState state, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                result = state.ordinal();
                return CommandSender.send(handle, CMD_SET_SLEEP_STATE, "{\"state\":" + state.ordinal() + "}").code;
            }
        });
    }

    /**
     * Push of the signed-in account's alarms with pictures (rich media).
     */
    @Override
    public void setRichMediaPush(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CloudActivator.writePushConfig(camera, 1) ? 0 : 1;
            }
        });
    }

    /**
     * Wakes the camera.
     */
    @Override
    public void wakeUp(int deviceID, ApiCallback callback) {
        setSleepState(deviceID, SleepState.WAKE, callback);
    }

    /**
     * Push of the signed-in account's alarms as text.
     */
    @Override
    public void setTextOnlyPush(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CloudActivator.writePushConfig(camera, 0) ? 0 : 1;
            }
        });
    }

    /**
     * Puts the camera to sleep.
     */
    @Override
    public void sleep(int deviceID, ApiCallback callback) {
        setSleepState(deviceID, SleepState.SLEEP, callback);
    }

    /**
     * Cloud recording with the camera's stream grant.
     */
    @Override
    public void openStream(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CloudActivator.writeStorageConfig(camera, camera.getSettings()) ? 0 : 1;
            }
        });
    }

    @Override
    public void formatSdCard(final int handle, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(handle, CMD_FORMAT_SD_CARD, "{}").code;
            }
        });
    }

    /**
     * Whether the camera was reset: "0" when it was (the add flow then takes it over on the LAN).
     */
    @Override
    public void getResetState(final int deviceID, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(deviceID, CMD_GET_RESET_STATE, "{}");
                if (reply.code == 0) {
                    result = String.valueOf(((JSONObject) reply.data).optInt("state", 1));
                }
                return reply.code;
            }
        });
    }

    @Override
    public void rebootDevice(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return EllaRaJNI.RebootSystem(camera.getHandlerId());
            }
        });
    }

    @Override
    public void writeLog(IpcCamera camera, ApiCallback callback) {
        unsupported("writeLog", callback);
    }

    @Override
    public void exportData(IpcCamera camera, ApiCallback callback) {
        unsupported("exportData", callback);
    }

    @Override
    public void getAudioVolume(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                Response volume = new Response();
                int ret = EllaRaJNI.GetAudioVolume(camera.getHandlerId(), TIMEOUT, volume);
                result = volume.result;
                return ret;
            }
        });
    }

    @Override
    public void refreshWifiList(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                return CommandSender.send(camera.getHandlerId(), CMD_REFRESH_WIFI_LIST, "{}").code;
            }
        });
    }

    /**
     * Network auto-adapt, "1" when on.
     */
    @Override
    public void getNetworkAdaptState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_SET_NETWORK_ADAPT + 2, "{}");
                if (reply.code == 0) {
                    result = String.valueOf(((JSONObject) reply.data).optInt("isEnable"));
                }
                return reply.code;
            }
        });
    }

    @Override
    public void getLedEnableState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                Response led = new Response();
                int ret = EllaRaJNI.GetLedEnableState(camera.getHandlerId(), led);
                result = led.result;
                return ret;
            }
        });
    }

    @Override
    public void getNightLightState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), 26071, "{}");
                if (reply.code == 0) {
                    result = ((JSONObject) reply.data).optInt("onoff");
                }
                return reply.code;
            }
        });
    }

    @Override
    public void getRecordingStatus(IpcCamera camera, ApiCallback callback) {
        unsupported("getRecordingStatus", callback);
    }

    /**
     * The tip voice state, "1" when on.
     */
    @Override
    public void getTipVoiceState(final IpcCamera camera, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                CommandResult reply = CommandSender.send(camera.getHandlerId(), CMD_SET_TIP_VOICE + 2, "{}");
                if (reply.code == 0) {
                    result = String.valueOf(((JSONObject) reply.data).optInt("isEnable"));
                }
                return reply.code;
            }
        });
    }

    @Override
    public void stopRecording(IpcCamera camera, ApiCallback callback) {
        unsupported("stopRecording(IpcCamera)", callback);
    }

    public void setOnlineUpgrade(final IpcCamera camera, final String url, ApiCallback callback) {
        submit(callback, new Job() {
            @Override
            int run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("bitCh", 0);
                map.put("url", url);
                return CommandSender.send(camera.getHandlerId(), 26035, new JSONObject(map).toString()).code;
            }
        });
    }
}
