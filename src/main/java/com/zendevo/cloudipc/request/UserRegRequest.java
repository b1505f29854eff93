/*
 * Registers a new account. Before building the request, it points the static ApiUrls.baseUrl at
 * the global or the CN base URL, depending on the DomainSuffix given.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.DomainSuffix;

import org.json.JSONObject;

import java.util.Map;

public class UserRegRequest extends Response2
{
    private ApiRequest request;
    private boolean isCom;

    public UserRegRequest(String account, String password, String sec, String countryCode, String code,
            boolean code_input_section_visible, DomainSuffix dmSuffix)
    {
        super("UserReg", 0, 0);
        // Compares by toString, so only a suffix whose string equals COM's selects the global
        // base, and every other value takes the CN base; a null dmSuffix throws here.
        isCom = DomainSuffix.COM.toString().equals(dmSuffix.toString());
        if (isCom)
        {
            // This writes shared static state before ApiUrls.register is called, and the choice
            // stays in force for later requests that read ApiUrls.baseUrl.
            ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        }
        else
        {
            ApiUrls.baseUrl = ApiUrls.cnBaseUrl;
        }
        request = ApiUrls.register(account, password, sec, countryCode, code, code_input_section_visible);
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
        return "user.regist_v2";
    }
}
