/*
 * Runs SDK requests on its own Looper thread and reports each integer result through an
 * IntListener. Each request method packs its arguments into a Message, appends it to the request
 * list for its kind, and sends it to the worker handler or parks it in unsentMsgQueue until run()
 * builds that handler. handleMessage picks the SDK call by the what code, posts the result to
 * callbackHandler, then trims that list so superseded pending requests go. cancelAll lets a cancel
 * stop a playback open that is waiting for its device, and the channel mask stored on the device
 * objects ties each NVR open to its close.
 */
package com.zendevo.cloudipc.event;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ivyio.sdk.ClosePlaybackArgs;
import com.ivyio.sdk.ClosePlaybackArgsType0;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.OpenPlaybackArgs;
import com.ivyio.sdk.OpenPlaybackArgsType0;
import com.ivyio.sdk.OpenVideoArgsType0;
import com.ivyio.sdk.OpenVideoArgsType1;

import java.util.HashMap;

/**
 * Worker thread that makes blocking camera and NVR SDK calls one message at a time, so the UI
 * thread never waits on them. Each result goes back to the IntListener carried in the message, on
 * the thread that built this object. Open video, audio, talk and playback report through
 * onOpenVideo, onOpenAudio, onOpenTalk and onOpenPlayback; the matching closes use onCloseVideo,
 * onCloseAudio, onCloseTalk and onClosePlayback. Pause and resume report through onPausePlayback
 * and onResumePlayback, and disk-NVR playback open and close through onOpenDiskNvrPlayback and
 * onCloseDiskNvrPlayback.
 */
public class SyncSDKThread extends MessageQueueThread {

    /**
     * Set from the caller's thread by sendCancelAllClosePBVideoMsg and read by the worker during
     * the 1006 online wait. It is reset on the cancel path inside that wait and when a playback
     * close runs.
     */
    private boolean cancelAll = false;
    /**
     * Guards every read and write of cancelAll. The 1006 wait takes it only around each check and
     * never across the 100 ms sleep, so sendCancelAllClosePBVideoMsg can set the flag while an
     * open is waiting.
     */
    private Object cancelLock = new Object();

    /**
     * Built in the constructor with new Handler(), which binds to the Looper of the constructing
     * thread. That thread must already have a Looper or the constructor throws. Every listener
     * call in this class is posted here, so listener code does not run on the worker.
     */
    private Handler callbackHandler;
    public String deviceKey = null;

    /**
     * Creating the object does not start the worker. Requests sent before start(), or before run()
     * has built its handler, are parked in unsentMsgQueue.
     */
    SyncSDKThread(String deviceKey) {
        callbackHandler = new Handler();
        this.deviceKey = deviceKey;
    }

