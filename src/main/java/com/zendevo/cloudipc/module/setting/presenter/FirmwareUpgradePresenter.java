/*
 * Runs the cloud firmware check and the upgrade start for a base station, reporting outcomes to a
 * FirmwareUpgradeView. checkFirmwareUpdate sends the station's server address and MAC as an
 * asynchronous request, and its listener turns the first firmwareList entry into a FirmwareInfo2
 * through parseFirmwareInfo. startUpgrade sends the download link to the station's handle through
 * the NvrMethodImpl command source made in the constructor. Each callback checks the view for
 * null, so with no view the outcomes are dropped.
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
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.setting.model.FirmwareInfo2;
import com.zendevo.cloudipc.module.setting.view.FirmwareUpgradeView;
import com.zendevo.cloudipc.request.FirmwareLatestStationRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述： 固件升级
 **/
public class FirmwareUpgradePresenter {

    // region 网络通信接口定义
    private final String tag = "BSFirmwareUpgradePresenter";

    /**
     * Used only by startUpgrade; the cloud check goes through RequestManager.
     */
    private DeviceCommands dataSource;
    private FirmwareUpgradeView view;

    public FirmwareUpgradePresenter(FirmwareUpgradeView view) {
        this.view = view;
        this.dataSource = new NvrMethodImpl();
    }

    /**
     * 检查固件是否需要更新
     */
    public void checkFirmwareUpdate(final BaseStation baseStation, final Context context) {

        // The request carries only the station's server address and MAC, read at the moment of the
        // call.
        FirmwareLatestStationRequest request = new FirmwareLatestStationRequest(baseStation.getServerAddress(), baseStation.getMac());

        // Queued for later; the method returns straight away, and the view learns the outcome only
        // in this listener.
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object respData) {
                if (null != view) {
                    final JSONObject resp = (JSONObject) respData;
                    Logger.debug(tag, resp.toString());
                    // A missing or JSON-null firmwareList means the station is already current.
                    if (resp.isNull("firmwareList")) {
                        //当前最新版本
                        Logger.info(tag, "当前是最新的固件版本。");
                        view.onNoUpgrade();
                    } else {
                        try {
                            JSONArray data = resp.getJSONArray("firmwareList");
                            Logger.info(tag, "data length =" + data.length() + "（如果小于等于0 ，则不会进入准备升级固件）。");
                            // An empty list is handled like no list; for a longer list only the
                            // first entry is parsed.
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

                // The failure is logged before the view check, so it is recorded even with no view
                // attached.
                Logger.debug(tag, "firmwareUpgrade---errorCode-->" + errorCode + ",error-->"+errString);

                if (view != null) {
                    // The listing is exact: only these three codes count as no upgrade, so 10122
                    // is reported as a failed request.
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
    public void startUpgrade(final BaseStation baseStation, String downloadUri) {
        // The link goes to the whole station through its handle, with no channel or port mask.
        dataSource.upgradeFirmware(baseStation.getHandle(), downloadUri, new ResultCallback() {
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

            // Left empty, so results delivered through this form reach the view neither as started
            // nor as failed.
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
        // Always returns an object, which is only partly filled if the array is empty or a read
        // fails.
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
            // Each part defaults to empty, so if only version1 "3" is present the result is "3..."
            // with nothing between the dots.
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
            // The desc value is JSON stored as a string and is parsed again, so text that is not
            // JSON ends the parse in the catch below.
            if (!jObject.isNull("desc")) {
                String desc = jObject.getString("desc");//描述
                JSONObject dJObj = new JSONObject(desc);
                // Only the locale's country is tested: CN prefers zh and then en, while other
                // countries use en alone.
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
            // Fields read before the failure stay set, and the caller still receives the object.
            Logger.info(tag, "analyseUpgradeLink: JSONException=" + e.getMessage());
        }
        return firmwareInfo;
    }

    // endregion
}
