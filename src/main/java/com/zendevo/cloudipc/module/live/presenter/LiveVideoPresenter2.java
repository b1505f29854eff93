/*
 * Drives the live-view screen for one IP camera. It logs in to or wakes the device, opens video
 * and audio, switches two-way talk, records, takes snapshots and adjusts settings, and reports
 * each outcome to a LiveStreamListener view. Device work goes through one shared EllaRaMethodImpl,
 * whose ApiCallback answers arrive through onResult, onResult with an error code, or onComplete,
 * while server work is queued on RequestManager. The usual order is setView, then login or
 * checkTasks, which run connectServer and refreshDeviceInfo; loadProductInfo then fills modelInfo,
 * which setDeviceOption needs. Shared flags such as liveShowing, recording, talkRequested,
 * snapshotting and the camera's wake flag tie the start, stop and toggle methods together, and
 * every callback re-checks view because detachView can null it at any time.
 */
package com.zendevo.cloudipc.module.live.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.liveframe.VideoSurfaceView;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.entity.CameraPlatform;
import com.zendevo.cloudipc.entity.ChipVendor;
import com.zendevo.cloudipc.entity.DateRecord;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.entity.UserLevel;
import com.zendevo.cloudipc.entity.VideoCodec;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.live.presenter.StreamAudio.DeviceConnection;
import com.zendevo.cloudipc.request.ActivatePermissionRequest;
import com.zendevo.cloudipc.request.HumanDetectLicenseStatusRequest;
import com.zendevo.cloudipc.request.QueryCloudServiceExpire;
import com.zendevo.cloudipc.request.UpdateCameraRequest;
import com.zendevo.cloudipc.request.UpdateUserTagRequest;
import com.zendevo.cloudipc.request.VerifyShareCodeRequest;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.HashUtils;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.crypto.IvyCryptoJni;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public class LiveVideoPresenter2 {

    /**
     * Progress of one of the two echo-cancel worker threads started by startAec: INITING before
     * the thread runs, OPENING once it has started, CLOSE_SUCCESS after its native call returns.
     * stopAec polls both values to know when it may quit and when both threads are done.
     */
    private enum TalkState{
        INITING,
        OPENING,
        CLOSE_SUCCESS
    }

    /**
     * Receiver of every UI notification; null after detachView, so callbacks that may run later
     * test it before use.
     */
    private LiveStreamListener view;
    /**
     * Sensor model derived from the product info in loadProductInfo; setDeviceOption returns early
     * until this is set.
     */
    private CameraPlatform modelInfo;
    private DeviceConnection connection;
    /**
     * Pending tasks keyed by command string, cancelled by cancelTask and cancelAllTasks.
     */
    private Map<String, AsyncTask> tasks;
    private int frameLimit = 100;
    /**
     * Compared with mode to choose between the native Aec calls and the
     * AudioPlayPresentor/TalkSession objects; stopAec sets it back to -1.
     */
    private int modeNone = -1;
    /**
     * Set by queryTalkPermission to true only when the device answers 0; stopLiveVideo reads it to
     * decide whether to also stop live and disconnect.
     */
    private boolean canTalk;
    private TalkState talkRunState = TalkState.INITING;
    private TalkState talkSendState = TalkState.INITING;

    /**
     * Local playback session, created by startStreamSession when none exists and discarded by
     * stopStreamSession so the next start builds a new one.
     */
    private AudioPlayPresentor streamSession = null;
    /**
     * Two-way talk session, reused across startTalkAudio calls until stopTalkAudio stops and
     * clears it.
     */
    private TalkSession talkSession = null;
    /**
     * With modeNone at -1 this starts at 1. Nothing in this class reassigns mode, so mode !=
     * modeNone holds, and the AudioPlayPresentor/TalkSession paths run rather than the EllaRaJNI
     * Aec calls.
     */
    private int mode = modeNone + 2;
    /**
     * True between startStreamSession and stopStreamSession or stopLive; startLive reads it to
     * decide between opening and closing the stream.
     */
    private boolean liveShowing = false;
    /**
     * Records that live playback was showing when talk opened, so resumeLiveVideo restarts only
     * the local session instead of calling startLive again.
     */
    private boolean reopenPending = false;
    /**
     * Set by startLive and setTalkMode once the user acts, which stops maybeStartAec from starting
     * echo cancellation; only stopAec clears it.
     */
    private boolean userRequested = false;
    /**
     * Whether the user asked for talk; startTalkAudio does nothing while it is false, and stopLive
     * closes talk on the device when it is true.
     */
    private boolean talkRequested = false;
    /**
     * Bound to the main looper, so refreshTask always runs on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean recording = false,audioEnabled = false;
    /**
     * audioLock and sendLock are each held around one native Aec call, so stopAec can wait for a
     * running call to return before it sets stopTalk.
     */
    private final Object audioLock = new Object();
    private final Object sendLock = new Object();
    /**
     * Read by the Aec threads under their locks; once true, a thread that has not yet entered its
     * native call skips it.
     */
    private boolean stopTalk = false;



    /**
     * Must be called before login or checkTasks, which return at once while no view is attached.
     */
    public void setView(LiveStreamListener camera) {
        this.view = camera;
    }

    /**
     * Later callbacks see null and skip their UI updates, but device calls already started keep
     * running.
     */
    public void detachView() {
        this.view = null;
    }


    /**
     * Shows the camera name, then logs in. On success it sets the wake flag and runs
     * connectServer, checkSleepState and refreshDeviceInfo in that order; on failure it
     * disconnects and maps the error code to a message for the view.
     */
    public void login(final IpcCamera camera){
        if (camera == null){
            return;
        }
        if (view == null){
            return;
        }
        view.onTitleChanged(camera.getName());
        deviceManager.login(camera, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                final IpcCamera cam = (IpcCamera)data;
                if (cam == null){
                    return;
                }
                // The wake flag marks a finished login; the error callback below checks it to
                // ignore failures reported after a success.
                cam.setWakeFlag(true);
                connectServer(camera);
                checkSleepState(cam);
                refreshDeviceInfo(cam);

            }

            @Override
            public void onResult(Object data, int errcode) {
                final IpcCamera cam = (IpcCamera)data;
                if (cam == null){
                    return;
                }

                if (cam.isWakeFlag()){
                    return;
                }

                if (view == null){
                    return;
                }

                // The connection is dropped before any message is shown, so each case below starts
                // from a disconnected device.
                deviceManager.disconnectServer(cam, null);
                switch (errcode){
                    case 8:
                        view.onDeviceModeChanged(cam, R.string.s_exceed_max_user);
                        break;
                    case 3:
                        String uid = cam.getUid();
                        // A UID of 22 letters or digits, then one of C, D, E or F in either case,
                        // then at least one more letter or digit takes this branch. If the
                        // password already equals the one IvyCryptoJni derives from the UID, the
                        // reset note is shown; otherwise the derived password replaces the stored
                        // one and a plain login failure is shown.
                        if (!TextUtils.isEmpty(cam.getUid()) && uid.matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            if (cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getUid()))) {
                                view.onDeviceModeChanged(cam, R.string.connect_fail_reset_note);
                            } else {
                                cam.setPassword(IvyCryptoJni.generatePassword(cam.getUid()));
                                view.onDeviceModeChanged(cam, R.string.s_login_fail);
                            }
                        } else if (!TextUtils.isEmpty(cam.getUid()) && cam.getUid().matches("^[0-9A-Za-z]{22}[89AaBb][0-9A-Za-z]+$") && !cam.getPassword().equals(IvyCryptoJni.generatePassword(cam.getUid()))) {
                            cam.setUsername("admin");
                            cam.setPassword(IvyCryptoJni.generatePassword(cam.getUid()));
                            view.onDeviceModeChanged(cam, R.string.s_login_fail);
                        } else {
                            view.onDeviceModeChanged(cam, R.string.s_err_userorpwd);
                            view.onNameChanged(cam.getDeviceId());
                        }
                        break;
                    case 2:
                        view.onDeviceModeChanged(cam, R.string.s_err_login_refused);
                        break;
                    case 14:
                        view.onDeviceModeChanged(cam, R.string.s_camera_outline);
                        break;
                    case 16:
                        view.onDeviceModeChanged(cam, R.string.fs_setup_permission_err);
                        break;
                    case 11:
                        view.onDeviceModeChanged(cam, R.string.s_login_timeout);
                        break;
                    case 6:
                        view.onDeviceModeChanged(cam, R.string.s_err_login_refused);
                        break;
                    default:
                        view.onDeviceModeChanged(cam,R.string.s_login_fail);
                        break;
                }

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Used after login to show the sleep screen for sleeping devices, asking the device only when
     * no sleep state is stored yet.
     */
    private void checkSleepState(final IpcCamera camera) {
        if (camera == null) {
            return;
        }

        // Sleep state applies only to devices with reserve0 bit 5. The stored sleep state is used
        // when present, and queried only when it is null.
        if (CommonUtils.hasReserve0Bit5(camera)){
            if (camera.getSleepState() == null) {
                deviceManager.getSleepState(camera.getHandlerId(), new ApiCallback() {
                    @Override
                    public void onResult(Object data) {
                        // The answer arrives as an int and is turned into a SleepState before it
                        // is stored on the camera, so later calls can use the stored value.
                        SleepState state = SleepState.fromValue((int) data);
                        camera.setSleepState(state);
                        if (camera.getSleepState() == SleepState.SLEEP && view != null) {
                            view.onDeviceSelected(camera);
                        }
                    }

                    @Override
                    public void onResult(Object data, int errcode) {

                    }

                    // A failed query is reported with the same permission-error message that
                    // connectServer uses for its failures.
                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onDeviceStateChanged(camera, R.string.fs_setup_permission_err);
                        }
                    }
                });
            } else if (camera.getSleepState() == SleepState.SLEEP && view != null) {
                view.onDeviceSelected(camera);
            }
        }
    }

    /**
     * One shared instance makes all device calls in this class except refreshDeviceState, which
     * builds its own instance for wakeUp.
     */
    private EllaRaMethodImpl deviceManager = new EllaRaMethodImpl();

    /**
     * 刷新设备状态
     * @return void
     */
    public void refreshDeviceState(final IpcCamera camera){
        // Wakes a device without logging in again. The wake answer is stored as the sleep state
        // before connectServer runs, and onComplete hands the camera back to the view with
        // onDeviceSelected.
        if (camera == null){
            return;
        }
        view.onTitleChanged(camera.getName());
        new EllaRaMethodImpl().wakeUp(camera.getHandlerId(), new ApiCallback() {

            @Override
            public void onResult(Object data) {
                SleepState state = SleepState.fromValue((int)data);
                camera.setSleepState(state);
                connectServer(camera);

            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {
                if (view != null){
                    view.onDeviceSelected(camera);
                }
            }
        });
    }


    /**
     * Tells the view which camera is active, then asks the device to open video. Results are only
     * acted on for admin users; errors disconnect first for codes 13, 11 and 14, then always show
     * the permission-error message.
     */
    private void connectServer(final IpcCamera camera) {
        if (camera == null) {
            return;
        }
        if (view != null) {
            view.onDeviceChanged(camera);
        }

        try {
            deviceManager.openVideo(camera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    if (view == null) {
                        return;
                    }
                    // Non-admin users get no follow-up from a successful open, so the password and
                    // retry checks below apply to admins only.
                    if (camera.getDefaultRole() != UserLevel.ADMIN) {
                        return;
                    }
                    int result = (int)data;
                    if (result == 0) {
                        // Result 0 with an empty password shows the warning for that device. A
                        // non-empty password starts playback of the camera.
                        if (camera.getPassword().equals("")) {
                            view.onWarningShown(camera.getDeviceId());
                        } else {
                            view.onDeviceRemoved(camera);
                        }
                    } else if (15 == result) {
                        if (!TextUtils.isEmpty(camera.getUid()) && camera.getUid().matches("^[0-9A-Za-z]{22}[CcDdEeFf][0-9A-Za-z]+$")) {
                            retryLogin(camera);
                        } else {
                            view.onWarningShown(camera.getDeviceId());
                        }
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {
                    if (13 == errcode || 11 == errcode || 14 == errcode) {
                        deviceManager.disconnectServer(camera, null);
                    }
                    if (view != null){
                        view.onDeviceStateChanged(camera, R.string.fs_setup_permission_err);
                    }
                }

                @Override
                public void onComplete() {

                }
            });

        } catch (TaskException e) {
            // TaskException from openVideo is only logged, so no message reaches the view on this
            // path.
            Logger.error("LiveVideoPresentor", "openLiveVideo: NotInUIException",e);
        }

    }




    /**
     * 重试登录
     * @param camera
     */
    private void retryLogin(final IpcCamera camera) {
        // Stops everything first through stopLive, which also clears the wake flag, then sets an
        // eight-character random password for the current user name. On success the updated camera
        // is saved to the server and logged in again.
        stopLive(camera);
        String str = HashUtils.randomString(8);
        deviceManager.changeUserNameAndPassword(camera,camera.getUsername(), str, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                final IpcCamera cam = (IpcCamera)data;
                if (cam == null){
                    return;
                }

                // Each reserve bit value is copied only when it equals 1; for example
                // getReserve4Bits returning 1 sets rtmpPort to 1, which loadSdRecords later
                // requires, while any other value leaves rtmpPort as it was.
                if (1 == CommonUtils.getReserve4Bits(cam)) {
                    cam.setRtmpPort(CommonUtils.getReserve4Bits(cam));
                }
                if (1 == CommonUtils.getReserve3Bits(cam)) {
                    cam.setCloudFlag(CommonUtils.getReserve3Bits(cam));
                }
                UpdateCameraRequest request = new UpdateCameraRequest(cam);
                // Queued with no listener, so the login below does not wait for the server update.
                RequestManager.getInstance().add(RequestManager.newRequest(null, request).build());
                login(cam);
            }


            @Override
            public void onResult(Object  data, int errcode) {
                // Both error paths report the failure to the view when one is attached.
                if (view != null) {
                    view.onDeviceModeChanged(camera, R.string.s_login_fail);
                }
            }

            @Override
            public void onComplete() {

                if (view != null) {
                    view.onDeviceModeChanged(camera, R.string.s_login_fail);
                }
            }
        });


    }
    /**
     * 登录设备并检测休眠状态
     * @param camera
     * @return void
     */
    public void checkTasks(final IpcCamera camera) {
        // Logs in like login, but for devices with reserve0 bit 5 it always asks for the sleep
        // state and opens video only when the device is awake. It does not run refreshDeviceInfo.
        if (camera == null) {
            return;
        }

        if (view == null){
            return;
        }
        view.onTitleChanged(camera.getName());
        deviceManager.login(camera, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                final IpcCamera cam = (IpcCamera)data;
                if (cam == null){
                    return;
                }

                cam.setWakeFlag(true);

                // The sleep-state query and connectServer use the argument camera, while the wake
                // flag above is set on the camera returned by the callback.
                if (CommonUtils.hasReserve0Bit5(camera)) {
                    deviceManager.getSleepState(camera.getHandlerId(), new ApiCallback() {
                        @Override
                        public void onResult(Object data) {
                            SleepState  state = SleepState.fromValue((int)data);
                            camera.setSleepState(state);
                            if (camera.getSleepState() == SleepState.SLEEP) {
                                if (view != null) {
                                    view.onDeviceSelected(camera);
                                }
                            } else {
                                connectServer(camera);
                            }
                        }

                        @Override
                        public void onResult(Object data, int errcode) {

                        }

                        @Override
                        public void onComplete() {
                            if (view != null) {
                                view.onDeviceStateChanged(camera, R.string.fs_setup_permission_err);
                            }
                        }
                    });
                } else {
                    connectServer(camera);
                }
            }


            @Override
            public void onResult(Object  data, int errcode) {

                final IpcCamera cam = (IpcCamera)data;
                if (cam == null){
                    return;
                }

                // A camera already marked awake by a successful login ignores this late error.
                if (cam.isWakeFlag()){
                    return;
                }

                if (view == null){
                    return;
                }
                deviceManager.disconnectServer(cam, null);
                switch (errcode){
                    case 8:
                        view.onDeviceModeChanged(cam, R.string.s_exceed_max_user);
                        break;
                    case 3:
                        view.onDeviceModeChanged(cam, R.string.s_err_userorpwd);
                        deviceManager.disconnectServer(cam, null);
                        break;
                    case 2:
                        deviceManager.disconnectServer(cam, null);
                        view.onDeviceModeChanged(cam, R.string.s_err_login_refused);
                        break;
                    case 14:
                        view.onDeviceModeChanged(cam, R.string.s_camera_outline);
                        break;
                    case 16:
                        view.onDeviceModeChanged(cam, R.string.fs_setup_permission_err);
                        break;
                    case 11:
                        // Only the timeout case calls release2 on the camera before showing its
                        // message.
                        camera.release2();
                        view.onDeviceModeChanged(cam, R.string.s_login_timeout);
                        break;
                    case 6:
                        view.onDeviceModeChanged(cam, R.string.s_err_login_refused);
                        break;
                    default:
                        view.onDeviceModeChanged(cam,R.string.s_login_fail);
                        break;
                }

            }

            @Override
            public void onComplete() {

            }
        });

    }


    /**
     * 关闭直播  释放资源
     * @param camera
     * @return void
     */
    public void closeLiveVideo(final IpcCamera camera) {
        // Sends the close with no callback, so nothing is reported back and no local state changes
        // here.
        if (camera == null) {
            return;
        }
        try {
            deviceManager.closeLiveVideo(camera, null);
        } catch (TaskException e) {
            Logger.error("LiveVideoPresentor", "closeLiveVideo: NotInUIException",e);
        }

    }



    /**
     * 获取没有分享 的设备名称
     * @return String[]
     */
    public String[] getNonSharedDeviceIds() {
        // Collects the names of all online cameras whose share state is not SHARED, in list order;
        // with no such camera the result is an empty array.
        ArrayList<String> list = new ArrayList<>();
        for (IpcCamera camera : AppGlobals.onlineCameraList) {
            if (camera.getShareState() != ShareStatus.SHARED) {
                list.add(camera.getName());
            }
        }
        return list.toArray(new String [list.size()]);
    }


    /**
     * 设备在列表中的下标
     * @param camera
     * @return int
     */
    public int indexOfDevice(IpcCamera camera) {
        // Matches by object identity, so a different IpcCamera object with the same device returns
        // -1, as do a null camera and an empty or null list.
        if (camera == null) {
            return -1;
        }
        if (AppGlobals.onlineCameraList != null && AppGlobals.onlineCameraList.size() > 0) {
            for (int i=0;i<AppGlobals.onlineCameraList.size();i++) {
                IpcCamera sensor = AppGlobals.onlineCameraList.get(i);
                if (sensor == camera) {
                    return i;
                }
            }
        }
        return -1;
    }


    /**
     * 获取设备信息
     * @param camera
     * @return void
     */
    private void refreshDeviceInfo(IpcCamera camera) {
        // Each step below starts its own asynchronous request, so they run without waiting for
        // each other; verifyHandle runs first because the later calls use the camera's handle.
        if (camera == null) {
            return;
        }


        camera.verifyHandle();
        loadProductName(camera);
        loadExtraInfo(camera);
        loadProductInfo(camera);
        queryTalkPermission(camera.getHandlerId());

    }

    /**
     * 加载产品名称
     * @param camera
     */
    private void loadProductName(IpcCamera camera) {
        // Asks for device info only when it or its product name is missing, and skips the request
        // while the camera is upgrading.
        if (camera == null) {
            return;
        }
        if (camera.getDevInfo() == null || camera.getDevInfo().productName == null) {
            if (camera.isUpgrading()) {

            }else{
                deviceManager.getDevInfo(camera, new ApiCallback() {

                    @Override
                    public void onResult(Object data) {
                        DevInfo devInfo = (DevInfo)data;
                        if (devInfo == null){
                            return;
                        }

                    }

                    @Override
                    public void onResult(Object data, int errcode) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

        }
    }

    /**
     * 加载额外信息
     * @param camera
     */
    private void loadExtraInfo(IpcCamera camera) {
        // Requests device state with no callback when no firmware version info is stored.
        if (camera == null) {
            return;
        }
        if (camera.getFirmwareVersionInfo() == null) {
            deviceManager.getDevState(camera, null);
        }
    }

    /**
     * 加载产品信息
     * @param camera
     * @return void
     */
    private void loadProductInfo(IpcCamera camera) {
        // Cached and fetched product info go through the same three steps: derive modelInfo,
        // notify the view, then run the firmware check and maybeStartAec. modelInfo must be set
        // before setDeviceOption can do anything.
        if (camera == null) {
            return;
        }

        if (camera.getProductInfo() == null) {
            deviceManager.getProductAllInfo(camera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    ProductAllInfo productInfo = (ProductAllInfo) data;
                    if (productInfo == null){
                        return;
                    }
                    modelInfo = CommonUtils.getSensorModel(productInfo);
                    if (view != null) {
                        view.onProductInfo(productInfo);
                    }
                    checkUpdateIfNeeded(camera);
                    maybeStartAec(camera);
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            modelInfo = CommonUtils.getSensorModel(camera.getProductInfo());
            if (view != null) {
                view.onProductInfo(camera.getProductInfo());
            }
            checkUpdateIfNeeded(camera);
            maybeStartAec(camera);
        }

    }

    /**
     * 开启实时语音
     * @param camera
     * @return void
     */
    private void maybeStartAec(IpcCamera camera) {
        // Starts echo cancellation only when product info exists, a view is attached, the user has
        // not yet started live or talk, the activity is not paused and mode equals modeNone.
        if (camera == null) {
            return;
        }
        if (camera.getProductInfo() == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if(!userRequested)
        {
            // The view is cast to LiveVideoActivity to read isPaused, so any other listener type
            // here throws ClassCastException.
            if (((LiveVideoActivity) view).isPaused) {
                return;
            }
            if (mode == modeNone) {
                startAec(camera.getHandlerId());
            }
        }
    }



    /**
     * 开启实时语音
     * @param loginHandle
     * @return void
     */
    private void startAec(int loginHandle) {
        // Resets the stop flag and both thread states, binds the login handle, then starts two
        // threads: one runs the talk loop and one sends talk data. Each thread holds its own lock
        // across its native call and reports its progress through its TalkState field.
        stopTalk = false;
        talkRunState = TalkState.INITING;
        talkSendState = TalkState.INITING;
        Logger.debug(null, "EllaRaJNI.AecSetHandle before");
        EllaRaJNI.AecSetHandle(loginHandle);
        Logger.debug(null, "EllaRaJNI.AecSetHandle after");
        new Thread(new Runnable() {
            @Override
            public void run() {
                talkRunState = TalkState.OPENING;
                Logger.debug(null, "EllaRaJNI.AecRunAlTalk before");
                synchronized (audioLock){
                    if(!stopTalk)
                        EllaRaJNI.AecRunAlTalk();
                }
                Logger.debug(null, "EllaRaJNI.AecRunAlTalk after");
                talkRunState = TalkState.CLOSE_SUCCESS;
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                talkSendState = TalkState.OPENING;
                Logger.debug(null, "EllaRaJNI.AecSendTalkData before");
                synchronized (sendLock){
                    if(!stopTalk)
                        EllaRaJNI.AecSendTalkData();
                }

                Logger.debug(null, "EllaRaJNI.AecSendTalkData after");
                talkSendState = TalkState.CLOSE_SUCCESS;
            }
        }).start();
    }

    /**
     * 停止语音通话
     * @return void
     */
    private void stopAec() {

        // Waits until both threads have started, calls AecQuit so their native calls can return,
        // then takes both locks, which waits for any call still inside them, before setting
        // stopTalk. After both threads report CLOSE_SUCCESS it quits once more and resets the
        // states so startAec can run again.
        while(TalkState.INITING == talkRunState || TalkState.INITING == talkSendState){
            SystemClock.sleep(10);
        }
        Logger.debug(null, "EllaRaJNI.AecQuit before 2");
        EllaRaJNI.AecQuit();
        Logger.debug(null, "EllaRaJNI.AecQuit after 2");
        synchronized (audioLock){
            synchronized (sendLock){
                stopTalk = true;
            }
        }
        while(TalkState.CLOSE_SUCCESS != talkRunState || TalkState.CLOSE_SUCCESS != talkSendState){
            SystemClock.sleep(10);
        }
        Logger.debug(null, "EllaRaJNI.AecQuit before 3");
        EllaRaJNI.AecQuit();
        Logger.debug(null, "EllaRaJNI.AecQuit after 3");
        modeNone = -1;
        talkRunState = TalkState.INITING;
        talkSendState = TalkState.INITING;
        userRequested = false;
    }

    /**
     * 开启视频流
     * @param camera
     * @param type
     * @return void
     */
    private void openStream(final IpcCamera camera, int type) {


        // Asks the device to open audio with the given stream type; only on success does the local
        // playback session start. The onComplete path shows the open-failure toast.
        try {
            deviceManager.openAudio(camera, type, new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    startStreamSession(camera.getHandlerId());
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {
                    ToastUtils.showToastRes(R.string.s_open_fail);
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭视频流
     * @param camera
     * @return void
     */
    private void stopLiveStream(IpcCamera camera) {
        // Both the success and the onComplete path stop the local session, so local playback ends
        // whichever way the device call finishes.
        try {
            deviceManager.closeAudio(camera, new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    stopStreamSession();
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {
                    stopStreamSession();
                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }



    /**
     * 开启视频流生命周期
     * @param loginHandle
     * @return void
     */
    private void startStreamSession(int loginHandle) {
        // With no view attached nothing changes, liveShowing included. Otherwise it marks live as
        // showing and creates a playback session only when none exists, so repeated calls keep the
        // first session.
        if (view == null) {
            return;
        }
        liveShowing = true;
        view.onCruiseStarted();

        if ( (mode != modeNone) && streamSession == null) {
            streamSession = new AudioPlayPresentor(loginHandle, connection, audioEnabled);
            streamSession.start();
        }
    }

    /**
     * 关闭视频流生命周期
     * @return void
     */
    private void stopStreamSession() {
        // liveShowing is cleared even with no view attached, so startLive's next call opens the
        // stream again.
        liveShowing = false;

        if (view != null){
            view.onCruiseStopped();
        }
        if ((mode != modeNone) && streamSession != null) {
            streamSession.stop();
            streamSession = null;
        }
    }


    /**
     * 释放资源
     * @return void
     */
    public void release() {
        // Disconnects, releases and closes in that order, then drops the reference so a second
        // call does nothing.
        if (connection != null) {
            connection.disconnect();
            connection.release();
            connection.close();
            connection = null;
        }
    }

    /**
     * 开启直播
     * @param camera
     * @return void
     */
    public void startLive(final IpcCamera camera) {
        // Each call toggles: it closes the stream when live is showing and opens it otherwise,
        // after the same awake and not-sleeping checks used by setTalkMode. Setting userRequested
        // keeps maybeStartAec from starting echo cancellation afterwards.
        if (camera == null) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }
        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        if (camera.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
            return;
        }
        // Only the product info's model is read here; the call changes no state.
        isModelInRange(camera.getProductInfo());

        userRequested = true;

        if (liveShowing) {
            stopLiveStream(camera);
        } else {
            openStream(camera, camera.getStreamType());
        }
    }

    /**
     * 打开双向语音
     * @param camera
     * @return void
     */
    private void openTalk(final IpcCamera camera) {
        // Once the device opens talk, the local playback session is stopped if it was showing, and
        // reopenPending records this so resumeLiveVideo can restore it; then local talk audio
        // starts.
        try {
            deviceManager.openTalk(camera, new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    if (liveShowing) {
                        reopenPending = true;
                        if (mode != modeNone) {
                            stopStreamSession();
                        }
                    } else {
                        reopenPending = false;
                    }
                    startTalkAudio(camera.getHandlerId());
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }

    /**
     * 恢复开启直播
     * @param camera
     * @return void
     */
    private void resumeLiveVideo(final IpcCamera camera) {
        // Both device callbacks take the same branch: restart only the local session when it was
        // showing before talk, or run startLive otherwise. The local talk audio is stopped right
        // after the close request is sent, without waiting for the device.
        if (camera == null) {
            return;
        }
        try {
            deviceManager.closeTalk(camera, new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    if (reopenPending) {
                        if (mode != modeNone) {
                            startStreamSession(camera.getHandlerId());
                        }
                    } else {
                        startLive(camera);
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {
                    if (reopenPending) {
                        if (mode != modeNone) {
                            startStreamSession(camera.getHandlerId());
                        }
                    } else {
                        startLive(camera);
                    }

                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }
        stopTalkAudio();
    }

    /**
     * 开启双向语音
     * @param loginHandle
     * @return void
     */
    private void startTalkAudio(int loginHandle) {
        // Does nothing unless talkRequested is set, so setTalkMode must set it before openTalk's
        // callback reaches here.
        if (view == null){
            return;
        }
        if (talkRequested) {
            view.onLoading();
            if (mode == modeNone) {
                EllaRaJNI.AecOpenTalk();
            } else {
                // An existing TalkSession is reused, and with mode not equal to modeNone start
                // receives false.
                if (talkSession == null) {
                    talkSession = new TalkSession(loginHandle,view,connection, audioEnabled);
                }
                talkSession.start(mode == modeNone);
            }
        }

    }

    /**
     * 关闭双向语音
     * @return void
     */
    private void stopTalkAudio() {
        // The view gets onNetworkLost on every call, even when no talk session exists.
        if (view !=null){
            view.onNetworkLost();
        }
        if (mode == modeNone) {
            EllaRaJNI.AecCloseTalk();
        } else {
            if (talkSession != null) {
                talkSession.stop();
                talkSession = null;
            }
        }
    }


    /**
     * talkRequested is stored before the device call, so openTalk's callback sees it; false closes
     * talk and returns to live video through resumeLiveVideo.
     */
    public void setTalkMode(IpcCamera camera, boolean talkable) {
        if (camera == null) {
            return;
        }
        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        if (camera.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
            return;
        }
        isModelInRange(camera.getProductInfo());

        userRequested = true;
        talkRequested = talkable;

        if (talkable) {

            openTalk(camera);

        } else {
            resumeLiveVideo(camera);
        }
    }

    /**
     * 中止直播
     * @param camera
     * @return void
     */
    public void stopLive(final IpcCamera camera) {
        // Tears down in a fixed order: local playback, then the device audio stream, then
        // recording, then talk on the device and locally. Clearing the wake flag afterwards makes
        // startLive, setTalkMode and the other guarded methods show the connect toast until a
        // login sets it again.
        if (camera == null) {
            return;
        }

        if (liveShowing) {
            stopStreamSession();
            stopLiveStream(camera);
            liveShowing = false;
        }
        if (recording) {
            stopRecordingFile(camera.getHandlerId());
            recording = false;
        }
        // Talk still open (an accepted call opens it on the first frame) is closed on the camera
        // too, as releasing Talk closes it, without the resume that follows the release.
        if (talkRequested) {
            talkRequested = false;
            try {
                deviceManager.closeTalk(camera, null);
            } catch (TaskException e) {
                e.printStackTrace();
            }
        }
        stopTalkAudio();
        if (mode == modeNone) {
            stopAec();
        }
        camera.setWakeFlag(false);
        if (view !=null){
            view.onRetry();
        }
    }


    /**
     * 开始刷新
     * @return void
     */
    public void startRefreshing() {
        // Removing first keeps a single one-second chain even when this is called several times.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

    /**
     * 停止刷新
     * @return void
     */
    public void stopRefreshing() {
        // Removes the pending run, which ends the chain because refreshTask reposts itself only
        // when it runs.
        mainHandler.removeCallbacks(refreshTask);
    }

    /**
     * Runs on the main thread once per second: onShown while recording, then onReady on every
     * tick. The next run is posted before onReady, so the chain goes on until stopRefreshing
     * removes it.
     */
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (recording && view != null) {
                view.onShown();
            }
            mainHandler.postDelayed(refreshTask, 1000);
            if (view != null){
                view.onReady();
            }
        }
    };



    /**
     * 开启录像
     * @param camera
     * @return void
     */
    public void startRecording(final IpcCamera camera) {
        // Nothing is recorded when createVideoFile returns an empty path. recording becomes true
        // only when the device confirms.
        if (camera == null) {
            return;
        }
        String filepath = CommonUtils.createVideoFile(camera);
        if (!TextUtils.isEmpty(filepath)) {
            deviceManager.startRecording(camera.getHandlerId(), filepath, new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    recording = true;
                    if (view != null) {
                        view.onRefreshed();
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {

                }
            });
        }

    }

    /**
     * 停止录像
     * @param handle
     * @return void
     */
    public void stopRecordingFile(int handle) {
        // onHidden is sent before the device answers; recording turns false only on a successful
        // stop, so a failed stop leaves it set.
        if (view != null) {
            view.onHidden();
        }
        deviceManager.stopRecording(handle, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                recording = false;
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 开启/关闭录像
     * @param camera
     * @return void
     */
    public void toggleRecording(final IpcCamera camera) {
        // MJ-codec cameras cannot record and return with no message. The awake and sleep checks
        // also call onCleared on the view.
        if (camera == null) {
            return;
        }
        if (camera.getCodec().equals(VideoCodec.MJ.getName())) {
            return;
        }
        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            view.onCleared();
            return;
        }

        if (camera.getSleepState() == SleepState.SLEEP) {
            ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
            view.onCleared();
            return;
        }

        if (recording) {
            stopRecordingFile(camera.getHandlerId());
        } else {
            // 录像
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                long available = DeviceUtils.getAvailableStorage();
                // The threshold is 1024 × 1024 × 250 = 262,144,000 bytes; for example 200 MiB free
                // (209,715,200 bytes) shows the not-enough-space toast and starts nothing.
                if (available < 1024 * 1024 * 250l) {
                    ToastUtils.showToastRes(R.string.live_video_not_enough_sdsize);
                    return;
                }
                startRecording(camera);
            } else {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
                return;
            }
        }

        recording = !recording;
    }

    /**
     * Shared by takeSnapshot, saveSnapshot and downloadFile so only one capture runs at a time;
     * each path clears it when its capture ends.
     */
    private boolean snapshotting = false;

    /**
     * 下载图片
     * @param loginHandle
     * @param filepath
     * @param reTry
     * @return void
     */
    public void downloadFile(int loginHandle, final String filepath,
                             boolean reTry) {
        // With reTry the device snapshot reports back: success clears snapshotting and gives the
        // path to the view, and onComplete only clears the flag. Without reTry the snapshot is
        // sent with no callback and the flag is left as it is.
        if (TextUtils.isEmpty(filepath)) {
            return;
        }
        if (reTry) {
            deviceManager.snapPicture(loginHandle, filepath,new ApiCallback() {

                @Override
                public void onResult(Object data) {
                    snapshotting = false;
                    if (view != null) {
                        view.onMessageShown(filepath);
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {
                    snapshotting = false;
                }
            });


        } else {
            deviceManager.snapPicture(loginHandle,filepath,null);

        }
    }


    /**
     * True while setDeviceOption or setStreamQuality is applying a change; read through
     * isSettingBusy.
     */
    private boolean settingBusy = false;

    /**
     * 截图
     * @param camera
     * @return void
     */
    public void takeSnapshot(IpcCamera camera, VideoSurfaceView videoSurfaceView) {
        // Tries three sources in order: a bitmap from the surface view, then a raw frame converted
        // to JPEG by EllaRaJNI, then a device-side snapshot through downloadFile. A second call
        // while one capture is running is ignored.
        if (camera == null) {
            return;
        }
        if (camera.isWakeFlag()) {
            if (camera.getSleepState() == SleepState.SLEEP) {
                ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
                return;
            }
            String file = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!snapshotting) {
                    snapshotting = true;
                    file = CommonUtils.createImageFile(camera);
                    // If createImageFile returns an empty path the flag drops back to false at
                    // once, so a later tap can try again.
                    snapshotting = !TextUtils.isEmpty(file);
                    if (!TextUtils.isEmpty(file)) {
                        Bitmap bitmap = videoSurfaceView.captureBitmap(true);
                        if(bitmap != null){
                            BitmapUtil.saveBitmapAsJpeg(bitmap, file);
                            snapshotting = false;
                            if (view != null) {
                                view.onMessageShown(file);
                            }
                        }else {
                            FrameData frameData = videoSurfaceView.captureFrame(true);
                            byte[] buf = null;
                            IvyIoInteger len = null;
                            if(frameData != null){
                                // The converted image is written into a fixed 1,048,576-byte
                                // buffer, and the whole buffer is handed to BitmapFactory for
                                // decoding.
                                buf = new byte[1024 * 1024];
                                len = new IvyIoInteger(-1);
                                EllaRaJNI.SnapshotRawVideoData(camera.getHandlerId(), frameData.data, buf, len, 0);
                                BitmapUtil.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(buf, 0, buf.length), file);
                                snapshotting = false;
                                if (view != null) {
                                    view.onMessageShown(file);
                                }
                            }else{
                                // On this fallback snapshotting stays true until downloadFile's
                                // callback clears it.
                                downloadFile(camera.getHandlerId(), file, true);
                            }
                        }
                    }
                }

            } else {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
        }
    }


    /**
     * 停止直播  释放任务
     * @param camera
     * @return void
     */
    public void stopLiveVideo(final IpcCamera camera) {
        // Clears the wake flag first, then stops local playback, asks the device to stop
        // recording, and stops the refresh chain. When talk permission was granted it also runs
        // stopLive and disconnects, then shows the permission-error message.
        if (camera == null) {
            return;
        }
        camera.setWakeFlag(false);
        if (liveShowing) {
            stopStreamSession();
        }
        stopRecordingFile(camera.getHandlerId());
        stopRefreshing();
        if (view != null) {
            view.onRetry();
        }
        if (canTalk) {
            stopLive(camera);
            deviceManager.disconnectServer(camera, null);
            if (view != null) {
                view.onDeviceModeChanged(camera, R.string.fs_setup_permission_err);
            }

        }
    }

    /**
     * 标记设备已激活
     * @param camera
     * @return void
     */
    public void markDeviceActive(IpcCamera camera) {
        // Marks the camera as awake and logged in, and restarts local playback only when it was
        // showing.
        if (camera == null) {
            return;
        }
        camera.setWakeFlag(true);
        camera.setLoginDone(true);
        if (liveShowing) {
            startStreamSession(camera.getHandlerId());
        }
    }

    /**
     * Applies a video definition only when modelInfo has a profile for the event; otherwise it
     * returns without touching settingBusy. The busy flag is cleared on success and on onComplete,
     * and only success notifies the view.
     */
    public void setDeviceOption(final IpcCamera camera, final int event) {
        if (camera == null) {
            return;
        }
        if (modelInfo == null) {
            return;
        }

        if (modelInfo.getProfile(event) == null) {
            return;
        }
        settingBusy = true;
        deviceManager.setVideoDefinition(camera.getHandlerId(), event, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                if (view != null) {
                    view.onSpeedChanged(event);
                }
                settingBusy = false;
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {
                settingBusy = false;
            }

        });
    }
    /**
     * 设置视频流
     * @param camera
     * @param value
     * @return void
     */
    public void setStreamQuality(final IpcCamera camera, final int value) {
        // Any value other than 0 selects stream type 1; for example 2 becomes 1.
        // applyStreamQuality only starts an asynchronous close, so settingBusy is true just for
        // this call, and the view receives the raw value before the device confirms.
        if (camera == null) {
            return;
        }


            settingBusy = true;
            if (value == 0) {
                camera.setStreamType(0);
            } else {
                camera.setStreamType(1);
            }
            applyStreamQuality(camera);
            if (view != null) {
                view.onSpeedChanged(value);
            }
            settingBusy = false;


    }


    /**
     * Closes live video on the device; on success it stops everything locally and logs in again,
     * which runs connectServer with the new stream type stored on the camera.
     */
    private void applyStreamQuality(IpcCamera camera) {
        if (camera == null){
            return;
        }
        try {
            deviceManager.closeLiveVideo(camera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    stopLive(camera);
                    login(camera);
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {

                }
            });
        } catch (TaskException e) {
            e.printStackTrace();
        }

    }

    public boolean isSettingBusy() {
        return settingBusy;
    }

    /**拉取设备配置信息
     * @param camera
     */
    public void fetchDeviceConfig(IpcCamera camera,String time) {
        // Needs a non-empty device id; the query sends it with the given time string.
        if (camera == null ) return;
        if (TextUtils.isEmpty(camera.getDeviceId())) return;

        QueryCloudServiceExpire cloudServiceRequest = new QueryCloudServiceExpire(camera.getDeviceId(),time);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                if (view != null) {
                    DateRecord result = (DateRecord)data;
                    // Only records with a positive start time are forwarded. onQuit ends the
                    // request on success and on failure alike.
                    if (result != null && 0 < result.getStartTime()) {
                        view.onChannelChanged(result);
                    }
                    view.onQuit();
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int code, String msg) {
                if (view != null) {
                    view.onQuit();
                }
            }
        }, cloudServiceRequest).build());
    }


    /**
     * 请求设备string
     * @param camera
     * @param shareCode
     * @return void
     */
    public void requestDeviceString(IpcCamera camera, String shareCode) {
        // Sends the share code with the device id; only a non-empty string result reaches
        // onPathChanged, and a failure passes the server's code and message to
        // onCruisePointChanged.
        if (camera == null) {
            return;
        }
        if (view == null) {
            return;
        }
        if(TextUtils.isEmpty(camera.getDeviceId()) || TextUtils.isEmpty(shareCode)){
            return;
        }
        VerifyShareCodeRequest shareCodeRequest = new VerifyShareCodeRequest(shareCode,camera.getDeviceId());
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                String result = (String)data;
                if(!TextUtils.isEmpty(result) && view != null){
                    view.onPathChanged(result);
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int code, String msg) {
                if (view != null) {
                    view.onCruisePointChanged(code, msg);
                }
            }
        }, shareCodeRequest).build());
    }


    /**
     * 型号是否在7000到8000之间
     * @param productAllInfo
     * @return boolean
     */
    private boolean isModelInRange(ProductAllInfo productAllInfo) {
        // The range excludes 7000 and includes 8000: model 7000 gives false, 7001 and 8000 give
        // true, 8001 gives false. Missing product info gives false.
        if (productAllInfo == null)
            return false;
        if (productAllInfo.model > 7000
                && productAllInfo.model <= 8000)
            return true;
        return false;
    }




    /**
     * Fetches nothing; it only cancels pending requests carrying the two tags.
     */
    public void fetchFirmwareInfo() {
        RequestManager.getInstance().cancelByTag("fetch_promotion_tag");
        RequestManager.getInstance().cancelByTag("get_latest_firmware");
    }

    public void clearTasks() {
        cancelAllTasks();
    }


    /**
     * Each task is cancelled with interruption allowed, then the map is emptied; a null or empty
     * map is left alone.
     */
    private void cancelAllTasks() {
        if (tasks != null && tasks.size() > 0) {
            for (String key : tasks.keySet()) {
                AsyncTask task = tasks.get(key);
                task.cancel(true);
            }
            tasks.clear();
        }
    }

    /**
     * An unknown command does nothing; a known one is removed from the map before it is cancelled.
     */
    public void cancelTask(String cmd) {
        if (tasks != null && tasks.containsKey(cmd)) {
            AsyncTask task = tasks.remove(cmd);
            task.cancel(true);
        }
    }



    /**
     * 查询Int类型设备的配置
     * @param
     * @param event
     * @return void
     */
    public void queryDeviceInt(final IpcCamera camera, final int event) {
        // Sends the event through rotateVideo; success calls onIndexChanged and onComplete calls
        // onModeSelected, both with the same event.
        if (camera == null) {
            return;
        }
        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        deviceManager.rotateVideo(camera.getHandlerId(),event,new ApiCallback() {


            @Override
            public void onResult(Object data) {
                if (view != null) {
                    view.onIndexChanged(event);
                }
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onModeSelected(event);
                }
            }
        });
    }

    /**
     * 更新Int类型设备的配置
     * @param camera
     * @param event
     * @return void
     */
    public void updateDeviceInt(final IpcCamera camera, final int event) {
        // Same callback mapping as queryDeviceInt, but the event goes to startTask.
        if (camera == null) return;

        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }

        deviceManager.startTask(camera.getHandlerId(),event,new ApiCallback() {


            @Override
            public void onResult(Object data) {
                if (view != null) {
                    view.onIndexChanged(event);
                }
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onModeSelected(event);
                }
            }
        });
    }



    /**
     * 查询参数
     * @param camera
     * @param event
     * @return void
     */
    public void requestParam(IpcCamera camera, final int event) {
        // Sends the event through mirrorVideo; success calls onTimeChanged and onComplete calls
        // onBatteryChanged with the event.
        if (camera == null) {
            return;
        }
        if (!camera.isWakeFlag()) {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
            return;
        }



        deviceManager.mirrorVideo(camera.getHandlerId(), event, new ApiCallback() {

            @Override
            public void onResult(Object data) {
                if (view != null) {
                    view.onTimeChanged(event);
                }
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onBatteryChanged(event);
                }
            }
        });
    }

    /**
     * 保存任务
     * @param camera
     * @param event
     * @return void
     */
    public void applyParam(IpcCamera camera, final int event) {
        // Returns silently, with no toast, when the camera is not awake or has no product info.
        // The PTZ command is sent when the product supports it or the retry count is not zero, and
        // no result is reported.
        if (camera == null) {
            return;
        }
        if (!camera.isWakeFlag()) {
            return;
        }
        ProductAllInfo product = camera.getProductInfo();
        if (product == null) {
            return;
        }

        if (CommonUtils.hasPt(product) || camera.getRetryCount() != 0) {
            deviceManager.sendPtzCommand(camera.getHandlerId(), event);
        } else {
            return;
        }
    }

    /**
     * 保存截图
     * @param camera
     * @param videoSurfaceView
     * @param name
     * @return void
     */
    public void saveSnapshot(IpcCamera camera,
                             VideoSurfaceView videoSurfaceView, String name) {
        // Follows takeSnapshot's three-source order but names the file after the preset, for
        // example name "1" gives <preset dir>/1.jpg, and passes false to the capture calls. Only
        // the downloadFile fallback tells the view the path, on success.
        if (camera == null) {
            return;
        }

        if (camera.isWakeFlag()) {
            if (camera.getSleepState() == SleepState.SLEEP) {
                ToastUtils.showToastRes(R.string.live_video_alexa_sleep_mode_des);
                return;
            }

            String file = null;
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (!snapshotting) {
                    snapshotting = true;
                    file = FileUtil.getPresetPicDir(camera.getDeviceId()) + File.separator + name + ".jpg";
                    if (!TextUtils.isEmpty(file)) {
                        Bitmap bitmap = videoSurfaceView.captureBitmap(false);
                        if(bitmap != null){
                            BitmapUtil.saveBitmapAsJpeg(bitmap, file);
                            snapshotting = false;
                        }else {
                            FrameData frameData = videoSurfaceView.captureFrame(false);
                            byte[] buf = null;
                            IvyIoInteger len = null;
                            if(frameData != null){
                                buf = new byte[1024 * 1024];
                                len = new IvyIoInteger(-1);
                                EllaRaJNI.SnapshotRawVideoData(camera.getHandlerId(), frameData.data, buf, len, 0);
                                BitmapUtil.saveBitmapAsJpeg(BitmapFactory.decodeByteArray(buf, 0, buf.length), file);
                                snapshotting = false;
                            }else{
                                downloadFile(camera.getHandlerId(), file, true);
                            }
                        }
                    }
                }

            } else {
                ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
            }
        } else {
            ToastUtils.showToastRes(R.string.live_video_conn_device);
        }
    }


    /**
     * Starts a firmware check only when update checking is enabled and the chip type is Mstar or
     * Jzheng.
     */
    private void checkUpdateIfNeeded(IpcCamera camera) {

        if (camera == null) {
            return;
        }

        if (camera.getProductInfo() == null) {
            return;
        }

        if (CommonUtils.isUpdateCheckEnabled(camera)
                && (ChipVendor.Mstar == CommonUtils.getChipTypeWithMstar(camera.getProductInfo(), true)
                || ChipVendor.Jzheng == CommonUtils.getChipTypeWithMstar(camera.getProductInfo(), true))) {
            checkFirmwareUpdate(camera.getDeviceId());
        }

    }


    /**
     * 检查固件更新
     * @param deviceId
     * @return void
     */
    private void checkFirmwareUpdate(String deviceId) {
        // Returns for an empty device id; otherwise sends the license status request with the
        // fixed argument "1".
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        HumanDetectLicenseStatusRequest request = new HumanDetectLicenseStatusRequest(deviceId, "1");

        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object data) {
                // The result is unboxed to int, so null data throws NullPointerException here.
                int status = (int)data;
                // Any status other than 3 calls onCancelled. Failures are ignored.
                if (3 != status && view != null) {
                    view.onCancelled();
                }
            }

            @Override
            public void onResponseFailed(Response2 response, int code, String msg) {

            }
        }, request).build());
    }

    /**
     * A failed check leaves canTalk at its previous value.
     */
    public void queryTalkPermission(int loginHandle) {
        deviceManager.checkDuplexVoice(loginHandle, new ApiCallback() {
            @Override
            public void onResult(Object data) {
                int result = (int)data;
                canTalk = (result == 0);
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The value passed to onSpeedChanged comes from the callback data, not from the command
     * argument.
     */
    public void requestSetting(int loginHandle, int command, int param) {
        deviceManager.sendCommand(loginHandle, command, param, new ApiCallback() {
            @Override
            public void onResult(Object data) {
                int comand = (int)data;
                if (view != null) {
                    view.onSpeedChanged(comand);
                }
            }

            @Override
            public void onResult(Object data, int errcode) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 激活设备授权
     * @param camera
     */
    public void loadSdRecords(final IpcCamera camera) {
        // Runs only for a logged-in camera whose rtmpPort is 1 and that has at least one secondary
        // grant. After the push setting succeeds, it tags the user with 2, ignoring the outcome,
        // and activates each grant whose type equals AppConstants.typeValueOne; for example three
        // grants with two matching send two activation requests.
        if (camera == null) {
            return;
        }
        if(!CommonUtils.isCameraLoggedIn(camera)){
            return;
        }
        if (1 == camera.getRtmpPort() && camera.getSettings() != null && camera.getSettings().getSecondary().size() > 0) {
            deviceManager.setRichMediaPush(camera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    UpdateUserTagRequest userTagRequest = new UpdateUserTagRequest(camera, 2);
                    RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
                        @Override
                        public void onResponseSucceed(Response2 response, Object data) {

                        }

                        @Override
                        public void onResponseFailed(Response2 response, int code, String msg) {

                        }
                    }, userTagRequest).build());

                    for (GrantInfo grantInfo : camera.getSettings().getSecondary()) {
                        if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
                            ActivatePermissionRequest permissionRequest = new ActivatePermissionRequest(grantInfo.getGrantId(), camera.getDeviceId());
                            RequestManager.getInstance().add(RequestManager.newRequest(null, permissionRequest).build());
                        }
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 加载设备设置信息
     * @param camera
     */
    public void loadDeviceSettings(IpcCamera camera) {
        // Starts only when the camera has at least one primary setting.
        if (camera == null) {
            return;
        }
        if (camera.getSettings() !=null && camera.getSettings().getPrimary().size() > 0 ) {
            deviceManager.openStream(camera, new ApiCallback() {
                @Override
                public void onResult(Object data) {
                    // onSwitchChanged receives true from onResult and false from onComplete.
                    if (view != null) {
                        view.onSwitchChanged(true);
                    }
                }

                @Override
                public void onResult(Object data, int errcode) {

                }

                @Override
                public void onComplete() {
                    if (view != null) {
                        view.onSwitchChanged(false);
                    }
                }
            });
        }
    }


    /**获取设备信息
     * @param camera
     */
    public void fetchDevInfo(IpcCamera camera){

        // Cached device info calls onStopAll at once; otherwise it is fetched and onStopAll
        // follows only a non-null result. A null camera does nothing.
        if(camera != null){

            Log.e("getDevInfo","getDevInfostart");
            if(camera.getDevInfo() == null){

                deviceManager.getDevInfo(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object data) {

                        DevInfo devInfo = (DevInfo)data;
                        if (devInfo == null){
                            return;
                        }
                        Log.e("getDevInfo","end2");
                        if (view != null) {
                            view.onStopAll();
                        }
                    }

                    @Override
                    public void onResult(Object data, int errcode) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }else{

                Log.e("getDevInfo","end1");
                if (view != null) {
                    view.onStopAll();
                }
            }

        }
    }

}
