/*
 * Fetches the account's server configuration and stores every returned value in the AppSettings
 * singleton. The settings are then saved to preferences, and the account info is saved to the
 * local database in the background. Each data field is optional and defaults to an empty string,
 * so a missing field clears the matching setting. On an unsuccessful reply it instead loads
 * account info from the database for the stored auth token, on the calling thread. The method
 * returns 0 on success and null otherwise.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取远程服务器信息
 *
 */
public class SecureServerInfoRequest extends Response2 {

    private ApiRequest request;

    public SecureServerInfoRequest(){
        super("GetCloudServerInfo", 0, 0);
        request = ApiUrls.getCloudServerInfoRequest();
    }

    @Override
    public String getPath() {
        return request.path;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        // Logged at error level, with an empty tag, on every call and before the success check.
        Logger.e("", "GetCloudServerInfoEntity resultJson");
        if (isSuccess(resultJson)) {
            try {
                // getJSONObject throws when data is missing. The catch then returns null with
                // AppSettings unchanged.
                JSONObject data = resultJson.getJSONObject("data");

                String userId = "";
                if (!data.isNull("userId"))
                    userId = data.getString("userId");

                String url = "";
                if (!data.isNull("url"))
                    url = data.getString("url");

                String securityUrl = "";
                if (!data.isNull("securityUrl"))
                    securityUrl = data.getString("securityUrl");

                String sendMsgUrl = "";
                if (!data.isNull("sendMsgUrl"))
                    sendMsgUrl = data.getString("sendMsgUrl");

                String sendMsgUrlSecure = "";
                if (!data.isNull("sendMsgUrlSecure"))
                    sendMsgUrlSecure = data.getString("sendMsgUrlSecure");

                String securitySendMsgUrl = "";
                if (!data.isNull("securitySendMsgUrl"))
                    securitySendMsgUrl = data.getString("securitySendMsgUrl");

                String storeUrl = "";
                if (!data.isNull("storeUrl"))
                    storeUrl = data.getString("storeUrl");

                String securityStoreUrl = "";
                if (!data.isNull("securityStoreUrl"))
                    securityStoreUrl = data.getString("securityStoreUrl");

                String alexaUrl = "";
                if (!data.isNull("alexaUrl"))
                    alexaUrl = data.getString("alexaUrl");

                String securityAlexaUrl = "";
                if (!data.isNull("securityAlexaUrl"))
                    securityAlexaUrl = data.getString("securityAlexaUrl");

                String tag = "";
                if (!data.isNull("tag"))
                    tag = data.getString("tag");

                String storeTag = "";
                if (!data.isNull("storeTag"))
                    storeTag = data.getString("storeTag");

                String alexaTag = "";
                if (!data.isNull("alexaTag"))
                    alexaTag = data.getString("alexaTag");

                String subtoken = "";
                if (!data.isNull("subtoken"))
                    subtoken = data.getString("subtoken");

                // userId goes to setAuthToken; url and securityUrl go to the server setters; the
                // three message URLs go to the backup and push setters; the two store URLs go to
                // the media setters; the next two URLs go to setDeviceKey and setDeviceSecret; tag
                // goes to setEmail; storeTag goes to setUserId; the remaining tag goes to
                // setDeviceName; subtoken goes to setDeviceToken.
                AppSettings settings = AppSettings.getInstance();
                settings.setAuthToken(userId);

                settings.setServer(url);
                settings.setSecureServer(securityUrl);

                settings.setBackupServer(sendMsgUrl);
                settings.setPushServer(sendMsgUrlSecure);
                settings.setSecurePushServer(securitySendMsgUrl);

                settings.setMediaServer(storeUrl);
                settings.setSecureMediaServer(securityStoreUrl);

                settings.setDeviceKey(alexaUrl);
                settings.setDeviceSecret(securityAlexaUrl);

                settings.setEmail(tag);
                settings.setUserId(storeTag);

                settings.setDeviceName(alexaTag);
                settings.setDeviceToken(subtoken);

                // Placed after setServer, so getServer is read only after this reply's url has
                // been applied.
                ApiUrls.pushBaseUrl = settings.getServer();

                // The preferences are saved before the database task is queued.
                settings.saveToPrefs(ZendevoApplication.getInstance());

                // The database save runs on the shared pool, so 0 is returned before it completes.
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        DatabaseOps.saveAccountInfo();
                    }
                });

                return 0;
            } catch (Exception e) {
                // An exception thrown after the setters have run, for example by saveToPrefs,
                // leaves AppSettings already changed, and null is still returned.
                Logger.e("GetCloudServerInfoEntity", e.getMessage());
            }
        } else {//不加密服务器加载本地数据库包信息
            // Unlike CurrentCloudServiceRequest, this load runs directly on the thread that parses
            // the reply.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getAuthToken()))
                DatabaseOps.loadAccountInfo(AppSettings.getInstance().getAuthToken());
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
