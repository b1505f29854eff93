/*
 * Requests the multi-pay redirect link for a given iccId and cloud space type. ApiUrls builds one
 * ApiRequest in the constructor, and its path and params feed getPath and getParams.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class MultiPayUrlRequest extends Response2 {

    private String logTag = "GetMultiPayUrlEntity";
    private ApiRequest payUrlResult;

    public MultiPayUrlRequest(String iccId, String cloudSpaceType) {
        super("", 0, 0);
        payUrlResult = ApiUrls.multiPay(iccId, cloudSpaceType);
    }

    @Override
    public String getPath() {
        return this.payUrlResult.path;
    }

    @Override
    public Map<String, String> getParams() {
        return this.payUrlResult.params;
    }

    @Override
    public Object parseResponse(JSONObject response) {
        try {
            if (response != null) {
                // Returns redirectUrl only when the reply text is non-empty, an "errorCode" key
                // exists with an empty value, and redirectUrl is present and not null. isSuccess
                // is not used here. A missing errorCode key makes getString throw, so the catch
                // returns null.
                if (!(TextUtils.isEmpty(response.toString()) || !TextUtils.isEmpty(response.getString("errorCode")) || response.isNull("redirectUrl"))) {
                    return response.getString("redirectUrl");
                }
                return null;
            }
        } catch (Exception e) {
            Logger.e(this.logTag, e.getMessage());
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "fcmall.app_multi_pay";
    }
}
