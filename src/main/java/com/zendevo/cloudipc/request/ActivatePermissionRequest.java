/*
 * Builds and parses a server call that activates a permission for a device: the constructor picks
 * which ApiUrls builder fills the ApiRequest, and getPath and getParams read it back unchanged.
 * Success maps to Integer 0 and any other reply to null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ActivatePermissionRequest extends Response2
{
    private ApiRequest request;

    public ActivatePermissionRequest(String deviceId, String name)
    {
        super("ActivePermission", 0, 0);
        request = ApiUrls.activatePermission(deviceId, name);
    }

    /**
     * This form passes the token through activatePermissionWithException and gives the parent an
     * empty name instead of "ActivePermission".
     */
    public ActivatePermissionRequest(String deviceId, String name, String token)
    {
        super("", 0, 0);
        request = ApiUrls.activatePermissionWithException(deviceId, name, token);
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
        return "permission.active";
    }
}
