/*
 * Sends the free BPI grant request for one device id, using a path and params built once by
 * ApiUrls in the constructor. parseResponse reads nothing from the body and returns 0 when
 * isSuccess holds, null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import java.util.Map;

public class GrantBpiFreeRequest extends Response2 {

    private ApiRequest requestInfo;
    private String tag = "GrantBpiFreeEntity";

    public GrantBpiFreeRequest(String deviceId) {
        super("GrantBpiFree", 0, 0);
        requestInfo = ApiUrls.grantBpiFreeRequest(deviceId);
    }

    @Override
    public Map<String, String> getParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            return 0;
        }
        return null;
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public String getApiName() {
        return "fcmall.grant_bpi_free";
    }
}
