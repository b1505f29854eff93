/*
 * Request that fetches the signed-in user's account data and copies it into the AppSettings
 * singleton. parseResponse reads each field from "data" and writes it only when present and
 * non-empty, so stored values are kept for fields the reply leaves out. It returns 0 when all
 * fields are processed and null on failure.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.CommonUtils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取账号信息
 *
 */
public class GetAccountInfoEntity extends Response2 {

    private String url;


    public GetAccountInfoEntity() {
        super("GetAccountInfo", 0, 0);
        // The URL is taken once at construction and used as the path, with no parameters.
        this.url = ApiUrls.getUserInfoUrl();
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {
                // Results go straight into the shared AppSettings; nothing about the user is
                // returned.
                AppSettings appSettings = AppSettings.getInstance();
                JSONObject jsonObject = resultJson.getJSONObject("data");

                if (!jsonObject.isNull("username")) {
                    String userName = jsonObject.getString("username");

                    if (!TextUtils.isEmpty(userName)) {
                        appSettings.setAccount(userName);
                    }
                }

                if (!jsonObject.isNull("nickname")) {
                    // The "nickname" field is stored with setPhoneNumber.
                    String phoneNumber = jsonObject.getString("nickname");

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        appSettings.setPhoneNumber(phoneNumber);
                    }
                }

                if (!jsonObject.isNull("name")) {
                    // The "name" field is stored with setVerifyCode.
                    String pincode = jsonObject.getString("name");

                    if (!TextUtils.isEmpty(pincode)) {
                        appSettings.setVerifyCode(pincode);
                    }
                }

                if (!jsonObject.isNull("gender")) {
                    int type = jsonObject.getInt("gender");

                    // A gender of 0 is ignored, so the account type is written only for non-zero
                    // values.
                    if (type != 0) {
                        appSettings.setAccountType(type);
                    }
                }

                if (!jsonObject.isNull("phoneNo")) {
                    // The "phoneNo" field is stored with setAuthCode.
                    String authCode = jsonObject.getString("phoneNo");

                    if (!TextUtils.isEmpty(authCode)) {
                        appSettings.setAuthCode(authCode);
                    }

                }

                // In the com region videoQuality is always written, so a reply without betaStatus
                // resets it to "0". The country code is written whenever present, even when empty.
                if (CommonUtils.isComRegion()) {
                    String videoQuality = "0";

                    if (!jsonObject.isNull("betaStatus")) {
                        videoQuality = jsonObject.getString("betaStatus");
                    }

                    if (!jsonObject.isNull("country")) {
                        String countryCode = jsonObject.getString("country");
                        appSettings.setCountryCode(countryCode);
                    }

                    appSettings.setVideoQuality(videoQuality);
                }

                // The "ipCountry" field is stored with setLastMessage when non-empty.
                if (!jsonObject.isNull("ipCountry")) {
                    String lanCode = jsonObject.getString("ipCountry");

                    if (!TextUtils.isEmpty(lanCode)) {
                        appSettings.setLastMessage(lanCode);
                    }
                }

                if (!jsonObject.isNull("subscribeEdm")) {
                    // Only a value of 1 sets the session active; 0 never clears a flag that was
                    // set earlier.
                    boolean sessionActive = jsonObject.getInt("subscribeEdm") == 1;

                    if (sessionActive) {
                        appSettings.setSessionActive(true);
                    }
                }

                // If parsing throws partway, the fields written so far stay in AppSettings and the
                // method returns null.
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("GetAccountInfoEntity", e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "user.get_user_info";
    }
}
