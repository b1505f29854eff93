/*
 * Sets how long a device share lasts, from a device id and a number, and reads back a numeric
 * "data" value from the reply.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class SetCameraShareExpireTimeRequest extends Response2
{
    private ApiRequest request;

    public SetCameraShareExpireTimeRequest(String devId, int expnum)
    {
        super("", 0, 0);
        request = ApiUrls.setupShareExpireTime(devId, expnum);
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
     * On success the result is the "data" long, or 0L when "data" is null or absent; on a parse
     * error it becomes Integer 0 rather than a Long; any non-success reply leaves it null.
     */
    @Override
    public Object parseResponse(JSONObject object)
    {
        Object result = null;
        if (isSuccess(object))
        {
            try
            {
                if (!object.isNull("data"))
                {
                    // A non-numeric "data", such as a JSON object, makes getLong throw and drops
                    // into the catch.
                    result = object.getLong("data");
                }
                else
                {
                    result = 0L;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.e("SetCameraShareExpiretimeEntity", e.getMessage());
                result = 0;
            }
        }
        return result;
    }

    @Override
    public String getApiName()
    {
        return "share-device.setup-expiretime";
    }
}
