/*
 * Submits a purchase for several devices using caller-supplied params and, on success, returns a
 * CloudDeviceInfo. The object is built from the top-level capitalOrderNo and redirectURL and from
 * the fields of the nested tradeOrder object. Missing or null fields become empty strings and
 * tradeStatus becomes 0; without a tradeOrder object, all of its fields keep these defaults. It
 * returns null when isSuccess fails or any JSON access throws.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class MultiPurchaseRequest extends Response2 {


    private ApiRequest requestInfo;
    private String tag;

    public MultiPurchaseRequest(HashMap<String, String> params) {
        super("", 0, 0);
        tag = "MultiPurchaseEntity";
        // The caller's map is handed to ApiUrls, which produces the path and params served by
        // getPath and getParams.
        requestInfo = ApiUrls.multiPurchaseRequest(params);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // Every text field defaults to an empty string so a sparse response still yields
                // an object.
                String capitalOrderNo = "", tradeOrderNo = "", amount = "", currency = "";
                String tradeTime = "", deviceName = "", treatProductName = "", ipcMac = "", couponCode = "";
                int tradeStatus = 0;
                if (!jsonObject.isNull("capitalOrderNo")) {
                    capitalOrderNo = jsonObject.getString("capitalOrderNo");
                }
                // tradeOrder is optional; when it is absent or null, only capitalOrderNo and
                // redirectURL can come from the response.
                if (!jsonObject.isNull("tradeOrder")) {
                    org.json.JSONObject tradeOrder = jsonObject.getJSONObject("tradeOrder");

                    if (!tradeOrder.isNull("tradeOrderNo")) {
                        tradeOrderNo = tradeOrder.getString("tradeOrderNo");
                    }
                    if (!tradeOrder.isNull("amount")) {
                        amount = tradeOrder.getString("amount");
                    }
                    if (!tradeOrder.isNull("currency")) {
                        currency = tradeOrder.getString("currency");
                    }
                    if (!tradeOrder.isNull("tradeStatus")) {
                        // getInt throws on a non-numeric value, and the whole result then becomes
                        // null.
                        tradeStatus = tradeOrder.getInt("tradeStatus");
                    }
                    // 交易时间
                    if (!tradeOrder.isNull("tradeTime")) {
                        tradeTime = tradeOrder.getString("tradeTime");
                    }
                    if (!tradeOrder.isNull("treatProductName")) {
                        treatProductName = tradeOrder.getString("treatProductName");
                    }
                    if (!tradeOrder.isNull("deviceName")) {
                        deviceName = tradeOrder.getString("deviceName");
                    }
                    if (!tradeOrder.isNull("ipcMac")) {
                        ipcMac = tradeOrder.getString("ipcMac");
                    }
                    if (!tradeOrder.isNull("couponCode")) {
                        couponCode = tradeOrder.getString("couponCode");
                    }
                }
                // 返回的Url
                String redirectURL = "";
                if (!jsonObject.isNull("redirectURL")) {
                    redirectURL = jsonObject.getString("redirectURL");
                }
                // The constructor argument order differs from the order the fields are read, so
                // any new field must be placed to match CloudDeviceInfo's constructor.
                CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo(tradeOrderNo, treatProductName, amount, tradeTime, tradeStatus,
                        capitalOrderNo, currency, deviceName, ipcMac, couponCode);
                // 设置跳转Url
                cloudDeviceInfo.setRegion(redirectURL);
                return cloudDeviceInfo;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "fcmall.app_multi_purchase";
    }
}
