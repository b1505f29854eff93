/*
 * Relays device-setting reads and writes for one camera channel of a base station to an SDK
 * command object, and reports the results to a weakly held settings view. Each public method
 * starts at most one asynchronous SDK call or network request. Its callback either updates the
 * channel's BpiInfo in station.getChannels() or calls a view method, and the view is touched only
 * while it is still reachable. Removing a device runs in stages: the SDK delete, then on success a
 * pool task that cleans files, the global device list and the database, then a reload posted to
 * the main handler. Firmware checks ask the server only while the channel's status is UNKNOW, and
 * they store the outcome on the channel.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.VideoParam;
import com.zendevo.cloudipc.motion.MotionConfigParser;
import com.zendevo.cloudipc.module.setting.BpiSettingActivity;
import com.zendevo.cloudipc.module.setting.view.SettingsPanelView;
import com.zendevo.cloudipc.request.FirmwareLatestDeviceRequest;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.AppGlobals;
import com.ellara.sdk.nvr.MotionDetectConfig1;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 摄像头设置
 */

public class DeviceSettingPresenter {

    /**
     * Held weakly so the presenter does not keep the view alive; every callback re-checks get()
     * before calling the view, since the view may be gone by the time a result arrives.
     */
    private WeakReference<SettingsPanelView> viewRef;

    /**
     * All SDK commands go through this one NvrMethodImpl, created with the presenter.
     */
    private final DeviceCommands sdkCommander = new NvrMethodImpl();

