package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.a.c_2;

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
        return this.payUrlResult.url;
    }

    @Override
    public Map<String, String> getParams() {
        return this.payUrlResult.params;
    }

    @Override
    public Object parseResponse(c_2 jsonStr) {
        try {
            if (jsonStr != null) {
                // The redirect URL is returned only when all of these hold: the response text is
                // non-empty, the errorCode string is empty, and the j("redirectUrl") check is
                // false. Any other case returns null.
                if (!(TextUtils.isEmpty(jsonStr.toString()) || !TextUtils.isEmpty(jsonStr.h("errorCode")) || jsonStr.j("redirectUrl"))) {
                    return jsonStr.h("redirectUrl");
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
