/*
 * Request that asks the server to resend the account activation email. The constructor builds an
 * ApiRequest with ApiUrls.resendActivationCodeEmail, getPath and getParams return its parts, and
 * parseResponse logs the reply and returns 0 on success or null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 重发验证邮件
 *
 *
 */
public class AccountResendEmailEntity extends Response2 {

    private final String entityName = "AccountResendEmailEntity";
    private ApiRequest descriptor;

    public AccountResendEmailEntity(String email) {
        super("UserResendEmail", 0, 0);
        this.descriptor = ApiUrls.resendActivationCodeEmail(email);
    }

    @Override
    public String getPath() {
        return descriptor.path;
    }

    @Override
    public Map<String, String> getParams() {
        return descriptor.params;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        // Logs the reply even when it is null, so failed calls still leave a trace.
        if (resultJson != null) {
            Logger.d(entityName, "getResponseValue:" + resultJson.toString());
        } else {
            Logger.d(entityName, "getResponseValue:null");
        }

        // Only 0 or null comes back; no field of the reply is read.
        if (isSuccess(resultJson)) {
            return 0;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "user.resend_activation_email";
    }
}
