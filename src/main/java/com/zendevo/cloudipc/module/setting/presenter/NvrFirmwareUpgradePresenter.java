/*
 * Finds and starts firmware upgrades for an NVR. When the device has no firmware version info yet,
 * loadFirmwareVersion first runs two SDK requests. queryCloudFirmware then asks the server through
 * RequestManager for a newer build, sending the product name and a hardware_firmware version
 * string. A build found on the server is parsed into FirmwareInfo2 by parseUpgradeInfo, which
 * picks the description language from the Context's locale, and is passed to the
 * DeviceSettingsView. startFirmwareUpgrade sends the chosen download address to the device. The
 * view is set by attachView, and every callback skips it while it is null.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ExtendedCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl2;
import com.zendevo.cloudipc.common.sdk.ResponseCallback;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.view.DeviceSettingsView;
import com.zendevo.cloudipc.request.NvrFirmwareLatestRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description nvr固件升级的逻辑处理
 */

public class NvrFirmwareUpgradePresenter {

    private DeviceSettingsView view;
    /**
     * An NvrMethodImpl2, used through the ExtendedCommands interface for every device-side call.
     */
    private ExtendedCommands requester;
    /**
     * Used only to read the current locale when choosing the description language.
     */
    private Context context;

    private final String tag = "NVRFirmwareUpgradePresenter";

    public NvrFirmwareUpgradePresenter(Context context) {
        requester = new NvrMethodImpl2();
        this.context = context;
    }

    public void attachView(DeviceSettingsView view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }

    public void loadFirmwareVersion(final NvrDevice nvr) {
        // nvr must be non-null. Without login info, the two requester calls run in order, and
        // queryCloudFirmware runs only after both succeed because it reads getFirmwareVersionInfo(). Any
        // failure along the way ends in view.onSave().
        if (nvr.getFirmwareVersionInfo() == null) {
            Logger.debug(tag, "loadFirmwareVersion loginNVR 1:");
            // getDeviceInfo is started only from this success hook, so the two device calls never
            // overlap.
            requester.getProductAllInfo(nvr, new ResponseCallback() {
                @Override
                public void onResponse(Object data) {
                    Logger.debug(tag, "loadFirmwareVersion loginNVR succ:");
                    requester.getDeviceInfo((DeviceBase) nvr, new ResponseCallback() {
                        @Override
                        public void onResponse(Object data) {
                            Logger.debug(tag, "loadFirmwareVersion getDevInfo succ:");
                            queryCloudFirmware(nvr);
                        }

                        @Override
                        public void onResponse(Object data, int errCode) {
                            Logger.debug(tag, "loadFirmwareVersion getDevInfo fail 1:");
                            if (view != null) {
                                view.onSave();
                            }
                        }

                        @Override
                        public void onError(Object data, int errCode) {
                            Logger.debug(tag, "loadFirmwareVersion getDevInfo fail 2:");
                            if (view != null) {
                                view.onSave();
                            }
                        }
                    });
                }

                @Override
                public void onResponse(Object data, int errCode) {
                    Logger.debug(tag, "loadFirmwareVersion loginNVR fail 1:" + errCode);
                    if (view != null) {
                        view.onSave();
                    }
                }

                @Override
                public void onError(Object data, int errCode) {
                    Logger.debug(tag, "loadFirmwareVersion loginNVR fail 2:");
                    if (view != null) {
                        view.onSave();
                    }
                }
            });
        } else {
            // When version info is already cached, both device calls are skipped and the method
            // goes straight to the server query.
            queryCloudFirmware(nvr);
        }
    }

