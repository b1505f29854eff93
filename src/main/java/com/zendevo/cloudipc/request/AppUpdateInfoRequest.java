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
 * Fetches app update info and publishes it as AppGlobals.appVersionInfo.
 */
public class AppUpdateInfoRequest extends Response2 {

    private String url;

    public AppUpdateInfoRequest() {
        super("getAppUpdateInfo", 0, 0);
        this.url = ApiUrls.getAppUpdateInfoUrl();
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            // Each field keeps its empty or zero default unless the check on its key lets the read
            // through.
            String description = "";
            String title = "";
            String buildVersion = "";
            String packName = "";
            String releaseDate = "";
            int forceUpdate = 0;

            try {
                if (!jsonObject.isNull("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (!data.isNull("buildVersion")) {
                        buildVersion = data.getString("buildVersion");
                    }

                    if (!data.isNull("packName")) {
                        packName = data.getString("packName");
                    }

                    if (!data.isNull("releaseDate")) {
                        releaseDate = data.getString("releaseDate");
                    }

                    if (!data.isNull("forceUpdate")) {
                        forceUpdate = data.getInt("forceUpdate");
                    }

                    if (!data.isNull("title")) {
                        title = data.getString("title");
                    }

                    if (!data.isNull("description")) {
                        description = data.getString("description");
                    }


                    // Argument order is title, buildVersion, packName, description, releaseDate,
                    // force flag. Only a forceUpdate of exactly 1 forces the update, so 0 or 2
                    // give false. This replaces any earlier AppGlobals.appVersionInfo.
                    AppGlobals.appVersionInfo = new AccountInfo(title, buildVersion, packName, description, releaseDate, 1 == forceUpdate);
                    return AppGlobals.appVersionInfo;
                }
            } catch (JSONException e) {
                Logger.error("", e.getMessage());
            }
        }

        // Also reached when the data check fails or a JSONException is caught.
        return null;
    }

    @Override
    public String getApiName() {
        return "app_update.info";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
