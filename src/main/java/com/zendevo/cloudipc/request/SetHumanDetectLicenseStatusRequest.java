/*
 * Updates a device's pedestrian detection license status on the server; both constructor strings
 * go unchanged to ApiUrls.updatePedestrianLicenseStatus, and the resulting ApiRequest is what
 * getPath and getParams return.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 
 * @description:设置人形侦测
 */
public class SetHumanDetectLicenseStatusRequest extends Response2
{
    private ApiRequest request;

    private String tag = "SetHumanDetectLicenseStatusEntity";

    public SetHumanDetectLicenseStatusRequest(String dev_id, String license_status)
    {
        super("", 0, 0);
        request = ApiUrls.updatePedestrianLicenseStatus(dev_id, license_status);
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
     * Returns Integer 0 when isSuccess accepts the reply and null otherwise; the reply body is not
     * examined.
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
        return "pedestrian_detect.updateLicenseStatus";
    }
}
