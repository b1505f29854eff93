package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches server info for an area and stores it in AppSettings, the preferences and the account
 * database.
 */
public class CloudServerInfoRequest extends Response2 {

    private ApiRequest urlConfig;

    public CloudServerInfoRequest(String area) {
        super("GetCloudServerInfo", 0, 0);
        this.urlConfig = ApiUrls.getCloudServerInfoByArea(area);
    }

    @Override
    public String getPath() {
        return this.urlConfig.path;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        final String logTag="GetCloudServerInfoByAreaEntity";
        Logger.error("","GetCloudServerInfoByAreaEntity resultJson"+jsonObject.toString());
        if(isSuccess(jsonObject)){
            try {
                JSONObject data=jsonObject.getJSONObject("data");
                String alexaUrl="";
                if(!data.isNull("alexaUrl")){
                    alexaUrl=data.getString("alexaUrl");
                }

                String securityAlexaUrl="";
                if(!data.isNull("securityAlexaUrl")){
                    securityAlexaUrl=data.getString("securityAlexaUrl");
                }

                String alexaTag="";
                if (!data.isNull("alexaTag")) {
                    alexaTag = data.getString("alexaTag");
                }

                // alexaUrl is stored as the device key, securityAlexaUrl as the device secret and
                // alexaTag as the device name. Any field skipped by its key check is stored as
                // empty.
                AppSettings settings = AppSettings.getInstance();
                settings.setDeviceKey(alexaUrl);
                settings.setDeviceSecret(securityAlexaUrl);
                settings.setDeviceName(alexaTag);
                // Read after the setters above, so the push base URL follows the updated settings.
                ApiUrls.pushBaseUrl = settings.getServer();
                // Preferences are written before the database save is queued.
                settings.saveToPrefs(ZendevoApplication.getInstance());

                // The database save runs later on the shared pool, and 0 is returned without
                // waiting for it.
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOps.saveAccountInfo();
                    }
                });

                return 0;
            }catch (Exception e){
                Logger.error(logTag,e.getMessage());
            }
        }else{
            // On failure, account info is reloaded in the background, but only when an auth token
            // is present.
            if(!TextUtils.isEmpty(AppSettings.getInstance().getAuthToken())){
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOps.loadAccountInfo(AppSettings.getInstance().getAuthToken());
                    }
                });
            }
        }

        return null;
    }

    @Override
    public String getApiName() {
        return "center.get_secure_serverInfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
