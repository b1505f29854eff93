/*
 * Fetches an integer status from the server, stores it in AppSettings as the mobile status, and
 * returns the same value to the caller. A reply that isSuccess rejects gives null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONObject;

import java.util.Map;

public class CheckSupportCrvRequest extends Response2 {

    private String logTag = "CheckSupportCrvEntity";

    private String path;

    public CheckSupportCrvRequest() {
        super("checkSupportCrv", 0, 0);
        this.path = ApiUrls.checkSupportCrvUrl();
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        if (this.isSuccess(object)) {
            try {
                // getInt throws when "data" is missing or not numeric; the catch logs it and
                // returns 0 without updating AppSettings.
                int status = object.getInt("data");
                AppSettings.getInstance().setMobileStatus(status);
                return status;
            } catch (Exception e) {
                Logger.e(this.logTag, e.getMessage());
                return 0;
            }
        } else {
            return null;
        }

    }

    @Override
    public String getApiName() {
        return "location.ip_check_iscrv";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
