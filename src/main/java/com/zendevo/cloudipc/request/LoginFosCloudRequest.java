/*
 * Logs in with an account and password against the given zone and, on success, stores the session
 * in AppSettings, preferences and global flags, then stores the encrypted credentials with
 * auto-login enabled. The order matters: the account is set first, then saveAccountInfo parses
 * "data" and persists it, and saveCredentials runs only if that finished without throwing. A parse
 * failure returns null after the account has already been set, and the credentials are not saved.
 */
package com.zendevo.cloudipc.request;

import android.content.Context;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.util.StrDesCipher;

import java.util.Map;

public class LoginFosCloudRequest extends Response2 {

    private Context context;
    private ApiRequest requestInfo;
    /**
     * Kept after the request is built because saveAccountInfo derives a key from the password and
     * saveCredentials encrypts both values.
     */
    private String account;
    private String password;

    public LoginFosCloudRequest(Context act, String account, String password, DomainSuffix zone) {
        super("LoginFosCloud", 0, 0);
        this.context = act;
        this.account = account;
        this.password = password;
        requestInfo = ApiUrls.loginRequest(account, password, zone);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getParams() {
        // 获取请求所需要的头部信息
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        // 请求成功
        if (isSuccess(jsonObject)) {
            // 保存数据到内存
            AppSettings.getInstance().setAccount(account);
            try {
                saveAccountInfo(jsonObject);
            } catch (Exception e) {
                Logger.e("LoginFosCloudEntity", e.getMessage());
                return null;
            }
        } else {
            return null;
        }
        // Reached only when isSuccess held and saveAccountInfo completed.
        saveCredentials();
        return 0;
    }

    /**
     * 保存账号相关信息到内存（SharedPreferences）
     */
    private void saveAccountInfo(org.json.JSONObject jsonObject) throws org.json.JSONException {
        org.json.JSONObject dataObj = jsonObject.getJSONObject("data");
        // Defaults when keys are absent or null: empty strings, betaStatus "0" and expiresIn -1.
        String openId = "", accessToken = "", refreshToken = "", betaStatus = "0", nickname = "", country = "";
        int expiresIn = -1;
        if (!dataObj.isNull("openId")) {
            openId = dataObj.getString("openId");
        }
        if (!dataObj.isNull("accessToken")) {
            accessToken = dataObj.getString("accessToken");
        }
        if (!dataObj.isNull("refreshToken")) {
            refreshToken = dataObj.getString("refreshToken");
        }
        // 过期时间
        if (!dataObj.isNull("expiresIn")) {
            expiresIn = dataObj.getInt("expiresIn");
        }
        // 获取用户是否为beta状态
        if (!dataObj.isNull("betaStatus")) {
            betaStatus = dataObj.getString("betaStatus");
        }
        if (!dataObj.isNull("country")) {
            country = dataObj.getString("country");
        }
        if (!dataObj.isNull("nickname")) {
            nickname = dataObj.getString("nickname");
        }
        AppSettings appSettings = AppSettings.getInstance();
        // Values go to these setters as written: refreshToken to setSessionKey, expiresIn to
        // setLoginType, betaStatus to setVideoQuality and nickname to setPhoneNumber; code reading
        // those fields later gets these values.
        appSettings.setOpenId(openId);
        appSettings.setAccessToken(accessToken);
        appSettings.setSessionKey(refreshToken);
        appSettings.setLoginType(expiresIn);
        appSettings.setLoggedIn(true);
        appSettings.setVideoQuality(betaStatus);
        appSettings.setPhoneNumber(nickname);
        // Stores a key derived from the password by StrDesCipher.deriveKey, not the password
        // itself.
        appSettings.setPasswordHash(StrDesCipher.deriveKey(password));
        appSettings.setCountryCode(country);
        // Saved after all setters so the persisted copy includes every value set above.
        appSettings.saveToPrefs(context);
        DatabaseOps.loadAccountInfo(account);
        new AppPreferences(context).setLoginState(true);
        AppGlobals.isLoggedIn = true;
    }

    private void saveCredentials() {
        // 保存账号和密码
        String account2Set = StrDesCipher.encrypt(account);
        String password2Set = StrDesCipher.encrypt(password);
        new AppPreferences(context).setUserName(account2Set);
        new AppPreferences(context).savePassword(password2Set);
        new AppPreferences(context).setAutoLogin(true);
    }

    @Override
    public String getApiName() {
        return "authorize";
    }
}
