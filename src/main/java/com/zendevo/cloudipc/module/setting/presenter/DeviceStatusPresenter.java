/*
 * Checks the cloud for newer firmware for one device, starts a channel firmware upgrade, and reads
 * a device's battery and Wi-Fi values, reporting each outcome to a FirmwareUpgradeView.
 * checkFirmwareUpdate queues an asynchronous request, and its listener turns the first
 * firmwareList entry into a FirmwareInfo2 through parseFirmwareInfo. startUpgrade and
 * fetchDeviceStatus use the NvrMethodImpl command source made in the constructor. Every callback
 * checks the view for null, so with no view the firmware outcomes are dropped, while
 * fetchDeviceStatus still writes its readings into the BpiInfo.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.DeviceCommands;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.device.IntPair;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.request.FirmwareLatestDeviceRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 固件升级
 **/
public class DeviceStatusPresenter {

    // region 网络通信接口定义
    private final String tag = "BSFirmwareUpgradePresenter";

    /**
     * Used by startUpgrade and fetchDeviceStatus; the cloud check goes through RequestManager
     * instead.
     */
    private DeviceCommands dataSource;
    private FirmwareUpgradeView view;

    public DeviceStatusPresenter(FirmwareUpgradeView view) {
        this.view = view;
        this.dataSource = new NvrMethodImpl();
    }