    /**
     * 查询服务器中的 固件信息
     */
    private void queryCloudFirmware(final NvrDevice nvr) {
        // The version joins hardware and firmware versions with "_", e.g. hardware 2.1 and firmware 1.3 give "2.1_1.3".
        // getFirmwareVersionInfo() must be non-null by this point.
        String firmwareVer = nvr.getFirmwareVersionInfo().hardwareVersion + "_" + nvr.getFirmwareVersionInfo().firmwareVersion;
        Logger.debug(tag, "NVRFirmwareUpgradeEntity> currVersion:" + firmwareVer);
        NvrFirmwareLatestRequest entity = new NvrFirmwareLatestRequest(
                nvr.getFirmwareVersionInfo().productName, firmwareVer);
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response2, Object data) {
                // The success payload is cast to JSONObject. A missing or JSON-null "firmware" key
                // means the server offers no newer build, and the view gets onLoad.
                JSONObject jo = (JSONObject) data;
                Logger.debug(tag, "NVRFirmwareUpgradeEntity> " + jo.toString());
                if (jo.isNull("firmware")) {
                    Logger.info(tag, "当前是最新的固件版本。");// Current is Latest version......
                    if (view != null) {
                        view.onLoad();
                    }
                } else {
                    try {
                        // getJSONObject throws JSONException when "firmware" is not an object.
                        // That lands in the catch below, which also ends in onLoad.
                        JSONObject firmwareInfo = jo.getJSONObject("firmware");
                        Logger.info(tag, "datalength =" + firmwareInfo.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                        if (firmwareInfo != null) {
                            // parseUpgradeInfo returns a FirmwareInfo2 even for an empty object,
                            // so the view can receive an info with no fields set.
                            FirmwareInfo2 firmwareVersion = parseUpgradeInfo(firmwareInfo);
                            if (view != null) {
                                view.showDeviceConfig(firmwareVersion);
                            }
                        } else {
                            Logger.debug(tag, "升级路径有误。");//Upgrade dowmloadLink_error
                            if (view != null) {
                                view.onLoad();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Logger.error(tag, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                        if (view != null) {
                            view.onLoad();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 response2, int errorCode, String error) {
                Logger.debug(tag, "firmwareUpgrade---errorCode-->" + errorCode + ",error-->" + error);

                // Without a view there is nothing to report, so the error is only logged.
                if (view == null) {
                    return;
                }

                // Server error codes map onto view calls: 10120 and 10123 give onLoad, 10121 and
                // 10122 give showLoading, and any other code gives onSave.
                switch (errorCode) {
                    case 10120:
                        view.onLoad();
                        break;
                    case 10121:
                    case 10122:
                        view.showLoading();
                        break;
                    case 10123:
                        view.onLoad();
                        break;
                    default:
                        view.onSave();
                        break;
                }
            }
        }, entity).build());
    }

    /**
     * 开始进行固件升级
     *
     * @param upgradeUrl 固件升级地址
     */
    public void startFirmwareUpgrade(NvrDevice nvr, String upgradeUrl) {
        // A null device or an empty or null URL returns without any callback, so the view is not
        // told.
        if (nvr == null || TextUtils.isEmpty(upgradeUrl)) {
            return;
        }
        // The URL is passed on unchanged, together with a fixed 0 argument. Success hides the
        // loading state, and both failure hooks call showFailure.
        requester.startFirmwareUpgrade(nvr, 0, upgradeUrl, new ResponseCallback() {
            @Override
            public void onResponse(Object data) {
                if (view != null) {
                    view.hideLoading();
                }
            }

            @Override
            public void onResponse(Object data, int errCode) {
                if (view != null) {
                    view.showFailure();
                }
            }

            @Override
            public void onError(Object data, int errCode) {
                if (view != null) {
                    view.showFailure();
                }
            }
        });
    }

    /**
     * 解析固件升级信息
     */
    private FirmwareInfo2 parseUpgradeInfo(JSONObject json) {
        FirmwareInfo2 info = new FirmwareInfo2();
        // An empty object yields a FirmwareInfo2 with every field left at its default.
        if (json.length() <= 0) {
            return info;
        }
        try {
            if (!json.isNull("downloadUri")) {
                // The download address is stored Base64-encoded on a single line (NO_WRAP), not as
                // plain text. The bytes come from getBytes() with the platform default charset, so
                // readers of downloadUri get the encoded form.
                info.downloadUri = Base64.encodeToString(json.getString("downloadUri").getBytes(), Base64.NO_WRAP);
            }
            if (!json.isNull("name")) {
                info.name = json.getString("name"); // 版本名称
            }
            if (!json.isNull("version")) {
                info.versionCode = json.getString("version"); // 版本号
            }
            if (!json.isNull("desc")) {
                String desc = json.getString("desc"); // 更新说明
                // The "desc" value is itself a JSON string holding per-language texts, so it is
                // parsed a second time.
                JSONObject descJson = new JSONObject(desc);
                // Only a country of "CN" counts as Chinese, and it prefers "zh" with "en" as
                // fallback. Any other country takes only "en" and leaves description unset when
                // "en" is missing.
                boolean isChinese = context.getResources().getConfiguration().locale.getCountry().equals("CN");
                if (isChinese) {
                    if (!descJson.isNull("zh")) {
                        info.description = descJson.getString("zh");
                    } else if (!descJson.isNull("en")) {
                        info.description = descJson.getString("en");
                    }
                } else {
                    if (!descJson.isNull("en")) {
                        info.description = descJson.getString("en");
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error stops at the failing field. Fields set before it are kept, and the
            // partial info is still returned.
            Logger.info(tag, "analyseUpgradeLink: JSONException=" + e.getMessage());
        }
        return info;
    }
}
