/*
 * Shares a device with another account: ApiUrls.shareDevice builds the path and params from the
 * device id and account, and the getters return them unchanged.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ShareDeviceRequest extends Response2
{
    private ApiRequest request;
    
    public ShareDeviceRequest(String deviceId, String account)
    {
        super("", 0, 0);
        request = ApiUrls.shareDevice(deviceId, account);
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
     * Integer 0 when isSuccess accepts the reply, null otherwise; nothing from the body is
     * returned.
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
        return "share-device.share";
    }
}
