package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.util.CommonUtils;

import org.a.c_2;

import java.util.Map;

/**
 * 获取账号信息
 *
 */
public class GetAccountInfoEntity extends Response2 {

    private String url;


    public GetAccountInfoEntity() {
        super("GetAccountInfo", 0, 0);
        this.url = ApiUrls.getUserInfoUrl();
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(c_2 resultJson) {
        if (isSuccess(resultJson)) {
            try {
                AppSettings appSettings = AppSettings.getInstance();
                c_2 jsonObject = resultJson.f("data");

                if (!jsonObject.j("username")) {
                    String userName = jsonObject.h("username");

                    if (!TextUtils.isEmpty(userName)) {
                        appSettings.setAccount(userName);
                    }
                }

                if (!jsonObject.j("nickname")) {
                    String phoneNumber = jsonObject.h("nickname");

                    if (!TextUtils.isEmpty(phoneNumber)) {
                        appSettings.setPhoneNumber(phoneNumber);
                    }
                }

                if (!jsonObject.j("name")) {
                    String pincode = jsonObject.h("name");

                    if (!TextUtils.isEmpty(pincode)) {
                        appSettings.setVerifyCode(pincode);
                    }
                }

                if (!jsonObject.j("gender")) {
                    int type = jsonObject.d("gender");

                    if (type != 0) {
                        appSettings.setAccountType(type);
                    }
                }

                if (!jsonObject.j("phoneNo")) {
                    String authCode = jsonObject.h("phoneNo");

                    if (!TextUtils.isEmpty(authCode)) {
                        appSettings.setAuthCode(authCode);
                    }

                }

                if (CommonUtils.isComRegion()) {
                    String videoQuality = "0";

                    if (!jsonObject.j("betaStatus")) {
                        videoQuality = jsonObject.h("betaStatus");
                    }

                    if (!jsonObject.j("country")) {
                        String countryCode = jsonObject.h("country");
                        appSettings.setCountryCode(countryCode);
                    }

                    appSettings.setVideoQuality(videoQuality);
                }

                if (!jsonObject.j("ipCountry")) {
                    String lanCode = jsonObject.h("ipCountry");

                    if (!TextUtils.isEmpty(lanCode)) {
                        appSettings.setLastMessage(lanCode);
                    }
                }

                if (!jsonObject.j("subscribeEdm")) {
                    boolean sessionActive = jsonObject.d("subscribeEdm") == 1;

                    if (sessionActive) {
                        appSettings.setSessionActive(true);
                    }
                }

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
