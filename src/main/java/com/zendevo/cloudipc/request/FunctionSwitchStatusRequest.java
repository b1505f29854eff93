/*
 * Fetches the function switch status and hands the reply's data object back to the caller without
 * parsing it. An unsuccessful reply, or a data field that is missing or null, returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取双控开关信息
 *
 */
public class FunctionSwitchStatusRequest extends Response2 {

    private String url;
    private String logTag ="GetDoubleSwitchStatusEntity";

    public FunctionSwitchStatusRequest() {
        super("get_function_switch_status", 0, 0);
        url = ApiUrls.getFunctionSwitchStatusUrl();
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)){
            try {
                if (!resultJson.isNull("data")) {
                    JSONObject data = resultJson.getJSONObject("data");
                    // The caller receives the JSONObject held inside resultJson and must read its
                    // keys itself.
                    return data;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "function_switch.get_function_switch_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
