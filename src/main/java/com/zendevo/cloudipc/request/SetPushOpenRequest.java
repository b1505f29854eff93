/*
 * Turns push notifications on for a token: ApiUrls.openPush builds the ApiRequest once, and the
 * overridden getters read its path and params. parseResponse maps success to Integer 0 and
 * anything else to null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * @description: 设置推送打开
 */
public class SetPushOpenRequest extends Response2
{
    private ApiRequest request;

    private String tag = "SetPushOpenEntity";

    public SetPushOpenRequest(String token)
    {
        super("SetPushOpenEntity", 0, 0);
        request = ApiUrls.openPush(token);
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
     * Only isSuccess decides the outcome; no field of the reply is read.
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
        return "push.open";
    }
}
