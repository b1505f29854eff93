/*
 * Activates a coupon for a device and returns the server's errorCode as an Integer: 0 when the
 * code is empty, otherwise its parsed value. A null reply, a missing errorCode or a non-numeric
 * errorCode all lead to the fixed fallback value 883401.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class CouponGrantRequest extends Response2 {
    private ApiRequest request;
    private String logTag ="ActivateCouponCodeGrantEntity";

    /**
     * The ApiRequest is built once here from the device id, coupon code and coupon name. getPath
     * and getParams both read from it.
     */
    public CouponGrantRequest(long devId, String couponCode, String couponName) {
        super("activatecouponcodegrant", 0, 0);
        request = ApiUrls.getCouponGrantRequest(devId, couponCode, couponName);
    }

    @Override
    public String getPath() {
        return request.path;
    }

    @Override
    public Map<String, String> getParams() {
        return request.params;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {

        try {
            if (resultJson != null && !TextUtils.isEmpty(resultJson.toString())) {
                String errorCode = resultJson.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return 0;
                }
                int result = Integer.parseInt(errorCode);
                return result;
            }
        } catch (Exception e) {
            Logger.e(logTag, e.getMessage());
        }
        // Reached for a null reply and after any caught exception, such as parseInt failing on
        // "abc".
        return 883401;
    }

    @Override
    public String getApiName() {
        return "coupon.couponGrant";
    }
}
