/*
 * Asks the server to resend an account activation email and checks the reply in two layers:
 * isSuccess on the outer object, then a success flag inside the "data" field, which arrives as a
 * JSON string and is parsed a second time. Integer 0 is returned only when both checks pass.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ResendActivationEmailRequest extends Response2
{
    private ApiRequest request;

    private String tag = "RegistResendEmailEntity";

    public ResendActivationEmailRequest(String account)
    {
        super("UserResendEmail", 0, 0);
        request = ApiUrls.resendActivationEmail(account);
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
            try
            {
                // getString throws if "data" is missing, which lands in the catch and gives null;
                // an empty string skips parsing and also gives null.
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data))
                {
                    JSONObject json = new JSONObject(data);
                    // Example: data "{\"success\":false}" parses but fails here, so null is
                    // returned without any log line.
                    if (json.getBoolean("success"))
                    {
                        return 0;
                    }
                }
            }
            catch (Exception e)
            {
                Logger.e(tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "user.resend_activation_email";
    }
}
