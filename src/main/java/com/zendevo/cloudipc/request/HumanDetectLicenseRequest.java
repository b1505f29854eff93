/*
 * Requests a human-detection license for a device, sending the id, key and secret through the
 * ApiRequest built in the constructor. The return type varies with the reply. When data exists it
 * returns the license String, which is empty if data has no license. A successful reply without
 * data, or one that fails to parse, returns the Integer 0, and an unsuccessful reply returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取人检测的get license ky
 *
 */
public class HumanDetectLicenseRequest extends Response2 {

    private ApiRequest request;
    private String logTag ="GetHumanDetectLicenseEntity";

    public HumanDetectLicenseRequest(String devId, String deviceKey, String deviceSecret) {
        super("", 0, 0);
        this.request = ApiUrls.getHumanDetectLicenseRequest(devId, deviceKey, deviceSecret);
    }


    @Override
    public String getPath() {
        return request.path;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {
                if (!resultJson.isNull("data")) {
                    JSONObject data = resultJson.getJSONObject("data");
                    String license = "";
                    if (!data.isNull("license"))
                        license = data.getString("license");
                    // An empty string here means data was present but held no license. The 0
                    // returned below means data was absent or unreadable.
                    return license;
                }
            } catch (Exception e) {
                Logger.e(logTag, e.getMessage());
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "pedestrian_detect.license";
    }
}
