/*
 * Requests that a verification code be emailed for an account; the constructor fixes the first
 * ApiUrls argument at 9 and passes null and 0 for the last two.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class SendCodeEmailRequest extends Response2
{
    private ApiRequest request;

    public SendCodeEmailRequest(String account)
    {
        super("delete_account", 0, 0);
        request = ApiUrls.sendCodeEmailRequest(9, account, null, 0);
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
     * Unlike the other requests here, success yields an empty String rather than Integer 0;
     * failure still yields null.
     */
    @Override
    public Object parseResponse(JSONObject object)
    {
        if (isSuccess(object))
        {
            return "";
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "user.send_code_email_request";
    }
}
