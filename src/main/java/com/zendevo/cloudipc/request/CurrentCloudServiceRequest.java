/*
 * Fetches the package currently in use for the camera named in the constructor and turns the
 * reply's data object into a CloudServiceResult. Every field is optional and defaults to an empty
 * string or 0, and status is converted through ActiveState.fromValue. On an unsuccessful reply the
 * method returns null and, if an auth token is stored, queues a load of the saved account info
 * from the local database on AppGlobals.threadPool.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.ActiveState;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.CloudServiceResult;

import org.json.JSONObject;

import java.util.Map;

/**
 * 当前用户正在使用中的套餐
 *
 */

public class CurrentCloudServiceRequest extends Response2 {

    private String url;
    private String logTag = "GetCurrentCloudServerEntity";

    public CurrentCloudServiceRequest(String cameraMac) {
        super("getCurrentService", 0, 0);
        this.url = ApiUrls.getCurrentServiceUrl(cameraMac);
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {

            try {
                // getJSONObject throws when data is missing. The catch then returns null rather
                // than a result built from defaults.
                JSONObject data = resultJson.getJSONObject("data");

                String userId = "";
                if (!data.isNull("userId"))
                    userId = data.getString("userId");

                String macAddr = "";
                if (!data.isNull("macAddr"))
                    macAddr = data.getString("macAddr");

                String name = "";
                if (!data.isNull("name"))
                    name = data.getString("name");

                String description = "";
                if (!data.isNull("description"))
                    description = data.getString("description");

                long startTime = 0;
                if (!data.isNull("startTime"))
                    startTime = data.getLong("startTime");

                long endTime = 0;
                if (!data.isNull("endTime"))
                    endTime = data.getLong("endTime");

                String validity = "";
                if (!data.isNull("validity"))
                    validity = data.getString("validity");

                // A missing status becomes 0 before ActiveState.fromValue converts it.
                int status = 0;
                if (!data.isNull("status"))
                    status = data.getInt("status");

                int flag = 0;
                if (!data.isNull("flag"))
                    flag = data.getInt("flag");


                String activityCode = "";
                if (!data.isNull("activityCode"))
                    activityCode = data.getString("activityCode");
                return new CloudServiceResult(userId, macAddr, name, description, startTime, endTime, validity, ActiveState.fromValue(status), flag, activityCode);
            } catch (Exception e) {
                Logger.e(logTag, e.getMessage());
                return null;
            }
        } else
        {//不加密服务器加载本地数据库包信息
            // The load starts only when an auth token exists. It runs on the pool, so this method
            // returns null before the load finishes.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getAuthToken())) {
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The token is read again inside the task, so the task uses whatever value
                        // is set when it runs. That value can differ from the one checked above.
                        DatabaseOps.loadAccountInfo(AppSettings.getInstance().getAuthToken());
                    }
                });
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "fcmall.get_current_service";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
