/*
 * Updates a smart device's name and region on the server; the three constructor strings go to
 * ApiUrls.updateSmartDeviceNameAndRegion, whose ApiRequest supplies path and params.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class UpdateSmartDeviceConfigRequest extends Response2
{
    private ApiRequest request;

    @SuppressWarnings("unused")
    private String tag = "UpdateSmartDeviceConfigEntity";

    /**
     * The argument order here is name, device id, region, and they are passed to ApiUrls in that
     * same order, so the compiler does not catch swapped strings.
     */
    public UpdateSmartDeviceConfigRequest(String name, String deviceid, String region)
    {
        super("UpdateAlexaDeviceNameEntity", 0, 0);
        request = ApiUrls.updateSmartDeviceNameAndRegion(name, deviceid, region);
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
    public String getPath()
    {
        return request.path;
    }

    @Override
    public String getApiName()
    {
        return "user_ipc_setting_v2_0.update_smart_device_name_and_region";
    }
}
