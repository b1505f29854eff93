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
 * AppGlobals.appVersionInfo.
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
            String desc = "";

            boolean necessary = false;
            try {
                if (!jsonObject.isNull("appVersion")) {

                    JSONObject appVersion = jsonObject.getJSONObject("appVersion");
                    if (!appVersion.isNull("code")) {
                        for (String code : appVersion.getString("code").split(",")) {
                            Integer.parseInt(code);
                        }
                    }

                    if (!appVersion.isNull("desc")) {
                        desc = appVersion.getString("desc");
                    }

                    if (!appVersion.isNull("name")) {
                        appVersion.getString("name");
                    }

                    if (!appVersion.isNull("necessary")) {
                        necessary = appVersion.getBoolean("necessary");
                    }

                    // As in AppUpdateInfoRequest: the name travels in userId, the version codes in
                    // nickname, the description in email and the necessity flag in verified.
                    AccountInfo info = new AccountInfo(appVersion.optString("name"), appVersion.optString("code"), "", "", "", false);
                    info.setEmail(desc);
                    info.setVerified(necessary);
                    // Replaces any earlier AppGlobals.appVersionInfo, including one set by
                    // AppUpdateInfoRequest, since both write the same global.
                    AppGlobals.appVersionInfo = info;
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
