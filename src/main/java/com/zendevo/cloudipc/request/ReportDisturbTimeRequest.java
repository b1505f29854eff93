/*
 * Sends a DisturbInfo to the server; ApiUrls.reportDisturbTime turns it into the path and params
 * kept in the ApiRequest, which the overridden getters return.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.DisturbInfo;

import org.json.JSONObject;

import java.util.Map;

public class ReportDisturbTimeRequest extends Response2
{
    private ApiRequest request;

    public ReportDisturbTimeRequest(DisturbInfo info)
    {
        super("user.report_disturb_time", 0, 0);
        request = ApiUrls.reportDisturbTime(info);
    }

    @Override
    public Map<String, String> getParams()
    {
        return request.params;
    }

    /**
     * The result is Integer 0 on success and null on failure; no data from the reply body is read.
     */
    @Override
    public Object parseResponse(JSONObject res)
    {
        if (isSuccess(res))
        {
            return 0;
        }
        return null;
    }

    @Override
    public String getPath()
    {
        return request.path;
    }

    @Override
    public String getApiName()
    {
        return "report_disturb_time";
    }
}
