/*
 * Sends the share-user invite built from the family name and email. Path and params come from
 * ApiUrls once in the constructor; parseResponse ignores the body and returns 0 when isSuccess
 * holds, null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import java.util.Map;

public class InviteUserRequest extends Response2 {

    private ApiRequest requestInfo;

    public InviteUserRequest(String familyName, String email) {
        super("", 0, 0);
        requestInfo = ApiUrls.inviteUserRequest(familyName, email);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        // 请求成功直接返回
        if (isSuccess(jsonObject)) {
            return 0;
        }

        return null;
    }

    @Override
    public String getApiName() {
        return "share-user.invite";
    }
}
