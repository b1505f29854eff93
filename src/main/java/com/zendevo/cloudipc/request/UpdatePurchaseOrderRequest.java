/*
 * Reports the outcome of a purchase order to the server, sending the order and result strings
 * through ApiUrls.purchaseResult. On success it hands back the platform product id read from the
 * top level of the reply.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class UpdatePurchaseOrderRequest extends Response2
{
    private ApiRequest request;

    private String tag = "UpdatePurchaseOrderEntity";

    public UpdatePurchaseOrderRequest(String order, String result)
    {
        super("", 0, 0);
        request = ApiUrls.purchaseResult(order, result);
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
        // On success this returns the "platformProductId" string, or "" when that key is null or
        // absent; a non-success reply or an exception gives null.
        if (isSuccess(object))
        {
            String tradeOrderNo, platformProductId;
            try
            {
                if (!object.isNull("tradeOrderNo"))
                {
                    tradeOrderNo = object.getString("tradeOrderNo");
                }
                if (!object.isNull("platformProductId"))
                {
                    platformProductId = object.getString("platformProductId");
                }
                else
                {
                    platformProductId = "";
                }
                // Example: a reply with platformProductId "p1" returns "p1"; with that key missing
                // it returns "".
                return platformProductId;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "fcmall.app_purchaseDoPay_result";
    }
}