    @Override
    public void run() {
        // Looper.prepare attaches a Looper to the worker thread. It must come before the anonymous
        // Handler below, which binds to the current thread's Looper, so that every handled message
        // runs on this worker.
        Looper.prepare();
        Logger.info("SyncSDKThread", "SyncVideoThread start working instance==" + this);

        // Creating the handler and draining unsentMsgQueue under one lock means a sender either sees a
        // non-null handler or parks its message in unsentMsgQueue before the drain. No message falls
        // between the two.
        synchronized (unsentMsgQueue) {
            // handleMessage takes one message at a time, so a long SDK call or the playback online
            // wait delays every later request of every kind on this thread.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // A fresh map for each message. It holds the SDK result under re and, when the
                    // sender gave one, the listener under its bundle key. DataRunnable receives
                    // the map, and each posted run() reads it back through data.
                    HashMap<String, Object> datas = new HashMap<String, Object>();
                    int re;
                    IpcCamera cameraInfo;
                    // The switch has no default, so a code without a case is ignored: nothing is
                    // posted and no list is trimmed.
                    switch (msg.what) {
                        case 1000: {//OpenVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            int mStreamType = msg.getData().getInt("mStreamType");
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenVideo before handlerNO==" + cameraInfo.getHandlerId() + ",mStreamType==" + mStreamType);
                            OpenVideoArgsType0 mOpenVideoArgsType0 = new OpenVideoArgsType0();
                            mOpenVideoArgsType0.streamType = mStreamType;
                            // Blocks the worker until the SDK returns. 30000 is the timeout
                            // argument passed to every open, close, pause and resume call in this
                            // switch.
                            re = EllaRaJNI.OpenVideo(cameraInfo.getHandlerId(), mOpenVideoArgsType0, 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenVideo after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            // The listener is copied only when the sender supplied one. Without a
                            // listener the result is still posted, and the runnable finds null and
                            // does nothing.
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            // The listener is called on callbackHandler's thread, not on this worker.
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        // Read under the key the IPC senders use. The NVR
                                        // live-video and disk cases read mISyncNVRSDKAll instead,
                                        // so each sender must store its listener under the key
                                        // that its case reads.
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onOpenVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // The message just handled is still in videoMsgQueue. It leaves the list
                            // only when the trim drops it.
                            synchronized (videoMsgQueue) {
                                // Example: with the list [open A, open B] just after A is handled,
                                // the last entry is an open, so both entries go and B, if still
                                // pending, is removed from the handler. With [open A, close B],
                                // only A goes and B still runs.
                                trimVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1001: {//CloseVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseVideo before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            // A close uses only the camera's handler id. The stream type is not
                            // part of a close.
                            re = EllaRaJNI.CloseVideo(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseVideo after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onCloseVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (videoMsgQueue) {
                                trimVideoMsgQueue(msg);
                            }
                            break;
                        }
                        // Audio requests are tracked in audioMsgQueue rather than videoMsgQueue, so audio
                        // trims never cancel video requests.
                        case 1002: {//OpenAudio
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            int mStreamType = msg.getData().getInt("mStreamType");
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenAudio before handlerNO==" + cameraInfo.getHandlerId() + ",mStreamType=" + mStreamType + ",uid==" + cameraInfo.getUid());
                            // Unlike OpenVideo, the audio stream type goes to the SDK as a plain
                            // int rather than inside an args object.
                            re = EllaRaJNI.OpenAudio(cameraInfo.getHandlerId(), mStreamType, 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenAudio after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onOpenAudio(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // Same lock the audio senders hold while adding to audioMsgQueue.
                            synchronized (audioMsgQueue) {
                                // Trace: after an open with [open A, close B], A leaves the list
                                // and B stays. After an open with [open A, open B], both entries
                                // leave the list.
                                trimAudioMsgQueue(msg);
                            }
                            break;
                        }
                        case 1003: {//CloseAudio
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseAudio before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            re = EllaRaJNI.CloseAudio(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseAudio after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onCloseAudio(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (audioMsgQueue) {
                                trimAudioMsgQueue(msg);
                            }
                            break;
                        }
                        // Talk requests are tracked in talkMsgQueue, apart from video and audio.
                        case 1004: {//OpenTalk
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenTalk before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            // A talk open takes no stream type. Only the handler id and the
                            // timeout go to the SDK.
                            re = EllaRaJNI.OpenTalk(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.OpenTalk after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onOpenTalk(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (talkMsgQueue) {
                                // Trace: after close B is handled with [open A, close B], the last
                                // entry is also a close, so both entries leave the list.
                                trimTalkMsgQueue(msg);
                            }
                            break;
                        }
                        case 1005: {//CloseTalk
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseTalk before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            re = EllaRaJNI.CloseTalk(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.CloseTalk after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onCloseTalk(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (talkMsgQueue) {
                                trimTalkMsgQueue(msg);
                            }
                            break;
                        }

                        // Playback open, close and pause share pbVideoMsgQueue, so one trim can cancel a
                        // mix of all three.
                        case 1006: {//OpenPBVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            boolean newDevice = msg.getData().getBoolean("newDevice");
                            // requestArgs goes to OpenPBVideo unchanged once the device reports
                            // online.
                            OpenPlaybackArgs requestArgs = (OpenPlaybackArgs) msg.getData().getSerializable("requestArgs");
                            boolean isOnLine = false;
                            // Only a CheckHandle return of 2 counts as online. Any other value
                            // sends the worker into the polling loop below.
                            re = EllaRaJNI.CheckHandle(cameraInfo.getHandlerId());
                            isOnLine = re == 2 ? true : false;
                            // timeout counts the milliseconds slept, not wall time. With a 100 ms
                            // step and the loop running while timeout is at most 300000, the
                            // worker can make 3001 sleeps, about 300 seconds, plus the time spent
                            // in each CheckHandle call.
                            int timeout = 0;
                            int interval = 100;
                            int total = 300000;
                            // Poll until the device is online, the wait runs out or a cancel is requested
                            while (!isOnLine && timeout <= total) {
                                // The flag is read only inside this loop. An open whose first
                                // CheckHandle returns 2 never looks at it, and a flag set at that
                                // point stays true until a playback close or a later waiting open
                                // clears it.
                                synchronized (cancelLock) {
                                    if (cancelAll) {
                                        // On cancel the listener still gets -1 through onOpenPlayback,
                                        // the same callback as a normal open result.
                                        Logger.error("SyncSDKThread", "EllaRaJNI.OpenPBVideo cancel CheckHandle isCancelAll=" + cancelAll);
                                        re = -1;
                                        datas.put("re", Integer.valueOf(re));
                                        if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                            datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                                        }
                                        if (callbackHandler != null) {
                                            callbackHandler.post(new DataRunnable(datas) {
                                                @Override
                                                public void run() {
                                                    IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                                    if (mI != null) {
                                                        mI.onOpenPlayback(((Integer) data.get("re")).intValue());
                                                    }
                                                }
                                            });
                                        }
                                        // pbVideoMsgQueue is trimmed here as well, so a cancelled open
                                        // does not leave stale playback requests scheduled.
                                        synchronized (pbVideoMsgQueue) {
                                            trimPBVideoMsgQueue(msg);
                                        }
                                        // The flag is cleared here as well as in the close, so a
                                        // cancel stops only the waiting open that sees it.
                                        cancelAll = false;
                                        // return is used rather than break. The normal result post
                                        // and the trim after the loop are skipped, so the listener
                                        // gets a single -1 for this open.
                                        return;
                                    }
                                }
                                // The sleep happens outside cancelLock, so a cancel request is not
                                // held up by the wait.
                                SystemClock.sleep(interval);
                                timeout += interval;
                                // The device is polled again only after the sleep, so its state is
                                // read once per 100 ms step.
                                re = EllaRaJNI.CheckHandle(cameraInfo.getHandlerId());
                                isOnLine = re == 2 ? true : false;
                            }
                            if (isOnLine) {
                                Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo before mac=" + cameraInfo.getDeviceId() + ",handlerNO=" + cameraInfo.getHandlerId());
                                re = EllaRaJNI.OpenPBVideo(cameraInfo.getHandlerId(), requestArgs, 30000);
                                Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo after mac=" + cameraInfo.getDeviceId() + ",result=" + re);
                            } else {
                                // A device that never reports 2 within the wait yields -1, the
                                // same value the cancel path reports. The code alone does not tell
                                // a timeout from a cancel.
                                re = -1;
                                Logger.info("SyncSDKThread", "EllaRaJNI.OpenPBVideo is not online and EllaRaJNI.CheckHandle re=" + isOnLine + ",mac=" + cameraInfo.getDeviceId());
                            }
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onOpenPlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgQueue) {
                                // Example after an open: [close X, open Y, close Z, open W] with W
                                // last keeps Z and W and drops Y and X. With [open Y, close Z],
                                // only Y is dropped.
                                trimPBVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1007: {//ClosePBVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            // Reset before the SDK call, so a cancel flag that no waiting open
                            // consumed does not cancel the next open. A cancel set after this
                            // point still applies to later opens.
                            synchronized (cancelLock) {
                                cancelAll = false;
                            }
                            // Each close passes a fresh, default ClosePlaybackArgs. No field of it
                            // is set from the message.
                            ClosePlaybackArgs closePlaybackArgs = new ClosePlaybackArgs();
                            Logger.info("SyncSDKThread", "EllaRaJNI.ClosePBVideoXh before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            re = EllaRaJNI.ClosePBVideo(cameraInfo.getHandlerId(), 30000, closePlaybackArgs);
                            Logger.info("SyncSDKThread", "EllaRaJNI.ClosePBVideoXh after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onClosePlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgQueue) {
                                // After close B with [open A, close B], both entries leave the
                                // list because the last entry is a close. With [close B, open C],
                                // B leaves and C stays to run.
                                trimPBVideoMsgQueue(msg);
                            }
                            break;
                        }
                        // Pause shares pbVideoMsgQueue with open and close. Its trim only collapses runs
                        // of pauses.
                        case 1008: {//PausePBVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.PausePBVideo before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            re = EllaRaJNI.PausePBVideo(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.PausePBVideo after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onPausePlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (pbVideoMsgQueue) {
                                // Example: [pause P1, pause P2] after P1 runs drops P1 and keeps
                                // P2. [pause P1, close C] leaves the list unchanged because the
                                // last entry is not a pause.
                                trimPBVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1009: {//ResumePBVideo
                            cameraInfo = (IpcCamera) msg.getData().getSerializable("mCameraInfo");
                            Logger.info("SyncSDKThread", "EllaRaJNI.ResumePBVideo before handlerNO==" + cameraInfo.getHandlerId() + ",uid==" + cameraInfo.getUid());
                            re = EllaRaJNI.ResumePBVideo(cameraInfo.getHandlerId(), 30000);
                            Logger.info("SyncSDKThread", "EllaRaJNI.ResumePBVideo after result==" + re + ",uid==" + cameraInfo.getUid());
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onResumePlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // The trim has no 1009 branch, so a resume leaves pbVideoMsgQueue unchanged.
                            synchronized (pbVideoMsgQueue) {
                                trimPBVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1013: {//OpenVideo for NVR
                            Bundle mBundle = msg.getData();
                            BaseStation mStationInfo = (BaseStation) mBundle.getSerializable("mStationInfo");
                            int isMainStream = mBundle.getInt("isMainStream");
                            int videoMode = mBundle.getInt("videoMode");
                            int qcMode = mBundle.getInt("qcMode");
                            int chMode = mBundle.getInt("chMode");
                            // arg1 is a channel index turned into a one-bit mask: 0 gives 1, and 3
                            // gives 8. Java uses only the low five bits of an int shift count, so
                            // 32 gives 1 again.
                            int channel = 1 << msg.arg1;
                            int reDecChs = channel;
                            if (mStationInfo != null) {
                                // The mask is stored on the station before the SDK call and is
                                // kept even when the open fails. A later 1014 closes this stored
                                // mask rather than its own arg1.
                                mStationInfo.setOpenedChannel(channel);
                            }
                            // startTime feeds only the elapsed-time log after the call.
                            long startTime = System.currentTimeMillis();
                            Logger.error("SyncSDKThread", "BPI openVideo before handler==" + mStationInfo.getHandle() + ",uid==" + mStationInfo.getUid() + ",mac=" + mStationInfo.getMac() + ",multiChannel==" + channel + ",isMainStream==" + isMainStream + ",videoMode==" + videoMode + ",qcMode==" + qcMode + ",chMode==" + chMode + ",reDecChs==" + reDecChs);
                            OpenVideoArgsType1 openVideoArgsType1 = new OpenVideoArgsType1();
                            openVideoArgsType1.streamType = isMainStream;
                            openVideoArgsType1.videoMode = videoMode;
                            openVideoArgsType1.qcMode = qcMode;
                            openVideoArgsType1.chMode = chMode;
                            openVideoArgsType1.reDecChs = reDecChs;
                            // The same mask goes into the args as reDecChs and also as the last
                            // argument of the call.
                            re = FosNVRJNI.OpenVideo(mStationInfo.getHandle(), openVideoArgsType1, 30000, channel);
                            Logger.error("SyncSDKThread", "BPI openVideo after result==" + re + ",uid==" + mStationInfo.getUid() + ",isMainStream==" + isMainStream + ",,use time=" + (System.currentTimeMillis() - startTime) + "mm");
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onOpenVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // NVR live video is tracked in nvrVideoMsgQueue, apart from the camera lists.
                            synchronized (nvrVideoMsgQueue) {
                                // The same rules as the camera video trim apply, with 1013 as open
                                // and 1014 as close. Both open and close senders set obj to the
                                // message itself, so a removed entry that is still pending is
                                // dropped from the handler.
                                trimNvrVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1014: {//CloseVideo for NVR
                            BaseStation mStationInfo = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            int isOpenedChannelXh = msg.arg1;
                            // chmock is built only for the log line. The SDK close uses the mask
                            // stored by the last open.
                            int chmock = 1 << isOpenedChannelXh;
                            // -1 means no channel is open. The message returns without calling the
                            // SDK, without a callback and without trimming, so it stays in nvrVideoMsgQueue.
                            if (mStationInfo != null && mStationInfo.getOpenedChannel() == -1) {
                                Logger.error("SyncSDKThread", "BPI CloseVideo no need execute,because isOpenedVideoChannel==-1,multiChannel==" + chmock);
                                return;
                            }
                            int channel = mStationInfo.getOpenedChannel();
                            Logger.error("SyncSDKThread", "BPI CloseVideo before nvrSDKHandler==" + mStationInfo.getHandle() + ",uid==" + mStationInfo.getUid() + ",multiChannel==" + channel);
                            re = FosNVRJNI.CloseVideo(mStationInfo.getHandle(), channel, 30000);
                            Logger.error("SyncSDKThread", "BPI CloseVideo after result==" + re + ",uid==" + mStationInfo.getUid() + ",multiChannel==" + channel);
                            datas.put("re", Integer.valueOf(re));
                            // Reset to -1 whatever the SDK returned. After this, the station
                            // counts as having nothing open, and a later 1014 returns without an
                            // SDK call.
                            mStationInfo.setOpenedChannel(-1);
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onCloseVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (nvrVideoMsgQueue) {
                                trimNvrVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1015: {//OpenTalk for NVR
                            BaseStation mStationInfo = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            // The talk channel goes to the SDK as the raw arg1, not as a one-bit
                            // mask like live video.
                            int channel = msg.arg1;
                            Logger.error("SyncSDKThread", "FosNVRJNI.OpenTalk before handlerNO==" + mStationInfo.getHandle() + ",channel==" + channel);
                            re = FosNVRJNI.OpenTalk(mStationInfo.getHandle(), channel, 30000);
                            Logger.error("SyncSDKThread", "EllaRaJNI.OpenTalk after result==" + re);
                            datas.put("re", Integer.valueOf(re));
                            // NVR talk stores and reads its listener under mISyncIPCSDKAll, the
                            // IPC key, unlike NVR live video.
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onOpenTalk(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // nvrTalkMsgQueue is guarded by the talkMsgQueue lock, the same lock
                            // openTalk and closeTalk hold while adding to it. Camera talk and NVR
                            // talk share one lock but not one list.
                            synchronized (talkMsgQueue) {
                                trimNvrTalkMsgQueue(msg);
                            }
                            break;
                        }
                        case 1016: {//CloseTalk for NVR
                            BaseStation mStationInfo = (BaseStation) msg.getData().getSerializable("mStationInfo");
                            Logger.error("SyncSDKThread", "FosNVRJNI.CloseTalk before handlerNO==" + mStationInfo.getHandle() + ",cahnnel==" + msg.arg1);
                            re = FosNVRJNI.CloseTalk(mStationInfo.getHandle(), msg.arg1, 30000);
                            Logger.error("SyncSDKThread", "EllaRaJNI.CloseTalk after result==" + re);
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncIPCSDKAll") != null) {
                                datas.put("mISyncIPCSDKAll", msg.getData().getSerializable("mISyncIPCSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncIPCSDKAll");
                                        if (mI != null) {
                                            mI.onCloseTalk(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (talkMsgQueue) {
                                trimNvrTalkMsgQueue(msg);
                            }
                            break;
                        }
                        case 1017: {//OpenVideo for Disk NVR
                            Bundle mBundle = msg.getData();
                            DeviceBase mDevInfo = (DeviceBase) mBundle.getSerializable("mDevInfo");
                            int isMainStream = mBundle.getInt("isMainStream");
                            // This uses the same one-bit mask as the NVR open: an arg1 of 2 gives
                            // 4.
                            int channel = 1 << msg.arg1;
                            // Without a device object, the group id stays -1 and is still passed
                            // to the SDK. With one, the mask is recorded as its sequence before
                            // the call.
                            int groupId = -1;
                            if (mDevInfo != null) {
                                mDevInfo.setSequence(channel);
                                groupId = mDevInfo.getGroupId();
                            }
                            OpenVideoArgsType0 openVideoArgsType0 = new OpenVideoArgsType0();
                            openVideoArgsType0.streamType = isMainStream;
                            // The group id takes the place of the station handle used by 1013, and
                            // this open sends only a stream type in its args.
                            re = FosNVRJNI.OpenVideo(groupId, openVideoArgsType0, 30000, channel);
                            datas.put("re", Integer.valueOf(re));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onOpenVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // Disk-NVR live video is tracked in nvrDiskVideoMsgQueue.
                            synchronized (SyncSDKThread.this.nvrDiskVideoMsgQueue) {
                                trimNvrDiskVideoMsgQueue(msg);
                            }
                            break;
                        }
                        case 1018: {//CloseVideo for Disk NVR
                            DeviceBase mDevInfo = (DeviceBase) msg.getData().getSerializable("mDevInfo");
                            int isOpenedChannelXh = msg.arg1;
                            int chmock = 1 << isOpenedChannelXh;
                            // A sequence of -1 means nothing is open. The message returns with no
                            // SDK call and no callback, and stays in nvrDiskVideoMsgQueue.
                            if (mDevInfo != null && mDevInfo.getSequence() == -1) {
                                Logger.error("SyncSDKThread", "FosNVRJNI.CloseVideo no need execute,because isOpenedVideoChannel==-1,multiChannel==" + chmock);
                                return;
                            }
                            // The close reuses the mask stored by the last open, not the arg1 of
                            // this message.
                            int channel = mDevInfo.getSequence();
                            int groupId = mDevInfo.getGroupId();
                            re = FosNVRJNI.CloseVideo(groupId, channel, 30000);
                            datas.put("re", Integer.valueOf(re));
                            // Cleared to -1 regardless of the result, as in the NVR close, so a
                            // second close returns early.
                            mDevInfo.setSequence(-1);
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onCloseVideo(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (SyncSDKThread.this.nvrDiskVideoMsgQueue) {
                                trimNvrDiskVideoMsgQueue(msg);
                            }
                            break;
                        }

                        case 1019: {//OpenPBVideo for Disk NVR
                            // The playback args come whole from the bundle. Nothing in them is set
                            // on the worker.
                            OpenPlaybackArgsType0 mDevInfo = (OpenPlaybackArgsType0) msg.getData().getSerializable("openDiskPBNVRArgs");
                            int isOpenedChannelXh = msg.arg1;
                            int chmock = 1 << isOpenedChannelXh;
                            // arg1 carries the channel index and arg2 the group, as openPlayback
                            // and closePlayback set them.
                            int group = msg.arg2;
                            datas.put("re", IvyIoSdkJni.openPlayback(group, mDevInfo, 30000, chmock));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onOpenDiskNvrPlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            // Disk-NVR playback requests are tracked in pbNvrMsgQueue.
                            synchronized (SyncSDKThread.this.pbNvrMsgQueue) {
                                trimPBNvrMsgQueue(msg);
                            }
                            break;
                        }

                        case 1020: {//ClosePBVideo for Disk NVR
                            // Each close sends a new, unset ClosePlaybackArgsType0.
                            ClosePlaybackArgsType0 mDevInfo = new ClosePlaybackArgsType0();
                            int isOpenedChannelXh = msg.arg1;
                            // The same one-bit mask as the open, so closing pos 1 sends 2.
                            int chmock = 1 << isOpenedChannelXh;
                            int group = msg.arg2;
                            datas.put("re", IvyIoSdkJni.closePlayback(group, mDevInfo, 30000, chmock));
                            if (msg.getData().getSerializable("mISyncNVRSDKAll") != null) {
                                datas.put("mISyncNVRSDKAll", msg.getData().getSerializable("mISyncNVRSDKAll"));
                            }
                            if (callbackHandler != null) {
                                callbackHandler.post(new DataRunnable(datas) {
                                    @Override
                                    public void run() {
                                        IntListener mI = (IntListener) data.get("mISyncNVRSDKAll");
                                        if (mI != null) {
                                            mI.onCloseDiskNvrPlayback(((Integer) data.get("re")).intValue());
                                        }
                                    }
                                });
                            }
                            synchronized (SyncSDKThread.this.pbNvrMsgQueue) {
                                // Trace: after a close with [open A, close B], the last entry is a
                                // close, so both entries leave the list. With [close B, open C],
                                // only B leaves.
                                trimPBNvrMsgQueue(msg);
                            }
                            break;
                        }
                    }
                }
            };
            // Drains from the first index, so messages parked before the handler existed are
            // dispatched in the order they were sent.
            for (int i = unsentMsgQueue.size() - 1; i >= 0; i--) {
                Logger.info("SyncSDKThread", "noExeMsgList");
                handler.sendMessage(unsentMsgQueue.remove(0));
            }
        }

        // loop() blocks and handles messages until the Looper quits. The messages drained above
        // run only once it starts, and run() does not return while it runs.
        Looper.loop();

    }

    /**
     * Must be called on the main thread; otherwise TaskException is thrown before anything is
     * queued. The request is recorded in videoMsgQueue as well as sent, and it stays there after
     * being handled until a trim removes it.
     */
    public void sendOpenVideoMsg(IpcCamera cameraInfo, int streamType, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenVideoMsg must in UI Thread");
        }

        Message msg = new Message();
        // obj points at the message itself, so a trim can pass it as the token to
        // removeCallbacksAndMessages, which drops a pending message whose obj is that same object.
        msg.obj = msg;
        msg.what = 1000;
        Bundle bundle = new Bundle();
        bundle.putInt("mStreamType", streamType);
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);

        // Lock order is the request list first, then unsentMsgQueue. Every sender takes them in that
        // order, and run() takes only unsentMsgQueue, so the two cannot deadlock.
        synchronized (videoMsgQueue) {
            videoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    // run() has not created the handler yet. The message waits in unsentMsgQueue, and
                    // only the drain in run() ever dispatches it.
                    unsentMsgQueue.add(msg);
                }
            }
        }
    }

    /**
     * Follows the same thread rule, list and lock order as sendOpenVideoMsg. The close carries
     * only the camera and the listener.
     */
    public void sendCloseVideoMsg(final IpcCamera cameraInfo, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendCloseVideoMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.obj = msg;
        msg.what = 1001;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (videoMsgQueue) {
            videoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendCloseVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Same contract as sendOpenVideoMsg, but audio requests are tracked in audioMsgQueue.
     */
    public void sendOpenAudioMsg(IpcCamera cameraInfo, int streamType, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenAudioMsg must in UI Thread");
        }

        Message msg = new Message();
        msg.what = 1002;
        Bundle bundle = new Bundle();
        bundle.putInt("mStreamType", streamType);
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);

        synchronized (audioMsgQueue) {
            audioMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendOpenAudioMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Follows the same flow as sendCloseVideoMsg, but the request is recorded in audioMsgQueue
     * instead of videoMsgQueue.
     */
    public void sendCloseAudioMsg(final IpcCamera cameraInfo, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendCloseAudioMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1003;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (audioMsgQueue) {
            audioMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendCloseAudioMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Same contract as sendOpenVideoMsg, but talk requests are tracked in talkMsgQueue.
     */
    public void sendOpenTalkMsg(IpcCamera cameraInfo, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenTalkMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1004;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (talkMsgQueue) {
            talkMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendOpenTalkMsg sendOpenTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Follows the same flow as sendCloseVideoMsg, but the request is recorded in talkMsgQueue.
     */
    public void sendCloseTalkMsg(final IpcCamera cameraInfo, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendCloseTalkMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1005;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (talkMsgQueue) {
            talkMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendCloseTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Recorded in pbVideoMsgQueue. When handled, the worker may first wait for the device to come
     * online, and sendCancelAllClosePBVideoMsg can cut that wait short.
     */
    public void sendOpenPBVideoMsg(IpcCamera cameraInfo, OpenPlaybackArgs openPlaybackArgs, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenPBVideoMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1006;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        bundle.putSerializable("requestArgs", openPlaybackArgs);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (pbVideoMsgQueue) {
            pbVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendOpenPBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * A plain close leaves cancelAll alone here. When handled, it clears the flag before closing,
     * so it also consumes any cancel that no waiting open has used.
     */
    public void sendClosePBVideoMsg(IpcCamera cameraInfo, boolean newDevice, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendClosePBVideoMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1007;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mCameraInfo", cameraInfo);
        bundle.putBoolean("newDevice", newDevice);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (pbVideoMsgQueue) {
            pbVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendClosePBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Call this on the main thread. It sets the flag first so that a 1006 already waiting sees it
     * at its next check. The thread check happens inside sendClosePBVideoMsg after the flag is
     * set, and a TaskException there leaves cancelAll true with no close queued.
     */
    public void sendCancelAllClosePBVideoMsg(IpcCamera cameraInfo, boolean newDevice, IntListener I) throws TaskException {
        synchronized (cancelLock) {
            cancelAll = true;
        }
        sendClosePBVideoMsg(cameraInfo, newDevice, I);
    }


    /**
     * pos becomes arg1, which the worker turns into a one-bit mask, and group becomes arg2. The
     * request is recorded in pbNvrMsgQueue, and its listener is read under mISyncNVRSDKAll.
     */
    public void openPlayback(int group, OpenPlaybackArgsType0 openVideoArgs, int pos, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenPBVideoMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1019;
        Bundle bundle = new Bundle();
        msg.arg1 = pos;
        msg.arg2 = group;
        bundle.putSerializable("openDiskPBNVRArgs", openVideoArgs);
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (pbNvrMsgQueue) {
            pbNvrMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendOpenPBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Takes no args object from the caller, because the worker builds an empty one. pos and group
     * travel in arg1 and arg2, as for openPlayback.
     */
    public void closePlayback(int group, int pos, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendClosePBVideoMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1020;
        msg.arg1 = pos;
        msg.arg2 = group;
        Bundle bundle = new Bundle();
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (pbNvrMsgQueue) {
            pbNvrMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendClosePBVideoMsg the thread start,but not work");
                }
            }
        }
    }

    // Removes queued messages made obsolete by the latest open/close request in the list
    private void trimVideoMsgQueue(Message msg) {
        // A list of zero or one entry is left as is, so a lone handled request stays recorded and
        // is seen by the next trim.
        if (handler == null || videoMsgQueue.size() <= 1) {
            return;
        }
        // When the last entry differs in kind from the handled message, every entry but the last
        // leaves the list. When it is the same kind, all entries leave, the last included.
        if (msg.what == 1000) {
            if (videoMsgQueue.get(videoMsgQueue.size() - 1).what == 1001) {
                for (int i = videoMsgQueue.size() - 2; i >= 0; i--) {
                    // Each removed entry is passed as a token, and the handler drops any
                    // still-pending message whose obj is that same object.
                    handler.removeCallbacksAndMessages(videoMsgQueue.remove(i));
                }
            } else if (videoMsgQueue.get(videoMsgQueue.size() - 1).what == 1000) {
                for (int i = videoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(videoMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1001) {
            if (videoMsgQueue.get(videoMsgQueue.size() - 1).what == 1000) {
                for (int i = videoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(videoMsgQueue.remove(i));
                }
            } else if (videoMsgQueue.get(videoMsgQueue.size() - 1).what == 1001) {
                for (int i = videoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(videoMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Example: with [open A, close B, open C] just after A runs, C is last and is an open, so all
     * three entries leave the list and C, if still pending, is dropped.
     */
    private void trimNvrVideoMsgQueue(Message msg) {
        if (handler == null || nvrVideoMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1013) {
            if (nvrVideoMsgQueue.get(nvrVideoMsgQueue.size() - 1).what == 1014) {
                for (int i = nvrVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrVideoMsgQueue.remove(i));
                }
            } else if (nvrVideoMsgQueue.get(nvrVideoMsgQueue.size() - 1).what == 1013) {
                for (int i = nvrVideoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrVideoMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1014) {
            if (nvrVideoMsgQueue.get(nvrVideoMsgQueue.size() - 1).what == 1013) {
                for (int i = nvrVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrVideoMsgQueue.remove(i));
                }
            } else if (nvrVideoMsgQueue.get(nvrVideoMsgQueue.size() - 1).what == 1014) {
                for (int i = nvrVideoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrVideoMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Applies the same rules as trimVideoMsgQueue, for codes 1002 and 1003.
     */
    private void trimAudioMsgQueue(Message msg) {
        if (handler == null || audioMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1002) {
            if (audioMsgQueue.get(audioMsgQueue.size() - 1).what == 1003) {
                for (int i = audioMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(audioMsgQueue.remove(i));
                }
            } else if (audioMsgQueue.get(audioMsgQueue.size() - 1).what == 1002) {
                for (int i = audioMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(audioMsgQueue.remove(i));
                }
            }

        } else if (msg.what == 1003) {
            if (audioMsgQueue.get(audioMsgQueue.size() - 1).what == 1002) {
                for (int i = audioMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(audioMsgQueue.remove(i));
                }
            } else if (audioMsgQueue.get(audioMsgQueue.size() - 1).what == 1003) {
                for (int i = audioMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(audioMsgQueue.remove(i));
                }
            }
        }
    }


    /**
     * Example: after a close with [open A, close B, close C], the last entry is a close, so all
     * three leave the list.
     */
    private void trimNvrTalkMsgQueue(Message msg) {
        if (handler == null || nvrTalkMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1015) {
            if (nvrTalkMsgQueue.get(nvrTalkMsgQueue.size() - 1).what == 1016) {
                for (int i = nvrTalkMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrTalkMsgQueue.remove(i));
                }
            } else if (nvrTalkMsgQueue.get(nvrTalkMsgQueue.size() - 1).what == 1015) {
                for (int i = nvrTalkMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrTalkMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1016) {
            if (nvrTalkMsgQueue.get(nvrTalkMsgQueue.size() - 1).what == 1015) {
                for (int i = nvrTalkMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrTalkMsgQueue.remove(i));
                }
            } else if (nvrTalkMsgQueue.get(nvrTalkMsgQueue.size() - 1).what == 1016) {
                for (int i = nvrTalkMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrTalkMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Applies the same rules as trimVideoMsgQueue, for codes 1004 and 1005 on the camera talk
     * list.
     */
    private void trimTalkMsgQueue(Message msg) {
        if (handler == null || talkMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1004) {
            if (talkMsgQueue.get(talkMsgQueue.size() - 1).what == 1005) {
                for (int i = talkMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(talkMsgQueue.remove(i));
                }
            } else if (talkMsgQueue.get(talkMsgQueue.size() - 1).what == 1004) {
                for (int i = talkMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(talkMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1005) {
            if (talkMsgQueue.get(talkMsgQueue.size() - 1).what == 1004) {
                for (int i = talkMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(talkMsgQueue.remove(i));
                }
            } else if (talkMsgQueue.get(talkMsgQueue.size() - 1).what == 1005) {
                for (int i = talkMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(talkMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Open and close follow the rules of trimVideoMsgQueue, except that an open followed by
     * another open keeps the newest close. A pause drops older entries only when the last entry is
     * also a pause, and 1009 matches no branch.
     */
    private void trimPBVideoMsgQueue(Message msg) {
        if (handler == null || pbVideoMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1006) {
            if (pbVideoMsgQueue.get(pbVideoMsgQueue.size() - 1).what == 1007) {
                for (int i = pbVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbVideoMsgQueue.remove(i));
                }
            } else if (pbVideoMsgQueue.get(pbVideoMsgQueue.size() - 1).what == 1006) {
                // Keep the most recent close request, drop everything else before the last open
                int flag = 0;
                for (int i = pbVideoMsgQueue.size() - 2; i >= 0; i--) {
                    // flag lets only the first close met while walking backwards survive, that is,
                    // the newest close before the last entry. Every older close is removed like
                    // any other entry.
                    if (flag == 0 && pbVideoMsgQueue.get(i).what == 1007) {
                        flag = 1;
                        continue;
                    }
                    handler.removeCallbacksAndMessages(pbVideoMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1007) {
            if (pbVideoMsgQueue.get(pbVideoMsgQueue.size() - 1).what == 1006) {
                for (int i = pbVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbVideoMsgQueue.remove(i));
                }
            } else if (pbVideoMsgQueue.get(pbVideoMsgQueue.size() - 1).what == 1007) {
                for (int i = pbVideoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbVideoMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1008) {
            // When a pause is last, every older entry goes, opens and closes included. Example:
            // [open O, pause P1, pause P2] after P1 runs leaves only P2.
            if (pbVideoMsgQueue.get(pbVideoMsgQueue.size() - 1).what == 1008) {
                for (int i = pbVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbVideoMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Applies the same rules as trimVideoMsgQueue, for codes 1017 and 1018 on the disk-NVR live
     * list.
     */
    private void trimNvrDiskVideoMsgQueue(Message msg) {
        if (handler == null || nvrDiskVideoMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1017) {
            if (nvrDiskVideoMsgQueue.get(nvrDiskVideoMsgQueue.size() - 1).what == 1018) {
                for (int i = nvrDiskVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrDiskVideoMsgQueue.remove(i));
                }
            } else if (nvrDiskVideoMsgQueue.get(nvrDiskVideoMsgQueue.size() - 1).what == 1017) {
                for (int i = nvrDiskVideoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrDiskVideoMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1018) {
            if (nvrDiskVideoMsgQueue.get(nvrDiskVideoMsgQueue.size() - 1).what == 1017) {
                for (int i = nvrDiskVideoMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrDiskVideoMsgQueue.remove(i));
                }
            } else if (nvrDiskVideoMsgQueue.get(nvrDiskVideoMsgQueue.size() - 1).what == 1018) {
                for (int i = nvrDiskVideoMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(nvrDiskVideoMsgQueue.remove(i));
                }
            }
        }
    }

    /**
     * Unlike the IPC senders, this method has no main-thread check. channel is stored raw in arg1,
     * and the worker converts it to a one-bit mask.
     */
    public void openLiveVideo(int channel, int isMainStream, int videoMode, int qcMode, int chMode, BaseStation mStationInfo, IntListener I) {
        Message msg = new Message();
        msg.obj = msg;
        msg.what = 1013;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putInt("isMainStream", isMainStream);
        bundle.putInt("videoMode", videoMode);
        bundle.putInt("qcMode", qcMode);
        bundle.putInt("chMode", chMode);
        bundle.putSerializable("mStationInfo", mStationInfo);
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);

        synchronized (nvrVideoMsgQueue) {
            nvrVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                // Parks the message unless the thread is running. If the thread has already ended,
                // nothing drains unsentMsgQueue again.
                if (handler != null && this.isAlive() && !this.isInterrupted()) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Returns without queuing and without calling the listener when no channel is recorded as
     * open and no open is queued.
     */
    public void closeLiveVideo(int channel, final BaseStation mStationInfo, IntListener I) {
        boolean openQueued;
        // Read under the list lock, which is released before the station check. The last entry
        // stays an open after that open has run, until a trim removes it, so a handled open also
        // counts as queued here.
        synchronized (nvrVideoMsgQueue) {
            openQueued = nvrVideoMsgQueue.size() > 0 && nvrVideoMsgQueue.get(nvrVideoMsgQueue.size() - 1).what == 1013;
        }
        // Either a recorded mask or a queued open is enough to queue the close. The worker checks
        // the mask again when the close runs, because an open queued now may set it first.
        if (mStationInfo.getOpenedChannel() == -1 && !openQueued) {
            Logger.error("SyncSDKThread", "sendCloseVideoMsg BPI CloseVideo no need execute,because isOpenedVideoChannel==-1,channel==" + channel);
            return;
        }
        Logger.debug("SyncSDKThread", "SyncSDKThread----------------------->>>>>>>>>>>sendCloseVideoMsg");
        Message msg = new Message();
        msg.obj = msg;
        msg.what = 1014;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mStationInfo", mStationInfo);
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);

        synchronized (nvrVideoMsgQueue) {
            nvrVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                // Unlike openLiveVideo, this sends whenever the handler exists, without checking
                // that the thread is alive.
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Must run on the main thread. The message goes into nvrTalkMsgQueue while the talkMsgQueue
     * lock is held, and the channel is passed to the SDK unchanged.
     */
    public void openTalk(BaseStation mStationInfo, int channel, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendOpenTalkMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1015;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mStationInfo", mStationInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (talkMsgQueue) {
            nvrTalkMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendOpenTalkMsg sendOpenTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Same contract as openTalk, for closing talk.
     */
    public void closeTalk(BaseStation mStationInfo, int channel, IntListener I) throws TaskException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new TaskException("use sendCloseTalkMsg must in UI Thread");
        }
        Message msg = new Message();
        msg.what = 1016;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mStationInfo", mStationInfo);
        if (I != null) {
            bundle.putSerializable("mISyncIPCSDKAll", I);
        }
        msg.setData(bundle);
        synchronized (talkMsgQueue) {
            nvrTalkMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "sendCloseTalkMsg the thread start,but not work");
                }
            }
        }
    }

    /**
     * Opens disk-NVR live video with no thread check. Like openLiveVideo, it parks the message
     * unless the handler exists and the thread is alive and not interrupted.
     */
    public void startTask(final int channel, final int isMainStream, DeviceBase mDevInfo, IntListener I) {
        Message msg = new Message();
        msg.obj = msg;
        msg.what = 1017;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putInt("isMainStream", isMainStream);
        bundle.putSerializable("mDevInfo", mDevInfo);
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);

        synchronized (nvrDiskVideoMsgQueue) {
            nvrDiskVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null && this.isAlive() && !this.isInterrupted()) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Skips only when the device's group id is -1. A device with a valid group but a sequence of
     * -1 is still queued, and the worker then returns on 1018 without calling the SDK or the
     * listener.
     */
    public void stopLiveVideo(int channel, DeviceBase mDevInfo, IntListener I) {
        if (mDevInfo.getGroupId() == -1) {
            Logger.error("SyncSDKThread", "sendCloseVideoMsg FosNVRJNI.CloseVideo no need execute,because isOpenedVideoChannel==-1,channel==" + channel);
            return;
        }
        Logger.debug("SyncSDKThread", "SyncSDKThread----------------------->>>>>>>>>>>sendCloseVideoMsg");
        Message msg = new Message();
        msg.obj = msg;
        msg.what = 1018;
        msg.arg1 = channel;
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDevInfo", mDevInfo);
        if (I != null) {
            bundle.putSerializable("mISyncNVRSDKAll", I);
        }
        msg.setData(bundle);

        synchronized (nvrDiskVideoMsgQueue) {
            nvrDiskVideoMsgQueue.add(msg);
            synchronized (unsentMsgQueue) {
                if (handler != null) {
                    handler.sendMessage(msg);
                } else {
                    unsentMsgQueue.add(msg);
                    Logger.error("SyncSDKThread", "the thread start,but not work");
                }
            }
        }
    }

    /**
     * Same open and close rules as trimVideoMsgQueue, applied to the disk-NVR playback requests in
     * pbNvrMsgQueue.
     */
    private void trimPBNvrMsgQueue(Message msg) {
        // Example: after an open with [open A, close B], A leaves the list and B runs. With [open
        // A, open B], both entries leave the list.
        if (handler == null || pbNvrMsgQueue.size() <= 1) {
            return;
        }
        if (msg.what == 1019) {
            if (pbNvrMsgQueue.get(pbNvrMsgQueue.size() - 1).what == 1020) {
                for (int i = pbNvrMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbNvrMsgQueue.remove(i));
                }
            } else if (pbNvrMsgQueue.get(pbNvrMsgQueue.size() - 1).what == 1019) {
                for (int i = pbNvrMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbNvrMsgQueue.remove(i));
                }
            }
        } else if (msg.what == 1020) {
            if (pbNvrMsgQueue.get(pbNvrMsgQueue.size() - 1).what == 1019) {
                for (int i = pbNvrMsgQueue.size() - 2; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbNvrMsgQueue.remove(i));
                }
            } else if (pbNvrMsgQueue.get(pbNvrMsgQueue.size() - 1).what == 1020) {
                for (int i = pbNvrMsgQueue.size() - 1; i >= 0; i--) {
                    handler.removeCallbacksAndMessages(pbNvrMsgQueue.remove(i));
                }
            }
        }
    }

}
