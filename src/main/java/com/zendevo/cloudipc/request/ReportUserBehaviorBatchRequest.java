/*
 * Sends a user's behavior data in one batch call; the ApiRequest built by
 * ApiUrls.userBehaviorBatchReport in the constructor is the only state the getters read.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ReportUserBehaviorBatchRequest extends Response2
{
    private ApiRequest request;

    private String tag = "ReportUserBehaviorBatchEntity";

    public ReportUserBehaviorBatchRequest(String userId, String behavior)
    {
        super("", 0, 0);
        request = ApiUrls.userBehaviorBatchReport(userId, behavior);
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
     * Gives Integer 0 when isSuccess accepts the reply and null otherwise; the reply's data is not
     * read.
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
        return "user-behavior.batch_report_messages";
    }
}
