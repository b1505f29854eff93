/*
 * Looks up the upload server addresses for a given cloud address and stores them in AppSettings.
 * The path is built once in the constructor, and parseResponse writes the plain and secure upload
 * server settings and returns a status code.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * 请求接口上传服务器地址
 */
public class RichMediaServerRequest extends Response2 {

    private String richMediaUrl;

    public RichMediaServerRequest(String cloudAddres) {
        super("GetRichMediaServerEntity", 0, 0);

        richMediaUrl = ApiUrls
                .getRichMediaServerDomainUrl(cloudAddres);
    }

    @Override
    public String getPath() {
        return richMediaUrl;
    }

    @Override
    public String getApiName() {
        return "push.getRichMediaServerInfo";
    }

    @Override
    public Object parseResponse(JSONObject response) {
        // isSuccess is not used. The reply must carry an "errorCode" key, because getString throws
        // when it is missing and the catch then returns null.
        try {
            if (response != null && !TextUtils.isEmpty(response.toString())) {
                // Non-empty codes are matched by substring, with 40199 checked first: "X40198"
                // returns 40198, and a code containing neither returns null.
                String errorCode = response.getString("errorCode");
                // An empty errorCode means success. url and securityUrl are each stored only when
                // present, and 0 is returned even if neither is.
                if (TextUtils.isEmpty(errorCode)) {
                    String richMedia = "";
                    if (!response.isNull("url")) {
                        richMedia = response
                                .getString("url");
                        AppSettings.getInstance().setUploadServer(
                                richMedia);
                    }
                    String richMediaSecurity = "";
                    if (!response.isNull("securityUrl")) {
                        richMediaSecurity = response
                                .getString("securityUrl");
                        AppSettings.getInstance()
                                .setSecureUploadServer(richMediaSecurity);
                    }
                    Logger.debug("GetRichMediaServerEntity",
                            "richMedia url=" + richMedia
                                    + "\nsecurityUrl="
                                    + richMediaSecurity);
                    return 0;
                } else if (errorCode.contains("40199"))
                    return 40199;
                else if (errorCode.contains("40198"))
                    return 40198;
            }
        } catch (Exception e) {
            Logger.e("GetRichMediaServerEntity", e.getMessage());
        }
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
