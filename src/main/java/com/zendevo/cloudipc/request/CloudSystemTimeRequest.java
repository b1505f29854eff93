/*
 * Requests the server's current time, caches it in AppSettings through setLastSyncTime and returns
 * it. An unsuccessful reply or a parse error returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取服务器时间
 *
 */
public class CloudSystemTimeRequest extends Response2 {

    private String url;
    private String logTag ="GetCloudSystemTimeEntity";

    public CloudSystemTimeRequest() {
        super("", 0, 0);
        url = ApiUrls.getSystemTimeUrl();
    }


    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)){
            try {
                long currentTime = 0;
                // An absent or null data field leaves currentTime at 0. That 0 is still stored and
                // returned as a valid result.
                if (!resultJson.isNull("data"))
                    currentTime = resultJson.getLong("data");

                AppSettings.getInstance().setLastSyncTime(currentTime);
                // The long is autoboxed to a Long, so callers receive either a Long or null.
                return currentTime;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(logTag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "cloud_system.current_time";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
