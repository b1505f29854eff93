/*
 * Sets a switch value for a smart device through the ApiUrls builder called in the constructor,
 * using a device id, an int type and a string value. The reply maps to Integer 0 on success and
 * null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class UpdateSmartDeviceSwitchStatusRequest extends Response2
{

    private ApiRequest request;

    /**
     * The int type is passed on with no check here, so which switch it selects is decided outside
     * this class.
     */
    public UpdateSmartDeviceSwitchStatusRequest(String strdeviceid,int type,String value)
    {
        super("UpdateSmartDeviceSwitchStatusEntity", 0, 0);
        request = ApiUrls.updateAlexaAndGoogleStatus(strdeviceid, type,value);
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
        return "user_ipc_setting_v2_0.update_alexa_and_google_status";
    }
}
