/*
 * Wraps the server call that removes a family member invitation for one user id; the constructor
 * stores the ApiRequest built by ApiUrls, and the getters expose its path and params unchanged.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class CancelShareUserRequest extends Response2
{
    private ApiRequest request;

    public CancelShareUserRequest(String userId)
    {
        super("", 0, 0);
        request = ApiUrls.removeFamilyMemberInvitation(userId);
    }

    @Override
    public String getPath()
    {
        return request.path;
    }

    @Override
    public Map<String, String> getParams()
    {
        return request.params;
    }

    /**
     * Returns Integer 0 when isSuccess accepts the reply and null otherwise, so callers test for
     * null.
     */
    @Override
    public Object parseResponse(JSONObject object)
    {
        if (isSuccess(object))
        {
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "share-user.cancel";
    }
}
