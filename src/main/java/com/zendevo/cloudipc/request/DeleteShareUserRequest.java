/*
 * Removes one share user from one device through ApiUrls.deleteShareUser, which supplies both path
 * and params. The result is 0 when isSuccess accepts the reply and null otherwise, and the body is
 * not inspected.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class DeleteShareUserRequest extends Response2 {
    private ApiRequest request;

    public DeleteShareUserRequest(String deviceId, String shareUserId) {
        super("", 0, 0);
        this.request = ApiUrls.deleteShareUser(deviceId, shareUserId);
    }

    @Override
    public String getPath() {
        return this.request.path;
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        return this.isSuccess(object) ? 0 : null;
    }

    @Override
    public String getApiName() {
        return "share-device.delete-shareuser";
    }
}
