/*
 * Logs in through a third-party account. On a successful reply it copies the returned session
 * fields into the AppSettings singleton, saves them with the stored Context, and marks the app as
 * logged in through AppPreferences and AppGlobals. The Context kept by the constructor is used for
 * that later save, so it must still be usable when parseResponse runs.
 */
package com.zendevo.cloudipc.request;

import android.content.Context;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ThirdPartLoginRequest extends Response2
{
    private ApiRequest request;

    private String tag = "ThirdPartLoginEntity";

    private Context context;

    public ThirdPartLoginRequest(Context context, Map<String, String> params)
    {
        super("ThirdPartLoginEntity", 0, 0);
        this.context = context;
        request = ApiUrls.thirdPartyLogin(params);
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
            saveUserInfo(object);
            return 0;
        }
        return null;
    }

    /**
     * Each optional field in "data" falls back to a default when null or missing: empty strings
     * for openId and the tokens, "0" for betaStatus, and -1 for the int from expiresIn. A missing
     * "data" object throws before any setting is written.
     */
    private void saveUserInfo(JSONObject object)
    {
        String openid, accesstoken, refreshtoken, beta_status, country_code;
        int logintype = -1;
        try
        {
            JSONObject data = object.getJSONObject("data");
            if (!data.isNull("openId"))
            {
                openid = data.getString("openId");
            }
            else
            {
                openid = "";
            }
            if (!data.isNull("accessToken"))
            {
                accesstoken = data.getString("accessToken");
            }
            else
            {
                accesstoken = "";
            }
            if (!data.isNull("refreshToken"))
            {
                refreshtoken = data.getString("refreshToken");
            }
            else
            {
                refreshtoken = "";
            }
            if (!data.isNull("expiresIn"))
            {
                // The int under "expiresIn" is what later reaches setLoginType; if absent, it
                // stays -1.
                logintype = data.getInt("expiresIn");
            }
            if (!data.isNull("betaStatus"))
            {
                beta_status = data.getString("betaStatus");
            }
            else
            {
                beta_status = "0";
            }
            if (!data.isNull("country"))
            {
                country_code = data.getString("country");
            }
            else
            {
                country_code = "";
            }

            AppSettings mSettings = AppSettings.getInstance();
            mSettings.setOpenId(openid);
            // The account is written as empty on this login path, and the refresh token goes into
            // the session key slot.
            mSettings.setAccount("");
            mSettings.setAccessToken(accesstoken);
            mSettings.setSessionKey(refreshtoken);
            mSettings.setLoginType(logintype);
            mSettings.setLoggedIn(true);
            // betaStatus is what lands in the video quality setting, defaulting to "0".
            mSettings.setVideoQuality(beta_status);
            mSettings.setCountryCode(country_code);
            mSettings.saveToPrefs(context);

            // These two setters run after the saveToPrefs call, so they change the singleton after
            // that save was requested.
            mSettings.setPasswordHash("");
            mSettings.setRegion(DomainSuffix.CN);

        }
        catch (JSONException je)
        {
            Logger.e(tag, je.getMessage());
        }
        // This runs outside the try, so the third-party flag and AppGlobals.isLoggedIn are set
        // even when reading "data" threw.
        AppPreferences mAppPreferences = new AppPreferences(context);
        mAppPreferences.setThirdPartyLogin(true);
        AppGlobals.isLoggedIn = true;
    }

    @Override
    public String getApiName()
    {
        return "authorize_for_thirdparty";
    }
}
