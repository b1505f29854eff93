/*
 * Logs the session out of the push server. The constructor gets the request path from ApiUrls
 * using the session id and user name, no extra parameters are sent, and a successful reply clears
 * the application's initialized flag.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class PushServerLogout extends Response2
{
    private ApiRequest requestSpec;
    private final String logTag = "PushServerLogoutEntity";

    public PushServerLogout(String sessionId, String userName)
    {
        super("PushServerLogout", 0, 0);
        requestSpec = ApiUrls.pushServerLogout(sessionId, userName);
    }

    @Override
    public String getApiName() {
        return "fcm_logout";
    }

    @Override
    public String getPath() {
        return requestSpec.path;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public Object parseResponse(JSONObject resp) {
        // The null branch keeps logging from calling toString on a missing reply.
        if (resp != null)
            Logger.debug(logTag, "getResponseValue:" + resp.toString());
        else
            Logger.debug(logTag, "getResponseValue:null");

        // Success returns 0 after resetting ZendevoApplication.isInitialized; any other reply
        // returns null and leaves the flag alone.
        if(isSuccess(resp)) {
            ZendevoApplication.isInitialized = false;
            return 0;
        } else return null;
    }
}
