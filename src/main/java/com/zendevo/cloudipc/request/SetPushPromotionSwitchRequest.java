/*
 * Sends an integer status through ApiUrls.switchPopup, reported under the API name
 * function_banlist.switch_popup; path and params come from the ApiRequest built in the
 * constructor.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * @description: 设置推送开关
 */
public class SetPushPromotionSwitchRequest extends Response2
{
    private ApiRequest request;

    private String tag = "SetPushPromotionSwitchEntity";

    /**
     * The status int reaches ApiUrls.switchPopup with no range check here.
     */
    public SetPushPromotionSwitchRequest(int status)
    {
        super("", 0, 0);
        request = ApiUrls.switchPopup(status);
    }

    @Override
    public String getPath()
    {
        return request.path;
    }

    @Override
    public Map<String, String> getParams()
    {
        return request.params;
    }

    /**
     * Integer 0 on success, null otherwise.
     */
    @Override
    public Object parseResponse(JSONObject object)
    {
        if (isSuccess(object))
        {
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "function_banlist.switch_popup";
    }
}
