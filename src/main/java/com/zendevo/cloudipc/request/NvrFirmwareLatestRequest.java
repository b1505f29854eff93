/*
 * Asks for the latest NVR firmware for a device model and current version, both encoded into the
 * path by ApiUrls, with no params. On success the whole response JSONObject is returned unparsed
 * for the caller to read; otherwise the result is null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import java.util.Map;

public class NvrFirmwareLatestRequest extends Response2 {

    private String path;

    public NvrFirmwareLatestRequest(String deviceModel, String nowVersion) {
        super("NVRFirmwareLatest", 0, 0);
        path = ApiUrls.nvrFirmwareLatestUrl(deviceModel, nowVersion);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return jsonObject;
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "firmware.nvr-upgrade";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