    public DeviceSettingPresenter(SettingsPanelView view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * Logs in with a null callback, so nothing is reported to the view.
     */
    public void refresh(BaseStation station) {
        sdkCommander.login(station, null);
    }

    @ApiName(value = "getAnbaMotion")
    public void fetchMotionConfig(final BaseStation station, final int channel) {
        // Only the one-argument onSuccess does any work; on a null result or an error, the stored
        // config and the view's loading state are left as they were.
        sdkCommander.getMotionConfig(station.getStationId(), channel, new ResultCallback() {
            @Override
            public void onSuccess(final Object obj) {
                if (obj != null) {
                    // The raw result is turned to text with toString() before it is parsed, and
                    // the parsed config replaces the one on the channel's entry.
                    MotionDetectConfig1 config = MotionConfigParser.parseMotionConfig(obj.toString());
                    station.getChannels()[channel].setMotionConfig(config);
                    // 回调用户界面更新
                    if (null != viewRef && viewRef.get() != null)
                        viewRef.get().hideLoading();
                }
            }

            @Override
            public void onSuccess(Object obj, int operation) {}

            @Override
            public void onError(Object obj, int operation) {}
        });
    }

    public void removeDevice(final BaseStation station, final int channel) {
        // On success the device is also removed from local state; on error the view's onSave is
        // called instead.
        sdkCommander.deleteDeviceItem(station.getStationId(), channel, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                removeDeviceLocally(station, channel);
            }

            @Override
            public void onSuccess(Object obj, int operation) {

            }

            @Override
            public void onError(Object obj, int operation) {
                if (null != viewRef && null != viewRef.get())
                    viewRef.get().onSave();
            }
        });
    }

    /**
     * Runs on the shared thread pool because it deletes files and writes to the database; only the
     * final view call is posted back to the main handler.
     */
    private void removeDeviceLocally(final BaseStation station, final int channel) {
        AppGlobals.threadPool.submit(new Runnable() {

            @Override
            public void run() {
                BpiInfo mInfo = station.getChannels()[channel];
                // 摄像头匹配删除
                if (AppGlobals.isDeleteFileChecked)
                    FileUtil.deleteMacFiles(mInfo);

                // mInfo is this same channel entry, so the handle of -1 is part of what is saved
                // to the database below.
                station.getChannels()[channel].setHandle(-1);
                // Removes every list entry with the same device id, not only the first one; the
                // i-- makes the loop check again the index that the next entry slides into after a
                // removal, so a second match right behind the first is not skipped.
                for (int i = 0; i < AppGlobals.bpiList.size(); i++) {
                    BpiInfo info = AppGlobals.bpiList.get(i);
                    // Null list entries are skipped, but mInfo must have a non-null device id,
                    // since equals is called on it.
                    if (info != null && mInfo.getDeviceId().equals(info.getDeviceId())) {
                        AppGlobals.bpiList.remove(info);
                        i--;
                    }
                }
                // 更新本地数据
                DatabaseOps.updateBpi(mInfo, AppSettings.getInstance().getAccount());
                // Posted so that onLoad runs on the main handler's thread rather than on the pool
                // thread.
                AppGlobals.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != viewRef && viewRef.get() != null)
                            viewRef.get().onLoad();
                    }
                });
            }
        });
    }

    /**
     * Sends commandId to setLedEnableState for the channel; the two-argument onSuccess and onError
     * both call showLoading, while the one-argument onSuccess does nothing.
     */
    public void applyMotionSettings(int contextId, int channel, int commandId) {
        sdkCommander.setLedEnableState(contextId, channel, commandId, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onSuccess(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }

            @Override
            public void onError(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }
        });
    }

    @ApiName(value = "getLedEnableState")
    public void loadLedEnableState(int contextId, int channel) {
        sdkCommander.getLedEnableState(contextId, channel, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    // A missing isEnable key makes getInt throw; the exception is only printed and
                    // the switch is left unchanged.
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // 读取LED灯当前的使能状态
                        int isEnable = jsonObject.getInt("isEnable");
                        // An isEnable of 1 checks the view's switch, and any other number unchecks
                        // it.
                        if (null != viewRef && viewRef.get() != null)
                            viewRef.get().setChecked(isEnable == 1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj, int operation) {
            }

            @Override
            public void onError(Object obj, int operation) {
            }
        });

    }

    @ApiName(value = "getVoiceEnableState")
    public void loadVoiceEnableState(int contextId, int channel) {
        sdkCommander.getVoiceEnableState(contextId, channel, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // A missing or JSON-null isEnable is skipped before getInt, so only a real
                        // value reaches setEnabledState.
                        if (!jsonObject.isNull("isEnable")) {
                            // 读取语音提示当前的使能状态
                            int isEnable = jsonObject.getInt("isEnable");
                            if (null != viewRef && viewRef.get() != null)
                                viewRef.get().setEnabledState(isEnable == 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj, int operation) {
            }

            @Override
            public void onError(Object obj, int operation) {
            }
        });
    }

    /**
     * Sends commandId to setVoiceEnableState; the callbacks behave as in applyMotionSettings.
     */
    public void applyAudioSettings(int contextId, int channel, int commandId) {
        sdkCommander.setVoiceEnableState(contextId, channel, commandId, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onSuccess(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }

            @Override
            public void onError(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }
        });
    }

    @ApiName(value = "getAudioVolume")
    public void loadAudioVolume(int contextId, int channel) {
        sdkCommander.getAudioVolume(contextId, channel, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj != null) {
                    JSONObject jsonObject = (JSONObject) obj;
                    try {
                        // A missing or null volume leaves the display as it is; otherwise the
                        // number is shown as received.
                        if (!jsonObject.isNull("volume")) {
                            // 读取音量
                            int volume = jsonObject.getInt("volume");
                            // 更新音量的显示
                            if (null != viewRef && viewRef.get() != null)
                                viewRef.get().showValue(volume);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(Object obj, int operation) {

            }

            @Override
            public void onError(Object obj, int operation) {
            }
        });
    }

    /**
     * Sends commandId to setAudioVolume; the callbacks behave as in applyMotionSettings.
     */
    public void applyRecordSettings(int contextId, int channel, int commandId) {
        sdkCommander.setAudioVolume(contextId, channel, commandId, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onSuccess(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }

            @Override
            public void onError(Object obj, int operation) {
                if (null != viewRef && viewRef.get() != null) {
                    viewRef.get().showLoading();
                }
            }
        });
    }

    @ApiName(value = "getMainVideoStreamType")
    public void loadMainVideoStreamType(final BaseStation station, final int channel) {
        sdkCommander.getStreamType(station.getStationId(), channel, new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj == null)
                    return;
                JSONObject json = (JSONObject) obj;
                try {
                    // The default covers any streamMode other than 0, 1 or 2. The mapping is 0 to
                    // 1080P, 1 to 720P and 2 to VGA; for example, streamMode 2 stores VGA, and
                    // streamMode 5 stores 720P.
                    VideoParam mode = VideoParam.VIDEO_PARAM_720P;
                    switch (json.getInt("streamMode")) {
                        case 1:
                            mode = VideoParam.VIDEO_PARAM_720P;
                            break;
                        case 0:
                            mode = VideoParam.VIDEO_PARAM_1080P;
                            break;
                        case 2:
                            mode = VideoParam.VIDEO_PARAM_VGA;
                            break;
                    }
                    // If streamMode is missing, getInt throws before this line, so the channel
                    // keeps its old video param.
                    station.getChannels()[channel].setVideoParam(mode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Reached whether or not the parse succeeded, so showSuccess is also called after
                // a JSON error.
                if (null != viewRef && viewRef.get() != null)
                    viewRef.get().showSuccess();
            }

            @Override
            public void onSuccess(Object obj, int operation) {

            }

            @Override
            public void onError(Object obj, int operation) {
            }
        });
    }

    public void checkFirmwareUpdate(final BaseStation station, final int channel) {
        // The status is cached on the channel entry, so it persists across calls that use the same
        // station object.
        final BpiInfo mInfo = station.getChannels()[channel];
        if (mInfo.getUpdateStatus() == UpdateStatus.UNKNOW) {
            final FirmwareLatestDeviceRequest request = new FirmwareLatestDeviceRequest(mInfo);
            // Queued with the tag FirmwareLatest, and the same tag is then registered with the
            // view cast to BpiSettingActivity. That cast needs the view to still be reachable and
            // to be that activity.
            RequestManager.getInstance().addWithTag(RequestManager.newRequest(new ResponseListener() {
                @Override
                public void onResponseSucceed(Response2 response, Object result) {
                    JSONObject jsonObject = (JSONObject) result;

                    // A missing or null firmwareList counts as already up to date; a non-empty
                    // list marks a new version, and an empty list marks the latest version.
                    if (!jsonObject.isNull("firmwareList")) {
                        try {
                            JSONArray tmpList = jsonObject.getJSONArray("firmwareList");
                            if (tmpList.length() > 0) {
                                mInfo.setUpdateStatus(UpdateStatus.HASNEWVERSION);
                            } else {
                                mInfo.setUpdateStatus(UpdateStatus.LATESTVERSION);
                            }

                        } catch (JSONException e) {
                            // If firmwareList is not an array, the status stays UNKNOW, so the
                            // next call sends the request again.
                            e.printStackTrace();
                        }
                    } else {
                        mInfo.setUpdateStatus(UpdateStatus.LATESTVERSION);
                    }

                    if (null != viewRef && viewRef.get() != null)
                        viewRef.get().showFailure();
                }

                @Override
                public void onResponseFailed(Response2 response, int returnCode, String datas) {
                    // Return codes 10120, 10121 and 10123 are treated like an up-to-date answer;
                    // any other code leaves the status UNKNOW, so a later call retries.
                    switch (returnCode) {
                        case 10120:
                        case 10121:
                        case 10123:
                            mInfo.setUpdateStatus(UpdateStatus.LATESTVERSION);
                            break;
                        default:
                            mInfo.setUpdateStatus(UpdateStatus.UNKNOW);
                            break;
                    }

                    if (null != viewRef && viewRef.get() != null)
                        viewRef.get().showFailure();
                }
            }, request).build(), "FirmwareLatest");

            ((BpiSettingActivity) viewRef.get()).registRequest("FirmwareLatest");
        } else {
            // The status is already known, so no request is sent and the view is told at once.
            if (null != viewRef && viewRef.get() != null)
                viewRef.get().showFailure();
        }

    }
}