    /**
     * 检查固件是否需要更新
     */
    public void checkFirmwareUpdate(final BpiInfo bpiInfo, final Context context) {

        FirmwareLatestDeviceRequest request = new FirmwareLatestDeviceRequest(bpiInfo);

        // The request is queued and answered later on this listener; the method returns at once,
        // so the view hears the result only through the callbacks below.
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object respData) {
                if (null != view) {
                    final JSONObject resp = (JSONObject) respData;
                    Logger.debug(tag, resp.toString());
                    // isNull is true both when firmwareList is absent and when it is JSON null,
                    // and either case is taken as already up to date.
                    if (resp.isNull("firmwareList")) {
                        //当前最新版本
                        Logger.info(tag, "当前是最新的固件版本。");
                        view.onNoUpgrade();
                    } else {
                        try {
                            JSONArray data = resp.getJSONArray("firmwareList");
                            Logger.info(tag, "data length =" + data.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                            // Only a non-empty list counts as an upgrade, and parseFirmwareInfo
                            // reads just its first element, so any extra entries are ignored.
                            if (data.length() > 0) {
                                FirmwareInfo2 firmwareInfo = parseFirmwareInfo(data, context);
                                view.onUpgradeAvailable(firmwareInfo);
                            } else {
                                //失败
                                Logger.debug(tag, "升级路径有误。");
                                view.onNoUpgrade();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Logger.error(tag, "getFirmwareVersionFromCloud JSONException err:" + e.getMessage());
                            view.onNoUpgrade();
                        }
                    }
                }
            }

            @Override
            public void onResponseFailed(Response2 response, final int errorCode, String errString) {

                if (view != null) {
                    // Codes 10120, 10121 and 10123 end as no upgrade; every other code, 10122
                    // included, goes to onRequestFailed, so another no-upgrade code needs its own
                    // case here.
                    switch (errorCode) {
                        case 10120:
                            view.onNoUpgrade();
                            break;
                        case 10121:
                            view.onNoUpgrade();
                            break;
                        case 10123:
                            view.onNoUpgrade();
                            break;
                        default:
                            view.onRequestFailed();
                            break;
                    }
                }
            }
        },request).build());
    }

    /**
     * 开始固件升级流程
     */
    public void startUpgrade(int channel, int portIdx,String downloadUri) {

        // bitMask turns the port index into a one-bit mask, so portIdx 2 sends 4 and each call
        // selects a single port.
        dataSource.upgradeChannelFirmware(channel, downloadUri, bitMask(portIdx), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                if (view != null) {
                    view.onUpgradeStarted(0);
                }
            }

            @Override
            public void onError(Object error, int errorCode) {
                if (view != null) {
                    view.onUpgradeFailed();
                }
            }

            // This two-argument success form does nothing, so a result delivered through it
            // reaches the view neither as started nor as failed.
            @Override
            public void onSuccess(Object data, int errno) {

            }
        });
    }
    //endregion


    // region 固件升级业务逻辑实现
    /**
     * 解析固件升级路径信息包
     */
    private FirmwareInfo2 parseFirmwareInfo(JSONArray data, Context context) {
        // Never returns null: an empty array, or a JSON error partway through, yields an object
        // holding only the fields set so far.
        FirmwareInfo2 firmwareInfo = new FirmwareInfo2();
        if (data.length() <= 0) {
            return firmwareInfo;
        }
        JSONObject jObject = (JSONObject) data.opt(0);
        try {
            if (!jObject.isNull("type"))
                firmwareInfo.type = jObject.getInt("type");
            if (!jObject.isNull("downloadUri"))
                firmwareInfo.downloadUri = jObject.getString("downloadUri");//固件下载链接
            // Missing version parts stay empty but their dots remain: version1 "2", version2 "1"
            // and version4 "7" with version3 absent give "2.1..7".
            String major = "";
            String minor = "";
            String patch = "";
            String debug = "";
            String p = "";
            if (!jObject.isNull("version1"))
                major = jObject.getString("version1");
            if (!jObject.isNull("version2"))
                minor = jObject.getString("version2");
            if (!jObject.isNull("version3"))
                patch = jObject.getString("version3");
            if (!jObject.isNull("version4"))
                debug = jObject.getString("version4");
            if (!jObject.isNull("patchVersion"))
                p = jObject.getString("patchVersion");
            if (firmwareInfo.type == 3 && !TextUtils.isEmpty(p)) {
                firmwareInfo.version = major + "." + minor + "." + patch + "." + debug + "_p" + p;
            } else {
                firmwareInfo.version = major + "." + minor + "." + patch + "." + debug;
            }
            if (!jObject.isNull("name"))
                firmwareInfo.name = jObject.getString("name");//固件名称
            // desc holds JSON text inside a string, so it is parsed a second time to pick the zh
            // or en entry.
            if (!jObject.isNull("desc")) {
                String desc = jObject.getString("desc");//描述
                JSONObject dJObj = new JSONObject(desc);
                // A locale with country CN takes zh and falls back to en; every other country
                // reads only en, and description stays unset when en is missing.
                if (context.getResources().getConfiguration().locale.getCountry().equals("CN")) {//中文字段
                    if (!dJObj.isNull("zh")) {
                        firmwareInfo.description = dJObj.getString("zh");
                    } else if (!dJObj.isNull("en")) {//英文字段
                        firmwareInfo.description = dJObj.getString("en");
                    }
                } else {
                    if (!dJObj.isNull("en")) {
                        firmwareInfo.description = dJObj.getString("en");
                    }
                }
            }
        } catch (JSONException e) {
            // The whole block shares this catch, so a desc that is not valid JSON keeps the type,
            // link, version and name already read and loses only the description.
            Logger.info(tag, "analyseUpgradeLink: JSONException=" + e.getMessage());
        }
        return firmwareInfo;
    }

    /**
     * Java uses only the low five bits of an int shift count, so index 0 gives 1, index 3 gives 8
     * and index 32 wraps back to 1.
     */
    private int bitMask(int index){
        return 1 << index;
    }
    // endregion


    public void fetchDeviceStatus(int channel, final BpiInfo bpiInfo) {

        // Maps "status" to first, "level" to second and "wifiLevel" to the Wi-Fi level. Keys
        // that are absent keep the IntPair defaults, and wifiLevel falls back to 0.
        dataSource.getMotionConfig( channel, bpiInfo.getIndex(), new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // A null response changes nothing and sends no view callback, not even
                // onRequestFailed.
                if (null != response) {
                    IntPair pair = new IntPair();
                    JSONObject respData = (JSONObject) response;
                    // This starts at 0 on each call, so a missing wifiLevel replaces any earlier
                    // reading on bpiInfo.
                    int wifiLevel = 0;
                    try {
                        if (!respData.isNull("level")){
                            pair.setSecond(respData.getInt("level"));
                        }
                        if (!respData.isNull("status")){
                            pair.setFirst(respData.getInt("status"));
                        }
                        if (!respData.isNull("wifiLevel")){
                            wifiLevel = respData.getInt("wifiLevel");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // onStatusUpdated carries no values, so the new readings are available only on
                    // this BpiInfo, which is written even when the view is null.
                    bpiInfo.setBattery(pair);
                    bpiInfo.setWifiLevel(wifiLevel);
                    if (view != null) {
                        view.onStatusUpdated();
                    }
                }
            }

            @Override
            public void onError(Object error, int errorCode) {
                // An error leaves the earlier battery and Wi-Fi values on bpiInfo in place.
                if (view != null) {
                    view.onRequestFailed();
                }
            }

            @Override
            public void onSuccess(Object data, int errno) {

            }
        });
    }
}
