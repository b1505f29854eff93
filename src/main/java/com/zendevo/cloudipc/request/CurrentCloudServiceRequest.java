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

import org.a.JSONObject;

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

    /**
     * Returns a CloudServiceResult on success. Returns null on failure or on any exception while
     * reading the fields.
     */
    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {

            try {
                JSONObject data = resultJson.f("data");

                String userId = "";
                if (!data.j("userId"))
                    userId = data.h("userId");

                String macAddr = "";
                if (!data.j("macAddr"))
                    macAddr = data.h("macAddr");

                String name = "";
                if (!data.j("name"))
                    name = data.h("name");

                String description = "";
                if (!data.j("description"))
                    description = data.h("description");

                // The times and the status default to 0 when missing. status is mapped through
                // ActiveState.fromValue.
                long startTime = 0;
                if (!data.j("startTime"))
                    startTime = data.g("startTime");

                long endTime = 0;
                if (!data.j("endTime"))
                    endTime = data.g("endTime");

                String validity = "";
                if (!data.j("validity"))
                    validity = data.h("validity");

                int status = 0;
                if (!data.j("status"))
                    status = data.d("status");

                int flag = 0;
                if (!data.j("flag"))
                    flag = data.d("flag");


                String activityCode = "";
                if (!data.j("activityCode"))
                    activityCode = data.h("activityCode");
                return new CloudServiceResult(userId, macAddr, name, description, startTime, endTime, validity, ActiveState.fromValue(status), flag, activityCode);
            } catch (Exception e) {
                Logger.e(logTag, e.getMessage());
                return null;
            }
        } else
        {//不加密服务器加载本地数据库包信息
            // On failure, loads locally stored account info on the shared pool when an auth token
            // exists. The result is still null.
            if (!TextUtils.isEmpty(AppSettings.getInstance().getAuthToken())) {
                AppGlobals.threadPool.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The token is read again when the task runs, so a change made after
                        // submission is the one used.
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
