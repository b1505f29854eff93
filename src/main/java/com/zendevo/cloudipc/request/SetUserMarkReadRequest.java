/*
 * Marks items read on the server for the ids carried in one string; ApiUrls.markRead builds the
 * ApiRequest whose path and params the getters return. Success is reported as Integer 0 and
 * failure as null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class SetUserMarkReadRequest extends Response2
{
    private ApiRequest request;

    private String tag = "SetUserMarkReadEntity";

    /**
     * All ids travel in a single string argument, so any joining of several ids has to happen
     * before this constructor.
     */
    public SetUserMarkReadRequest(String unique_ids)
    {
        super("", 0, 0);
        request = ApiUrls.markRead(unique_ids);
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
        return "user.mark_read";
    }
}
