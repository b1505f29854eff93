/*
 * Reports two integers, a type and an info value, through ApiUrls.reportInfo; the stored
 * ApiRequest supplies path and params, and a successful reply yields Integer 0.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ReportInfoRequest2 extends Response2
{
    private ApiRequest request;

    /**
     * Both ints go straight to ApiUrls.reportInfo with no range check here.
     */
    public ReportInfoRequest2(int type,int info)
    {
        super("report_info", 0, 0);
        request = ApiUrls.reportInfo(type, info);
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
        return "report_info";
    }
}
