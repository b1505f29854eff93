/*
 * Request that records a firmware download for a camera. The constructor reads the camera's
 * DevInfo, splits its hardware and firmware version strings into integer parts, and builds the
 * descriptor from the product name, device ID, update type and those parts. parseResponse returns
 * the raw reply JSON on success and null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.ellara.sdk.ipc.DevInfo;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.json.JSONObject;

import java.util.Map;

/**
 * 固件下载信息的保存请求
 *
 */

public class FirmwareSaveInfoEntity extends Response2 {

    private ApiRequest descriptor;

    private IpcCamera device;

    private String productName = "";

    /**
     * Every part starts at 0 and keeps that value when readDeviceVersions stops early.
     */
    private int hardwareMajor = 0, hardwareMinor = 0, hardwareRevision = 0, hardwareBuild = 0;
    private int firmwareMajor = 0, firmwareMinor = 0, firmwareBuild = 0, firmwareSubBuild = 0;

    public FirmwareSaveInfoEntity(IpcCamera camera, int updateType) {
        super("firmwaredownloadSaveInfo", 0, 0);
        this.device = camera;
        // Has to run before the descriptor is built, because the descriptor reads the fields that
        // this call fills in.
        readDeviceVersions();
        this.descriptor = ApiUrls.saveFirmwareDownloadInfo(productName, device.getDeviceId(), updateType, hardwareMajor, hardwareRevision, hardwareBuild, firmwareMajor, firmwareMinor, firmwareBuild, firmwareSubBuild);
    }

    @Override
    public Map<String, String> getParams() {
        return descriptor.params;
    }

    @Override
    public String getPath() {
        return descriptor.path;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            return resultJson;
        } else {
            return null;
        }
    }

    private void readDeviceVersions() {
        DevInfo info = device.getDevInfo();
        this.productName = info.productName != null ? info.productName : "";
        String hardwareVersion = info.hardwareVer;

        try {
            String[] split = hardwareVersion.split("\\.");
            hardwareMajor = Integer.parseInt(split[0]);
            hardwareMinor = Integer.parseInt(split[1]);
            hardwareRevision = Integer.parseInt(split[2]);
            hardwareBuild = Integer.parseInt(split[3]);

            String[] softwareSplit = info.firmwareVer.split("\\.");
            firmwareMajor = Integer.parseInt(softwareSplit[0]);
            firmwareMinor = Integer.parseInt(softwareSplit[2]);

            if (softwareSplit[3].contains("_")) {
                // The text before "_P" or "_p" is the build and the text after the two marker
                // characters is the sub-build.
                int index = softwareSplit[3].indexOf("_P");

                if (index == -1) {
                    index = softwareSplit[3].indexOf("_p");
                }

                firmwareBuild = Integer.parseInt(softwareSplit[3].substring(0, index));
                firmwareSubBuild = Integer.parseInt(softwareSplit[3].substring(index+2));
            } else {
                firmwareBuild = Integer.parseInt(softwareSplit[3]);
                firmwareSubBuild = 0;
            }
        } catch (Exception e) {
            // A null version string, too few segments or a non-numeric part ends parsing here.
            // Fields already set keep their values and the rest stay 0, so the request is still
            // built.
            Logger.e("FirmwareSaveInfoEntity", e.getMessage());
        }
    }

    @Override
    public String getApiName() {
        return "firmware.save_download_info";
    }
}
