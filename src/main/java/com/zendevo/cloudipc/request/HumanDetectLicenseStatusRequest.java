/*
 * Queries the license status using a key and secret placed in the URL and returns the integer in
 * data. A successful reply whose data is missing or not an integer returns 0 instead; an
 * unsuccessful reply returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取人检测的获取lincense服务
 *
 */
public class HumanDetectLicenseStatusRequest extends Response2 {

    private String url;
    private String logTag ="GetHumanDetectLicenseStatusEntity";

    public HumanDetectLicenseStatusRequest(String key, String secret) {
        super("", 0, 0);
        this.url = ApiUrls.getHumanDetectLicenseStatusUrl(key, secret);
    }


    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {
                // getInt throws when data is absent or cannot be read as a number. The catch turns
                // that into the 0 returned below.
                int status = resultJson.getInt("data");
                return status;
            } catch (Exception e) {
                Logger.e(logTag, e.getMessage());
                return 0;
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "pedestrian_detect.getLicenseStatus";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
