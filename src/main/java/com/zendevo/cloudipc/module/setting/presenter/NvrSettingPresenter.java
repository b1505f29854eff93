/*
 * Drives NVR settings screens: reboot, device and firmware checks, cloud push state and motion
 * detection. Device calls go through the SDK model and answer through a ResponseCallback. Firmware
 * checks are sent as cloud requests on the RequestManager singleton and answer through a
 * ResponseListener. Results reach a WifiSettingsView set by setView, and each callback tests that
 * view for null first, so detachView makes later replies do nothing. getDevInfo chains login, an
 * optional device-info fetch and then both firmware checks, and checkFirmwareUpgrade depends on
 * that order for cached firmware info.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.UpdateStatus;
import com.zendevo.cloudipc.entity.device.FirmwareVersionInfo;
import com.zendevo.cloudipc.entity.nvr.NvrChannel;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.setting.view.WifiSettingsView;
import com.zendevo.cloudipc.request.FirmwareLatestQuery;
import com.zendevo.cloudipc.request.NvrFirmwareLatestRequest;
import com.ellara.sdk.nvr.MotionDetectConfig;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NvrSettingPresenter {

    /**
     * Log tag used by checkFirmwareUpgrade and loadFirmwareVersion. getDevInfo logs with an empty
     * tag instead.
     */
    private String tag = "NVRSettingPresenter";
    /**
     * All device calls go through this instance. Each call replies through a ResponseCallback with
     * onResponse (two forms) or onError.
     */
    private ExtendedCommands model = new NvrMethodImpl2();

    /**
     * Null until setView and again after detachView. Every callback in this class tests it before
     * use.
     */
    private WifiSettingsView view;

    public void setView(WifiSettingsView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    /**
     * 重启
     */
    @ApiName(value = "rebootSystem")
    public void reboot(final NvrDevice nvr) {
        // A null device sends nothing. The reboot is requested only after login succeeds. A
        // failure at either step reports onSave, and only a successful reboot reports onLoad.
        if (nvr != null)
            model.login((DeviceBase) nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    // The SDK handle is read inside the callback, after login has completed.
                    model.reboot(nvr.getSdkHandle(), new ResponseCallback() {
                        @Override
                        public void onResponse(Object object) {
                            if (view != null) {
                                view.onLoad();
                            }
                        }

                        @Override
                        public void onResponse(Object object, int error) {
                            if (view != null) {
                                view.onSave();
                            }
                        }

                        @Override
                        public void onError(Object object, int error) {
                            if (view != null) {
                                view.onSave();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Object object, int error) {
                    if (view != null) {
                        view.onSave();
                    }
                }

                @Override
                public void onError(Object object, int error) {
                    if (view != null) {
                        view.onSave();
                    }
                }
            });
    }

    /**
     * 获取设备信息
     */
    @ApiName(value = "getDevInfo")
    public void getDevInfo(final NvrDevice nvr) {
        // This log runs before the null check, so it is written even when no device is passed.
        Logger.debug("", "getDevInfo" + "null != mNVR-->" + (nvr != null));
        if (nvr != null) {
            Logger.debug("", "getDevInfo" + "null == mNVR.getFirmwareVersionInfo()-->" + (nvr.getFirmwareVersionInfo() == null));
            Logger.debug("", "getDevInfo" + "mNVR.getSDKHandler()-->" + nvr.getSdkHandle());
            // Device info is requested through getDeviceInfo only when the NVR has none cached. The
            // firmware check runs in both branches, but only after that step, because
            // checkFirmwareUpgrade reads getDevInfo() directly.
            model.login((DeviceBase) nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    if (nvr.getFirmwareVersionInfo() == null) {
                        model.getDeviceInfo((DeviceBase) nvr, new ResponseCallback() {
                            @Override
                            public void onResponse(Object object) {
                                Logger.debug("", "getDevInfo" + "devInfo loginSucc-->");
                                // The firmware check runs only when getDeviceInfo succeeds. Both
                                // failure forms of that fetch only log, so after a failed fetch
                                // neither a firmware check nor a view update follows.
                                checkFirmwareUpgrade(nvr);
                            }

                            @Override
                            public void onResponse(Object object, int error) {
                                Logger.debug("", "getDevInfo" + "devInfo6 onNVRLoginFail-->" + error);
                            }

                            @Override
                            public void onError(Object object, int error) {
                                Logger.debug("", "getDevInfo" + "devInfo6 onSDKReturnFail-->" + error);
                            }
                        });
                    } else {
                        checkFirmwareUpgrade(nvr);
                    }
                    // This call starts right after the branch, so on the getDeviceInfo path it can
                    // start before that request returns. It does not read getDevInfo().
                    loadFirmwareVersion(nvr);
                }

                @Override
                public void onResponse(Object object, int error) {
                    Logger.debug("", "getDevInfo" + "devInfo onNVRLoginFail-->" + error);
                    // Error 3 resets the login, releases the handle and shows the login error with
                    // the device id. Errors 7, 8 and 16 only release the handle. Any other code
                    // is only logged.
                    if (error == 3) {
                        model.logout((DeviceBase) nvr);
                        model.release((DeviceBase) nvr);
                        if (view != null) {
                            view.showLoginError(nvr.getDeviceId());
                        }
                    } else if (error == 8 || error == 7 || error == 16) {
                        model.release((DeviceBase) nvr);
                    }
                }

                @Override
                public void onError(Object object, int error) {
                    // A failure reported through onError during login is only logged, and the view
                    // is not told.
                    Logger.debug("", "getDevInfo" + "devInfo onSDKReturnFail-->" + error);
                }
            });
        }
    }

    public void logout(NvrDevice nvr) {
        model.login((DeviceBase) nvr, null);
    }

    /**
     * 检查升级
     */
    private void checkFirmwareUpgrade(final NvrDevice nvr) {
        // Precondition: firmware version info must already be cached on nvr, because this line and
        // the request below dereference it three times. The version string joins the hardware and
        // firmware versions with an underscore; for example, hardware H1 and firmware 2.0 give
        // H1_2.0. It is sent together with the product name.
        String currVersion = nvr.getFirmwareVersionInfo().hardwareVersion + "_" + nvr.getFirmwareVersionInfo().firmwareVersion;
        Logger.debug(tag, "NVRFirmwareUpgradeEntity> " + "currVersion:" + currVersion);
        NvrFirmwareLatestRequest request = new NvrFirmwareLatestRequest(nvr.getFirmwareVersionInfo().productName, currVersion);
        // The request is only queued here. The method returns before any reply, and the outcome
        // reaches the view only through the listener below.
        RequestManager.getInstance().add(RequestManager
                .newRequest(new ResponseListener() {
                    @Override
                    public void onResponseSucceed(Response2 response, Object object) {
                        JSONObject result = (JSONObject) object;
                        Logger.debug(tag, "NVRFirmwareUpgradeEntity> " + result.toString());
                        //该版本是最新的
                        if (result.isNull("firmware")) {
                            Logger.info(tag, "当前是最新的固件版本。");
                            if (view != null) {
                                view.showWifi(UpdateStatus.LATESTVERSION);
                            }
                        } else {
                            try {
                                JSONObject firmware = result.getJSONObject("firmware");
                                Logger.info(tag, "datalength =" + firmware.length() + ("（如果小于等于0 ，则不会进入准备升级固件）。"));
                                // An empty firmware object is also reported as LATESTVERSION. Only
                                // an object with at least one key reports HASNEWVERSION.
                                if (firmware.length() > 0) {
                                    if (view != null) {
                                        view.showWifi(UpdateStatus.HASNEWVERSION);
                                    }
                                } else {
                                    Logger.debug(tag, "升级路径有误。");
                                    if (view != null) {
                                        view.showWifi(UpdateStatus.LATESTVERSION);
                                    }
                                }
                            } catch (JSONException e) {
                                // Reached when firmware is present but is not a JSON object. The
                                // status then falls back to LATESTVERSION.
                                e.printStackTrace();
                                Logger.error(tag, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                                if (view != null) {
                                    view.showWifi(UpdateStatus.LATESTVERSION);
                                }
                            }
                        }
                    }

                    @Override
                    public void onResponseFailed(Response2 response, int error,
                                                 String reason) {
                        Logger.debug(tag, "firmwareUpgrade" + "---errorCode-->" + error
                                + ",error-->" + reason);
                        // The view check comes before the switch so that no case dereferences a
                        // null view. Codes 10120, 10121 and 10122 show LATESTVERSION, and 10123 or
                        // any other code shows UNKNOW.
                        if (view == null) return;
                        switch (error) {
                            case 10120:
                                view.showWifi(UpdateStatus.LATESTVERSION);
                                break;
                            case 10121:
                            case 10122:
                                view.showWifi(UpdateStatus.LATESTVERSION);
                                break;
                            case 10123:
                                view.showWifi(UpdateStatus.UNKNOW);
                                break;
                            default:
                                view.showWifi(UpdateStatus.UNKNOW);
                                break;
                        }
                    }
                }, request).build());
    }

    public void loadFirmwareVersion(final NvrDevice nvr) {
        if (nvr == null) return;
        // Only the first channel is checked. An NVR with no channels, or whose first channel has
        // channelType 0, gets no request and no view call.
        if (0 == nvr.getChannels().size()) return;
        final NvrChannel nvrChannel = nvr.getChannels().get(0);
        if (nvrChannel.channelType == 0) return;
        // The channel's firmware info arrives as the callback object rather than from the nvr
        // cache. Both error forms are empty, so a failed fetch leaves the view unchanged.
        model.getChannelDeviceInfo(nvr, nvrChannel.channelNo, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                Logger.debug(tag, "loadFirmwareVersion getDevInfo succ:");
                FirmwareVersionInfo firmwareVersion = (FirmwareVersionInfo) object;
                if (firmwareVersion == null) return;
                // Channel 0 is read again from nvr here, instead of reusing the captured
                // nvrChannel. It is paired with the product name the channel returned.
                FirmwareLatestQuery request = new FirmwareLatestQuery(nvr.getChannels().get(0), firmwareVersion.productName);
                RequestManager.getInstance().add(RequestManager
                        .newRequest(new ResponseListener() {
                            @Override
                            public void onResponseSucceed(Response2 response, Object object) {
                                // While the view is detached, the reply is not parsed or logged at
                                // all.
                                if (view != null) {
                                    JSONObject result = (JSONObject) object;
                                    Logger.debug(tag, result.toString());
                                    //该版本是最新的
                                    if (result.isNull("firmwareList")) {
                                        Logger.info(tag, "当前是最新的固件版本。");
                                        view.saveWifi(UpdateStatus.LATESTVERSION);
                                    } else {
                                        try {
                                            JSONArray firmwareList = result.getJSONArray("firmwareList");
                                            Logger.info(tag, "data length =" + firmwareList.length() + ("（如果小于等于0 ，则不会进入准备升级固件）。"));
                                            // An empty firmwareList array makes no saveWifi call.
                                            // A missing or null list reports LATESTVERSION
                                            // instead.
                                            if (firmwareList.length() > 0) {
                                                view.saveWifi(UpdateStatus.HASNEWVERSION);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            Logger.error(tag, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                                            view.saveWifi(UpdateStatus.LATESTVERSION);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onResponseFailed(Response2 response, int error,
                                                         String reason) {
                                if (view != null) {
                                    // Any failure of the cloud request is reported as
                                    // LATESTVERSION.
                                    view.saveWifi(UpdateStatus.LATESTVERSION);
                                }
                            }
                        }, request).build());
            }

            @Override
            public void onResponse(Object object, int error) {

            }

            @Override
            public void onError(Object object, int error) {

            }
        });
    }

    /**
     * 云端是否启动
     */
    public void loadCloudPushState(final NvrDevice nvr) {
        if (nvr == null) return;
        // Product info is requested only when none is cached. On success it is read back from nvr,
        // not from the callback argument. Push counts as enabled only when isEnableZendevoCloudPush
        // equals 1.
        if (nvr.getProductInfo() == null) {
            model.getProductAllInfo(nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    ProductAllInfo productAllInfo = nvr.getProductInfo();
                    if (view != null)
                        view.setWifiEnabled(1 == productAllInfo.isEnableZendevoCloudPush);
                }

                // Both failure forms are empty, so a failed product-info fetch gives the view no
                // push state.
                @Override
                public void onResponse(Object object, int error) {

                }

                @Override
                public void onError(Object object, int error) {

                }
            });
        } else {
            if (view != null)
                view.setWifiEnabled(1 == nvr.getProductInfo().isEnableZendevoCloudPush);
        }
    }

    /**
     * 移动侦测
     */
    public void loadMotionDetect(final NvrDevice nvr) {
        if (nvr == null) return;
        // Motion detection is read only once product info is cached on nvr. Without it, the method
        // neither fetches nor updates the view.
        if (nvr.getProductInfo() == null) return;
        MotionDetectConfig motionConfig = nvr.getMotionConfig();
        // A cached config is shown directly without a device call. Otherwise it is fetched, and
        // its enable flag goes to setLoading; only the value 1 shows as on.
        if (motionConfig == null) {
            model.getMotionDetectConfig(nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object object) {
                    MotionDetectConfig config = (MotionDetectConfig) object;
                    if (null != config)
                        if (view != null)
                            view.setLoading(1 == config.enable);
                }

                // Both failure forms are empty, so a failed fetch leaves the view unchanged.
                @Override
                public void onResponse(Object object, int error) {

                }

                @Override
                public void onError(Object object, int error) {

                }
            });
        } else {
            if (view != null)
                view.setLoading(1 == motionConfig.enable);
        }
    }

    /**
     * 设置移动侦测
     */
    public void setMotionDetect(final NvrDevice nvr, final boolean enabled) {
        if (nvr == null) return;
        if (nvr.getProductInfo() == null) return;
        final MotionDetectConfig motionConfig = nvr.getMotionConfig();
        // Without a cached config, nothing is sent and the view is not updated.
        if (motionConfig == null) return;
        // The cached config is changed in place before sending; on failure its enable value is
        // set back to the opposite of the requested state.
        motionConfig.enable = enabled ? 1 : 0;
        // The channel field is overwritten with 255 on every send, whatever value was cached.
        motionConfig.channel = 255;
        // The request takes only nvr, not motionConfig. The values changed above are those of the
        // object that nvr.getMotionConfig() returned.
        model.setMotionDetectConfig(nvr, new ResponseCallback() {
            @Override
            public void onResponse(Object object) {
                if (view != null)
                    view.setLoading(enabled);
                // The tip toast appears only when a request to turn detection on succeeds.
                if (enabled)
                    ToastUtils.showToastRes(R.string.nvr_setting_motion_detect_tip);
            }

            @Override
            public void onResponse(Object object, int error) {
                // Example: a request to enable sets enable to 1 before sending. On this failure,
                // enable becomes 0 and the view shows off. onError below does the same.
                motionConfig.enable = enabled ? 0 : 1;
                if (view != null)
                    view.setLoading(!enabled);
            }

            @Override
            public void onError(Object object, int error) {
                motionConfig.enable = enabled ? 0 : 1;
                if (view != null)
                    view.setLoading(!enabled);
            }
        });
    }

}
