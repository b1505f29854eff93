package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AccountInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads the appVersion block and publishes its name, codes, description and necessity flag as
 * AppGlobals.settings.
 */
public class AppVersionRequest extends Response2 {

    private String url;


    private String logTag = "GetAppVersionEntity";

    public AppVersionRequest() {
        super("", 0, 0);
        this.url = ApiUrls.getCloudAppVersionUrl();
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            String str = "";

            boolean necessary = false;
            try {
                if (!jsonObject.isNull("appVersion")) {

                    JSONObject jsonObject_appVersion = jsonObject.getJSONObject("appVersion");
                    if (!jsonObject_appVersion.isNull("code")) {
                        for (String code : jsonObject_appVersion.getString("code").split(",")) {
                            Integer.parseInt(code);
                        }
                    }

                    if (!jsonObject_appVersion.isNull("desc")) {
                        str = jsonObject_appVersion.getString("desc");
                    }

                    if (!jsonObject_appVersion.isNull("name")) {
                        jsonObject_appVersion.getString("name");
                    }

                    if (!jsonObject_appVersion.isNull("necessary")) {
                        necessary = jsonObject_appVersion.getBoolean("necessary");
                    }

                    // As in AppUpdateInfoRequest: the name travels in userId, the version codes in
                    // nickname, the description in email and the necessity flag in verified.
                    AccountInfo info = new AccountInfo(jsonObject_appVersion.optString("name"), jsonObject_appVersion.optString("code"), "", "", "", false);
                    info.setEmail(str);
                    info.setVerified(necessary);
                    // Replaces any earlier AppGlobals.settings, including one set by
                    // AppUpdateInfoRequest, since both write the same global.
                    AppGlobals.settings = info;
                    return info;
                }
            } catch (JSONException e) {
                Logger.error(this.logTag, e.getMessage());
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "app-version.android";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
