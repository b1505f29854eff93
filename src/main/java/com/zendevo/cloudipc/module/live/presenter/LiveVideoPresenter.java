/*
 * Drives the live view of one base station's channels and reports each outcome through the
 * PlaybackListener. openVideo logs in first and opens the stream only after login succeeds.
 * Listening, talking and recording are toggled per channel index, each gated on the channel
 * existing and being marked busy. Each keeps a flag (audioPlaying, talking, recording) that the
 * other actions and releaseVideo consult. Audio runs through one BpiAudioPlayPresentor and talk
 * through one TalkSender, each created on demand and dropped on stop, and a main-thread timer
 * ticks once a second while started.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView_Bpi;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.cloudipc.module.live.callback.PlaybackListener;
import com.zendevo.cloudipc.module.live.timing.PageTimer;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.File;

public class LiveVideoPresenter {
    /**
     * Command layer for all device calls, whose results arrive through ResultCallback objects.
     */
    private DeviceCommands videoModel;
    private PlaybackListener view;

    private BpiAudioPlayPresentor audioPlayer = null;
    /**
     * Talking and listening exclude each other: opening talk stops the player, and closing talk
     * restarts it.
     */
    private TalkSender talkSender = null;
    private boolean audioPlaying = false;
    private boolean talking = false;
    // handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean recording = false;
    private String recordPath;
    /**
     * Set when the stream reports type 15 and cleared on the next report of any other type.
     */
    private boolean reconnecting = false;

    public LiveVideoPresenter(PlaybackListener view) {
        this.view = view;
        videoModel = new NvrMethodImpl();
    }

    /**
     * 播放
     *
     * @param startChannel
     */
    public void openVideo(final int startChannel, final int mJumpStreamType, final int quality, final int type,
                          final int decode, final BaseStation aStation) {

        // -1 marks no selected channel, and any other index must lie within the station's channel
        // array.
        if (aStation == null || startChannel == -1) return;

        final BpiInfo ChannelInfo = aStation.getChannels()[startChannel];

        if (ChannelInfo == null) return;

        // The listener gets the channel name before login starts.
        view.onFileSaved(ChannelInfo.getName());

        // Login comes first: the two-argument onSuccess carries a failure code, and the
        // one-argument form carries the logged-in station.
        videoModel.login(aStation, new ResultCallback() {

            @Override
            public void onError(Object data, int resultCode) {
            }

            @Override
            public void onSuccess(Object data, int resultCode) {
                // Codes 2 and 3 also release the station, 7 logs it out, and 8 logs out the static
                // current station of BSCloudVideoPlayActivity. Codes 16, 11, 14 and 6 only report,
                // and any other code reports a generic login failure.
                switch (resultCode) {
                    case 2:
                        videoModel.release(aStation);
                        if (view != null) {
                            view.onErrorCode(R.string.s_err_login_refused);
                        }
                        break;
                    case 3:
                        if (view != null) {
                            view.onErrorCode(R.string.s_err_userorpwd);
                            view.onUrlReady(aStation.getUid());
                        }
                        videoModel.release(aStation);
                        break;
                    case 16:
                        if (view != null) {
                            view.onErrorCode(R.string.fs_setup_permission_err);
                        }
                        break;
                    case 11:
                        if (view != null) {
                            view.onErrorCode(R.string.s_login_timeout);
                        }
                        break;
                    case 14:
                        if (view != null) {
                            view.onErrorCode(R.string.s_camera_outline);
                        }
                        break;
                    case 6:
                        if (view != null) {
                            view.onErrorCode(R.string.s_err_login_refused);
                        }
                        break;
                    case 7:
                        videoModel.logout(aStation);
                        if (view != null) {
                            view.onErrorCode(R.string.s_login_fail);
                        }
                        break;
                    case 8:
                        videoModel.logout(BSCloudVideoPlayActivity.currentStation);
                        if (view != null) {
                            view.onErrorCode(R.string.s_exceed_max_user);
                        }
                        break;
                    default:
                        if (view != null) {
                            view.onErrorCode(R.string.s_login_fail);
                        }
                        break;
                }
            }

            @Override
            public void onSuccess(Object data) {
                // The success payload is cast to BaseStation, so it must be one.
                BaseStation station = (BaseStation) data;
                if (view != null) {
                    view.onMediaRemoved(station);
                }
                try {
                    // startTime is kept for the elapsed-time log in the stream callback, while the
                    // first log measures it against PageTimer.startTime.
                    final long startTime = System.currentTimeMillis();
                    Logger.debug("BpiLiveVideoPresentor", "openVideo---------------------->>>>>>" + startTime + ",,,," +
                            "changePage use time------------>>>>" + (startTime - PageTimer.startTime));

                    videoModel.openLiveVideo(startChannel, mJumpStreamType, quality, type, decode, station, new ResultCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            Logger.debug("BpiLiveVideoPresentor", "openVideo use time-------------------->>>>>>" + (System.currentTimeMillis() - startTime));

                            // Stream-type reports are acted on only for admin users. For example,
                            // the reports 15 then 0 give onErrorMessage and then onFinished,
                            // because the reconnecting branch is checked before type 0; only a
                            // later 0 reaches onQualityChanged.
                            if (view != null && aStation.getUserLevel() == UserLevel.ADMIN) {

                                // The result object must be an Integer, or the cast throws.
                                int streamType = (int) data;
                                if (streamType == 15) {
                                    view.onErrorMessage(aStation.getUid());
                                    reconnecting = true;
                                } else if (reconnecting) {
                                    view.onFinished();
                                    reconnecting = false;
                                } else if (streamType == 0) {
                                    view.onQualityChanged(aStation.getSdkHandle());
                                }
                            }
                        }

                        @Override
                        public void onError(Object data, int resultCode) {

                        }

                        @Override
                        public void onSuccess(Object data, int resultCode) {

                        }

                    });

                } catch (TaskException e) {
                    Logger.logException("BpiLiveVideoPresentor", "openLiveVideo: NotInUIException", e);
                }
            }
        });
    }

    /**
     * 停止播放
     *
     * @param aStation
     * @param startChannel
     */
    public void closeVideo(BaseStation aStation, final int startChannel) {
        if (aStation == null) return;
        if (startChannel == -1) return;

        try {
            // With a null callback, the close result is not observed here.
            videoModel.closeLiveVideo(startChannel, aStation, null);
        } catch (TaskException e) {
            Logger.logException("BpiLiveVideoPresentor", "closeLiveVideo: NotInUIException", e);
        }
    }

    /**
     * 获取已连接通道的名称
     */
    public String[] getChannelNames(BaseStation aStation) {
        // The array is sized by getAlarmStatus() and filled in order with the names of channels
        // whose handle is not -1. The count of such channels must not exceed that size, and any
        // unused slots stay null.
        String[] names = new String[aStation.getAlarmStatus()];

        int i = 0;
        for (int k = 0; k < aStation.getChannels().length; k++) {
            BpiInfo info = aStation.getChannels()[k];
            if (info != null && info.getHandle() != -1) {
                names[i] = info.getName();
                i += 1;
            }
        }
        return names;
    }

    /**
     * 查找通道在已连接通道中的位置，找不到返回 -1
     */
    public int findChannelIndex(BaseStation aStation, BpiInfo ChannelInfo) {
        if (ChannelInfo == null) return -1;
        int i = 0;
        // The position counts only channels whose handle is not -1. For example, with handles -1,
        // 5 and 7 and a match on the third entry, the result is 1. Entries are matched by channel
        // id, and every entry must be non-null.
        for (int k = 0; k < aStation.getChannels().length; k++) {
            BpiInfo info = aStation.getChannels()[k];
            if (info.getHandle() == -1) continue;
            if (info.getChannelId().equals(ChannelInfo.getChannelId()))
                return i;
            i += 1;
        }
        return -1;
    }

    /**
     * 播放音频
     *
     * @param aStation
     * @param startChannel
     */
    private void startAudioForChannel(BaseStation aStation, int startChannel) {
        startAudioPlayer(aStation.getSdkHandle(), startChannel);
    }

    /**
     * 停止播放音频
     */
    private void stopAudio() {
        stopAudioPlayer();
    }

    /**
     * 播放音频
     */
    private void startAudioPlayer(int handle, int channel) {
        // The flag and onStarted are set on every call, but a player is built only when none
        // exists, so a second call keeps the running player.
        audioPlaying = true;
        if (view != null) {
            view.onStarted();
        }
        if (audioPlayer == null) {
            audioPlayer = new BpiAudioPlayPresentor(handle, channel);
            audioPlayer.start();
        }
    }

    /**
     * 停止播放
     */
    private void stopAudioPlayer() {
        audioPlaying = false;
        if (view != null) {
            view.onStopped();
        }

        // stop() blocks until the audio thread ends.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * 切换音频播放
     *
     * @param aStation
     * @param startChannel
     */
    public void toggleAudio(BaseStation aStation, int startChannel) {
        if (aStation == null) return;
        if (startChannel == -1) return;
        // A missing or not-busy channel only shows a toast and changes no state.
        BpiInfo ChannelInfo = aStation.getChannels()[startChannel];
        if (ChannelInfo == null) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        if (!ChannelInfo.isBusy()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        // Toggles on audioPlaying alone, not on whether a player object exists.
        if (audioPlaying) {//停止播放音频
            stopAudio();
        } else {
            startAudioForChannel(aStation, startChannel);//播放音频
        }
    }

    /**
     * 说话
     *
     * @param aStation
     * @param startChannel
     */
    private void startTalk(BaseStation aStation, final int startChannel) {
        try {
            // Only the one-argument success starts the sender; the other callbacks do nothing.
            videoModel.openTalk(aStation, startChannel, new ResultCallback() {
                @Override
                public void onError(Object data, int resultCode) {
                }

                @Override
                public void onSuccess(Object data, int resultCode) {
                }

                @Override
                public void onSuccess(Object data) {
                    // startTalkSender does nothing unless talking is still true, so a stop issued
                    // before the open succeeds leaves no sender running.
                    startTalkSender(aStation.getSdkHandle(), startChannel);
                    if (audioPlaying) {
                        stopAudioPlayer();
                    }
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止说话
     */
    private void stopTalk(BaseStation aStation, int startChannel) {
        // Returns before touching the device or the sender when the channel slot is empty.
        if (aStation.getChannels()[startChannel] == null) return;

        // Either success form of closeTalk restarts the audio player, while the error form leaves
        // it off.
        try {
            // 对讲结束后恢复音频播放
            videoModel.closeTalk(aStation, startChannel, new ResultCallback() {
                @Override
                public void onError(Object data, int resultCode) {
                }

                @Override
                public void onSuccess(Object data, int resultCode) {
                    startAudioPlayer(aStation.getSdkHandle(), startChannel);
                }

                @Override
                public void onSuccess(Object data) {
                    startAudioPlayer(aStation.getSdkHandle(), startChannel);
                }
            });

        } catch (TaskException e) {
            e.printStackTrace();
        }
        // Runs right after closeTalk is issued, without waiting for its callback.
        stopTalkSender();
    }

    /**
     * 发送语音
     *
     * @param handle
     * @param talkMode
     */
    private void startTalkSender(int handle, int talkMode) {
        // Needs talking to be set already by setTalking, and an existing sender is kept.
        if (talking) {
            if (view != null) {
                view.onConnecting();
            }
            if (talkSender == null) {
                talkSender = new TalkSender(handle, talkMode, view);
                talkSender.startSending();
            }
        }
    }

    /**
     * 停止发送语音
     */
    private void stopTalkSender() {
        // onConnected is sent even when no sender exists, and stopSending blocks until the
        // sender's thread ends.
        view.onConnected();
        if (talkSender != null) {
            talkSender.stopSending();
            talkSender = null;
        }
    }

    /**
     * 开始或停止说话
     *
     * @param talking
     */
    public void setTalking(BaseStation aStation, int startChannel, boolean talking) {
        if (aStation == null) return;
        if (startChannel == -1) return;

        BpiInfo ChannelInfo = aStation.getChannels()[startChannel];

        if (ChannelInfo == null) return;

        if (!ChannelInfo.isBusy()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        // Stored before the call so that the asynchronous openTalk success can check it in
        // startTalkSender.
        this.talking = talking;

        if (talking) {
            startTalk(aStation, startChannel);
        } else {
            stopTalk(aStation, startChannel);
        }
    }


    /**
     * 释放视频
     *
     * @param aStation
     * @param startChannel
     */
    public void releaseVideo(BaseStation aStation, int startChannel) {
        if (aStation == null) return;
        if (startChannel == -1) return;

        // Each active feature is stopped before the channel is marked not busy. Later toggles on
        // this index then show the connect toast until markChannelReady runs again.
        if (audioPlaying) {
            stopAudioPlayer();
            audioPlaying = false;
        }
        if (recording) {
            stopRecording(aStation.getSdkHandle(), startChannel);
            recording = false;
        }
        if (talking) {
            stopTalkSender();
            talking = false;
        }
        if (aStation.getChannels()[startChannel] != null) {
            aStation.getChannels()[startChannel].setBusy(false);
        }
        view.onMediaAdded(aStation);
    }

    public void startTimer() {
        // Removing first keeps a single timer chain, however often start is called.
        mainHandler.removeCallbacks(timerRunnable);
        mainHandler.post(timerRunnable);
    }
    public void stopTimer() {
        mainHandler.removeCallbacks(timerRunnable);
    }

    public void startRecording(BaseStation aStation, int startChannel) {
        if (aStation == null) return;
        if (startChannel == -1) return;

        // The save path is built from the channel id and a timestamp with an .mp4 suffix, and it
        // is kept in recordPath for the media scan on stop.
        recordPath = CommonUtils.getVideoSavePath(aStation.getChannels()[startChannel].getChannelId()) +
                CommonUtils.currentTimestamp() + ".mp4";
        if (!TextUtils.isEmpty(recordPath)) {
            videoModel.startRecord(aStation.getSdkHandle(), startChannel, recordPath, new ResultCallback() {
                @Override
                public void onError(Object data, int resultCode) {
                    // A failed start clears the flag that toggleRecording had already set.
                    recording = false;
                }

                @Override
                public void onSuccess(Object data, int resultCode) {

                }

                @Override
                public void onSuccess(Object data) {
                    recording = true;
                    if (view != null) {
                        view.onReconnecting();
                    }
                }
            });
        }
    }

    public void stopRecording(int handle, int startChannel) {
        // onPaused is sent before the stop result is known.
        view.onPaused();
        videoModel.stopRecord(handle, startChannel, new ResultCallback() {
            @Override
            public void onError(Object data, int resultCode) {
            }

            @Override
            public void onSuccess(Object data, int resultCode) {

            }

            @Override
            public void onSuccess(Object data) {
                recording = false;
                // The finished file is handed to scanMediaFile only after a successful stop.
                if (view != null && recordPath != null) {
                    CommonUtils.scanMediaFile(new File(recordPath));
                }
            }
        });
    }

    public void toggleRecording(BaseStation aStation, int startChannel) {
        if (aStation == null) return;
        if (startChannel == -1) return;
        BpiInfo ChannelInfo = aStation.getChannels()[startChannel];

        if (ChannelInfo == null) return;

        if (!ChannelInfo.isBusy()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        // When recording is false and the storage checks pass, startRecording runs and the flip
        // below sets the flag true at once. When it is true, stopRecording runs and the flip sets
        // it false. The early returns leave the flag unchanged.
        if (recording) {
            stopRecording(aStation.getSdkHandle(), startChannel);
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The threshold is 256 * 1024 * 1000 = 262,144,000 in whatever units
                // getAvailableStorage returns.
                if (DeviceUtils.getAvailableStorage() >= 256 * 1024 * 1000) {
                    startRecording(aStation, startChannel);
                } else {
                    ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                    return;
                }
            } else {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
                return;
            }
        }
        recording = !recording;
    }

    public void showSnapshot(BaseStation aStation, int startChannel, VideoSurfaceView_Bpi surfaceViewBpi) {
        if (aStation == null) return;
        if (startChannel == -1) return;

        BpiInfo ChannelInfo = aStation.getChannels()[startChannel];

        if (ChannelInfo == null) return;

        // The snapshot is requested from the surface view only when the channel is busy, external
        // storage is mounted and a non-empty path is created.
        if (ChannelInfo.isBusy()) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String snapshotPath = CommonUtils.createBpiImageFile(ChannelInfo);
                if (!TextUtils.isEmpty(snapshotPath)) {
                    surfaceViewBpi.requestSnapshot(snapshotPath);
                }
            } else {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
        }
    }

    /**
     * 每秒执行一次的定时器
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick first reports onResumed while recording, then reposts itself 1000 ms
            // later, then calls onDisconnected; stopTimer breaks the chain.
            if (recording && view != null) {
                view.onResumed();
            }
            mainHandler.postDelayed(timerRunnable, 1000);

            if (view != null) {
                view.onDisconnected();
            }

        }
    };


    public void markChannelReady(BpiInfo ChannelInfo) {
        if (ChannelInfo == null) return;
        // Busy satisfies the checks in the toggle and snapshot methods, and a handle other than -1
        // makes the channel count in getChannelNames and findChannelIndex.
        ChannelInfo.setBusy(true);
        ChannelInfo.setHandle(1);
    }
}
