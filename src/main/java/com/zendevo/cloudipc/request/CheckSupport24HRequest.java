/*
 * Fetches an integer status from the server and stores it in AppSettings as the push status. A
 * reply that isSuccess rejects gives null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

public class CheckSupport24HRequest extends Response2 {
    private String logTag = "CheckSupport24HEntity";

    private String path;

    public CheckSupport24HRequest() {
        super("checkSupport24H", 0, 0);
        this.path = ApiUrls.checkSupport24HUrl();
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        if (this.isSuccess(object)) {
            try {
                // If "data" is missing or not an int, the exception is only logged and the stored
                // setting stays as it was.
                int status = object.getInt("data");
                AppSettings.getInstance().setPushStatus(status);
            } catch (Exception e) {
                Logger.e(this.logTag, e.getMessage());
            }
            // This runs even after a parse failure, so a result of 0 does not show whether the
            // setting changed.
            return 0;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "location.ip_location_check";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
