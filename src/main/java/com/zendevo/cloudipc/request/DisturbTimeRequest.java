/*
 * Reads the user's do-not-disturb settings into a DisturbInfo. A successful reply always yields a
 * DisturbInfo, even when data is missing or a field fails to parse. In that case the fields read
 * so far keep their values and the rest keep DisturbInfo's defaults. Only an unsuccessful reply
 * returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.DisturbInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 获取免打扰时间
 *
 */
public class DisturbTimeRequest extends Response2 {

    private String url;

    public DisturbTimeRequest() {
        super("get_disturb_time", 0, 0);
        this.url = ApiUrls.getDisturbTimeUrl();
    }

    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            DisturbInfo disturbInfo = new DisturbInfo();
            try {
                if(!resultJson.isNull("data")) {
                    JSONObject data = resultJson.getJSONObject("data");
                    if (!data.isNull("userId"))
                        disturbInfo.userId = data.getString("userId");

                    if (!data.isNull("startTime"))
                        disturbInfo.startTime = data.getString("startTime");

                    if (!data.isNull("endTime"))
                        disturbInfo.endTime = data.getString("endTime");

                    // Only an isOpen of exactly 1 enables the setting; 0 or any other integer
                    // disables it. A non-integer value throws, the exception is caught below, and
                    // enabled keeps its default.
                    if (!data.isNull("isOpen"))
                        disturbInfo.enabled = data.getInt("isOpen") == 1;

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return disturbInfo;
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "get_disturb_time";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
