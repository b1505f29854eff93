/*
 * Wraps the server call that updates a family member's active flag; ApiUrls.updateFamilyMember
 * builds the ApiRequest once in the constructor, and getPath and getParams read from it.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ModifyShareUserRequest extends Response2
{
    private ApiRequest request;

    public ModifyShareUserRequest(String userId, String active)
    {
        super("", 0, 0);
        // The active value is passed on as a string, unchanged, with no check here on its content.
        request = ApiUrls.updateFamilyMember(userId, active);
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
        return "share-user.modify";
    }
}
