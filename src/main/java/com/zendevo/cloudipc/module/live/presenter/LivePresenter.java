/*
 * Drives a live NVR channel view. It logs in to a device through ExtendedCommands, opens or closes
 * a channel stream, records to an .mp4 file, takes snapshots, and reads or sets flip and mirror,
 * reporting each outcome to a LiveViewListener. A successful login leads to openLiveVideo. Some
 * login failures change the stored password and call openVideo again, so openVideo can re-enter
 * itself through callbacks. The recording flag is shared by the record callbacks, toggleRecording,
 * removeDevice and a one-second main-thread ticker that startRefreshing and stopRefreshing
 * control. Most public methods return early when the device is null or the channel is -1.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView_Nvr_GL;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.module.live.callback.LiveViewListener;
import com.zendevo.cloudipc.module.live.timing.PageTimer;
import com.zendevo.cloudipc.request.UpdateNvrUserPwdRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.HashUtils;
import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class LivePresenter {

    /**
     * Every device operation goes through this; the constructor always assigns an NvrMethodImpl2.
     */
    private ExtendedCommands commands;
    private LiveViewListener view;
    /**
     * Bound to the main looper, so the ticker runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Becomes true only in the startRecord success callback. It is cleared by the stopRecord
     * success callback and by removeDevice. toggleRecording reads it to choose between stop and
     * start.
     */
    private boolean recording = false;
    private boolean pending = false;
    /**
     * Path of the last recording started; the stopRecord success callback hands this file to
     * CommonUtils.scanMediaFile.
     */
    private String recordPath;
    /**
     * Reschedules itself for 1000 ms later before asking the view for the current speed, so it
     * keeps repeating until stopRefreshing removes it, even while view is null.
     */
    private Runnable statusTicker = new Runnable() {

        @Override
        public void run() {
            if (recording && view != null) {
                view.onPause();
            }
            handler.postDelayed(statusTicker, 1000);
            if (view != null) {
                view.getCurrNetFlowSpeed();
            }
        }
    };
    /**
     * Set by loadPreview and not reset by any method here, so requestSnapshotBitmap is issued at
     * most once per presenter.
     */
    private boolean snapshotDone = false;

    public LivePresenter(LiveViewListener view) {
        this.view = view;
        commands = new NvrMethodImpl2();
    }

    /**
     * Has an empty body, so the listener given to the constructor stays in place.
     */
    public void setView(LiveViewListener view) {
    }

    /**
     * Channel -1 means no channel and makes this a no-op. Opening takes two steps: login with
     * the device first, then the channel stream is opened inside that success callback.
     */
    public void openVideo(final int channel, final int streamType, final NvrDevice device) {
        if (null == device || channel == -1) return;

        // view is dereferenced here without a null check, so openVideo needs a non-null listener.
        view.onMessage(device.getName());
        // login's one-argument onResponse is the success path. Its two-argument onResponse
        // receives the failure code in what. onError does nothing.
        commands.login((DeviceBase) device, new ResponseCallback() {
            @Override
            public void onError(Object result, int what) {

            }

            @Override
            public void onResponse(Object result) {
                // The device returned by login supplies the channel list used below, while the
                // device argument supplies the password, id and uid checks.
                final NvrDevice resultDevice = (NvrDevice) result;
                if (view != null)
                    view.onAlarmAdded(device);

                try {
                    // Logs the time since PageTimer.startTime as the page-change duration;
                    // startMillis is reused in the inner callback to time openLiveVideo.
                    final Long startMillis = System.currentTimeMillis();
                    Logger.i("NVRLiveVideoPresentor", "openVideo---------------------->>>>>>" + startMillis
                            +",,,,changePage use time------------>>>>"+(startMillis-PageTimer.startTime));
                    commands.openLiveVideo(channel, streamType, resultDevice, new ResponseCallback() {
                        @Override
                        public void onResponse(Object result) {
                            Logger.i("NVRLiveVideoPresentor", "openVideo use time-------------------->>>>>>" + (System.currentTimeMillis()-startMillis));
                            if (view == null) return;
                            // Stores the chosen stream type under a key built from the matching
                            // channel's remark; for example, remark "2" gives key
                            // nvr_stream_type_2. Every channel whose channelNo equals the
                            // requested one is written.
                            if (resultDevice.getChannels().size() > 0) {
                                for (NvrChannel nvrChannel : resultDevice.getChannels()) {
                                    if (nvrChannel.channelNo == channel) {
                                        new AppPreferences(ZendevoApplication.getInstance()).putInt("nvr_stream_type_" + nvrChannel.remark, streamType);
                                    }
                                }
                            }
                            // The result is cast to int, so openLiveVideo must deliver an Integer.
                            // Code 0 calls onUrlChanged when the device password is empty and
                            // onVolumeChanged otherwise. Codes other than 0 and 15 cause no view
                            // call.
                            int code = (int) result;
                            if (code == 0) {
                                if (device.getPassword().equals("")) {
                                    view.onUrlChanged(device.getDeviceId());
                                } else {
                                    view.onVolumeChanged(device.getGroupId());
                                }
                            } else if (15 == code) {
                                // For code 15, a uid of 22 letters or digits, then C, D, E or F in
                                // either case, then at least one more letter or digit goes to
                                // loginAndOpen. Any other uid is reported through onUrlChanged.
                                if (!TextUtils.isEmpty(device.getUid()) && device.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                                    loginAndOpen(device,streamType,channel);
                                } else {
                                    view.onUrlChanged(device.getDeviceId());
                                }
                            }
                        }

                        @Override
                        public void onResponse(Object result, int what) {
                        }

                        @Override
                        public void onError(Object result, int what) {
                        }

                    });
                } catch (TaskException e) {
                    Logger.e("NVRLiveVideoPresentor", "openLiveVideo: NotInUIException", e);
                }

            }

            @Override
            public void onResponse(Object result, int what) {
                // release(device) runs before every failure code is mapped to a message.
                commands.release(device);
                // what holds the login failure code. Codes 2 and 6 share a message, and any code
                // not listed falls to the generic login-failure message.
                switch (what) {
                    case 2:
                    case 6:
                        if (view != null)
                            view.onSeekChanged(R.string.s_err_login_refused);//登录被拒绝
                        break;
                    case 11:
                        if (view != null)
                            view.onSeekChanged(R.string.s_login_timeout);//请求超时
                        break;
                    case 14:
                        if (view != null)
                            view.onSeekChanged(R.string.s_camera_outline);//设备离线
                        break;
                    case 3:
                        // When the uid has C to F in the 23rd position and the password already
                        // equals the one generated from the uid, the user is told to reset.
                        // Otherwise the failure is shown and the generated password is stored on
                        // the device for the next attempt; no retry starts here.
                        if (!TextUtils.isEmpty(device.getUid()) && device.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            if (device.getPassword().equals(IvyCryptoJni.generatePassword(device.getUid()))) {
                                if (view != null)
                                    view.onSeekChanged(R.string.connect_fail_reset_note);
                            } else {
                                if (view != null)
                                    view.onSeekChanged(R.string.s_login_fail);
                                device.setPassword(IvyCryptoJni.generatePassword(device.getUid()));
                            }
                        } else if (!TextUtils.isEmpty(device.getUid()) && device.getUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") && !device.getPassword().equals(IvyCryptoJni.generatePassword(device.getUid()))) {
                            // When the uid has 8, 9, A or B in the 23rd position and the password
                            // differs from the generated one, the user name becomes admin and the
                            // password the generated one. openVideo then runs again inside
                            // release's success callback. Once the generated password is set, the
                            // password check sends later failures to the else branch instead of
                            // retrying again.
                            device.setUserName("admin");
                            device.setPassword(IvyCryptoJni.generatePassword(device.getUid()));
                            commands.release((DeviceBase) device, new ResponseCallback() {

                                @Override
                                public void onResponse(Object result) {
                                    openVideo(channel, streamType, device);
                                }

                                @Override
                                public void onResponse(Object result, int what) {
                                }

                                @Override
                                public void onError(Object result, int what) {
                                }

                            });

                        }else{
                            // Any other uid shows the wrong user or password message and passes
                            // the device id to onLabelChanged.
                            if (view != null){
                                view.onSeekChanged(R.string.s_err_userorpwd);//用户名或密码错误
                                view.onLabelChanged(device.getDeviceId());
                            }
                        }
                        break;
                    case 7:
                        // Codes 7 and 8 call logout(device) before showing their message.
                        commands.logout(device);
                        if (view != null)
                            view.onSeekChanged(R.string.s_login_fail);//登录失败
                        break;
                    case 8:
                        commands.logout(device);
                        if (view != null)
                            view.onSeekChanged(R.string.s_exceed_max_user);//超出最大连接数
                        break;
                    case 16:
                        if (view != null)
                            view.onSeekChanged(R.string.fs_setup_permission_err);//权限不足
                        break;
                    default:
                        if (view != null)
                            view.onSeekChanged(R.string.s_login_fail);//登录失败
                        break;
                }
            }
        });
    }

    /**
     * Closes the stream with no callback, so completion is not observed; a TaskException is only
     * logged.
     */
    public void closeVideo(NvrDevice device, int channel) {
        if (null == device || channel == -1) return;

        try {
            commands.closeLiveVideo(channel, device, null);
        } catch (TaskException e) {
            Logger.e("NVRLiveVideoPresentor", "closeLiveVideo: NotInUIException", e);
        }
    }

    /**
     * Removing before posting keeps a single ticker chain even when this is called twice.
     */
    public void startRefreshing() {
        handler.removeCallbacks(statusTicker);
        handler.post(statusTicker);
    }

    public void stopRefreshing() {
        handler.removeCallbacks(statusTicker);
    }

    public void startRecording(NvrDevice device, int channel) {
        if (null == device || channel == -1) return;

        // The file name is the device's save directory plus the current timestamp plus .mp4.
        recordPath = CommonUtils.getVideoSavePath(device.getDeviceId()) + CommonUtils.currentTimestamp() + ".mp4";
        if (!TextUtils.isEmpty(recordPath)) {
            // recording and view.onStart change only on success; a failed start leaves recording
            // false.
            commands.startRecord(device.getGroupId(), channel, recordPath, new ResponseCallback() {

                @Override
                public void onError(Object result, int what) {

                }

                @Override
                public void onResponse(Object result) {
                    recording = true;
                    if (view != null)
                        view.onStart();
                }

                @Override
                public void onResponse(Object result, int what) {
                }

            });
        }
    }

    /**
     * Calls view.onStop at once without a null check. It calls it again in the success callback
     * after recording is cleared and the file is scanned.
     */
    public void stopRecordingFile(int groupId, int streamType) {
        view.onStop();
        commands.stopRecord(groupId, streamType, new ResponseCallback() {

            @Override
            public void onError(Object result, int what) {

            }

            @Override
            public void onResponse(Object result) {
                recording = false;
                if (view != null && recordPath != null) {
                    CommonUtils.scanMediaFile(new File(recordPath));
                    view.onStop();
                }
            }

            @Override
            public void onResponse(Object result, int what) {
            }
        });
    }

    public void toggleRecording(NvrDevice device, int channel) {
        if (null == device || channel == -1) return;

        // A device that is not enabled gets a toast instead of a record action.
        if (!device.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        if (recording) {
            stopRecordingFile(device.getGroupId(), channel);
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SD卡不存在时
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
                return;
            }
            // Refuses to start when less than 250 MiB (262,144,000 bytes) is available.
            if (DeviceUtils.getAvailableStorage() < 1024 * 1024 * 250) {
                ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                return;
            }
            startRecording(device, channel);
        }
    }

    /**
     * Runs the enable and storage checks twice. The first block requests a snapshot to a new image
     * file on every call that passes. The second requests a bitmap snapshot to another new file
     * only on the first passing call. A failed check shows its toast once per block.
     */
    public void loadPreview(NvrDevice device, int channel, VideoSurfaceView_Nvr_GL mConSurface) {
        if (null == device || channel == -1) return;

        if (!device.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
            } else {
                String previewPath = CommonUtils.createNvrImageFile(device);
                if (!TextUtils.isEmpty(previewPath)) {
                    mConSurface.requestSnapshot(previewPath);
                }
            }
        }

        if (!device.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
        } else {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//SD卡不存在时
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
            } else {
                if (!snapshotDone) {
                    snapshotDone = true;
                    String previewPath = CommonUtils.createNvrImageFile(device);
                    if (!TextUtils.isEmpty(previewPath)) {
                        mConSurface.requestSnapshotBitmap(previewPath);
                    }
                }
            }

        }
    }

    /**
     * A running recording is stopped first and recording is cleared at once, before the stop
     * callback runs. view is used without a null check.
     */
    public void removeDevice(NvrDevice device, int channel) {
        if (null == device || channel == -1) return;

        if (recording) {
            stopRecordingFile(device.getGroupId(), channel);
            recording = false;
        }
        view.onAlarmRemoved(device);
    }

    public void queryFlip(NvrDevice device, int channel, final int flip) {
        if (null == device || channel == -1) return;

        if (!device.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        // On success the view gets the requested value through onPositionChanged. On error it gets
        // the opposite: flip 1 reports 0, and any other value reports 1.
        commands.setMirror(device, channel, flip, new ResponseCallback() {

            @Override
            public void onError(Object result, int what) {
                if (view != null)
                    view.onPositionChanged(flip == 1 ? 0 : 1);
            }

            @Override
            public void onResponse(Object result) {
                if (view != null) {
                    view.onPositionChanged(flip);
                }
            }

            @Override
            public void onResponse(Object result, int what) {
            }
        });
    }

    public void setFlip(NvrDevice device, int channel, final int flip) {
        if (null == device || channel == -1) return;

        if (!device.isEnabled2()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        // Same pattern as queryFlip, but through setFlip and onBitrateChanged. For example, a
        // failed flip 0 reports 1.
        commands.setFlip(device, channel, flip, new ResponseCallback() {

            @Override
            public void onError(Object result, int what) {
                if (view != null)
                    view.onBitrateChanged(flip == 1 ? 0 : 1);
            }

            @Override
            public void onResponse(Object result) {
                if (view != null)
                    view.onBitrateChanged(flip);
            }


            @Override
            public void onResponse(Object result, int what) {

            }
        });
    }

    public void queryFlipMirror(NvrDevice device, int channel) {
        if (null == device || channel == -1) return;


        // A missing or null key defaults to 0. mirror goes to onPositionChanged and flip to
        // onBitrateChanged, the same view callbacks that queryFlip and setFlip use.
        commands.getFlipMirror(device, channel, new ResponseCallback() {

            @Override
            public void onError(Object result, int what) {

            }

            @Override
            public void onResponse(Object result) {
                if (result == null) return;
                try {
                    JSONObject re = (JSONObject) result;
                    int flip = 0, mirror = 0;
                    if (!re.isNull("flip")) {
                        flip = re.getInt("flip");
                    }
                    if (!re.isNull("mirror")) {
                        mirror = re.getInt("mirror");
                    }
                    if (view != null) {
                        view.onPositionChanged(mirror);
                        view.onBitrateChanged(flip);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object result, int what) {

            }

        });

    }

    /**
     * openVideo runs only in closeLiveVideo's success callback, so a failed close does not reopen
     * the stream; a TaskException is only printed.
     */
    public void reconnectAndOpen(final NvrDevice device, final int channel, final int streamType) {
        if (null == device || channel == -1) return;

        try {
            //重连之前停止
            commands.closeLiveVideo(channel, device, new ResponseCallback() {

                @Override
                public void onError(Object result, int what) {

                }

                @Override
                public void onResponse(Object result) {
                    openVideo(channel, streamType, device);

                }

                @Override
                public void onResponse(Object result, int what) {

                }
            });
        } catch (TaskException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Removes the device from the view, stopping any recording, then changes the password to a
     * random 8-character string. On success it sets the password on the device, queues an
     * UpdateNvrUserPwdRequest with the same user name and password, and reopens. On failure
     * nothing reopens.
     */
    private void loginAndOpen(final NvrDevice device,final int streamType,final int channel) {
        removeDevice(device, channel);
        final String pwd = HashUtils.randomString(8);
        commands.changeUserNameAndPassword(device, device.getUserName(), pwd, new ResponseCallback() {

            @Override
            public void onError(Object result, int what) {

            }

            @Override
            public void onResponse(Object result) {
                device.setPassword(pwd);
                //保存随机密码到服务器上
                UpdateNvrUserPwdRequest request = new UpdateNvrUserPwdRequest(device, device.getUserName(), pwd);
                RequestManager.getInstance().add(RequestManager.newRequest(null, request).build());
                openVideo(channel, streamType,device);
            }

            @Override
            public void onResponse(Object result, int what) {

            }
        });
    }

}
