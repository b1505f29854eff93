/*
 * Resets an account password with a verification code. On success it updates the AppSettings
 * singleton: it stores the account, clears the logged-in flag and replaces the password with the
 * value from StrDesCipher.deriveKey, then saves through the application instance.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.util.StrDesCipher;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

public class ResetAccountPasswordRequest extends Response2
{
    private ApiRequest request;

    /**
     * Account and password are kept from the constructor only so parseResponse can write them into
     * AppSettings after the server accepts the reset.
     */
    private String account;
    private String password;

    public ResetAccountPasswordRequest(String account, String pwd, String code)
    {
        super("ResetAccountPwdEntity", 0, 0);
        request = ApiUrls.resetPassword(account, pwd, code);
        this.account = account;
        password = pwd;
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
            AppSettings settings = AppSettings.getInstance();
            settings.setAccount(account);
            // setLoggedIn(false) leaves the settings marked as logged out after a reset.
            settings.setLoggedIn(false);
            settings.setPasswordHash(StrDesCipher.deriveKey(password));
            settings.saveToPrefs(ZendevoApplication.getInstance());
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "user.resetpwd";
    }
}
