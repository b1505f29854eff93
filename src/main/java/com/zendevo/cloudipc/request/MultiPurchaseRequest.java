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
        requestInfo = ApiUrls.multiPurchaseRequest(params);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getHeaders() {
        return requestInfo.headers;
    }

    @Override
    public Object parseResponse(org.a.c_2 jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                String capitalOrderNo = "", tradeOrderNo = "", amount = "", currency = "";
                String tradeTime = "", deviceName = "", treatProductName = "", ipcMac = "", couponCode = "";
                int tradeStatus = 0;
                if (!jsonObject.j("capitalOrderNo")) {
                    capitalOrderNo = jsonObject.h("capitalOrderNo");
                }
                if (!jsonObject.j("tradeOrder")) {
                    org.a.c_2 tradeOrder = jsonObject.f("tradeOrder");

                    if (!tradeOrder.j("tradeOrderNo")) {
                        tradeOrderNo = tradeOrder.h("tradeOrderNo");
                    }
                    if (!tradeOrder.j("amount")) {
                        amount = tradeOrder.h("amount");
                    }
                    if (!tradeOrder.j("currency")) {
                        currency = tradeOrder.h("currency");
                    }
                    if (!tradeOrder.j("tradeStatus")) {
                        tradeStatus = tradeOrder.d("tradeStatus");
                    }
                    // 交易时间
                    if (!tradeOrder.j("tradeTime")) {
                        tradeTime = tradeOrder.h("tradeTime");
                    }
                    if (!tradeOrder.j("treatProductName")) {
                        treatProductName = tradeOrder.h("treatProductName");
                    }
                    if (!tradeOrder.j("deviceName")) {
                        deviceName = tradeOrder.h("deviceName");
                    }
                    if (!tradeOrder.j("ipcMac")) {
                        ipcMac = tradeOrder.h("ipcMac");
                    }
                    if (!tradeOrder.j("couponCode")) {
                        couponCode = tradeOrder.h("couponCode");
                    }
                }
                // 返回的Url
                String redirectURL = "";
                if (!jsonObject.j("redirectURL")) {
                    redirectURL = jsonObject.h("redirectURL");
                }
                CloudDeviceInfo cloudDeviceInfo = new CloudDeviceInfo(tradeOrderNo, treatProductName, amount, tradeTime, tradeStatus,
                        capitalOrderNo, currency, deviceName, ipcMac, couponCode);
                // 设置跳转Url
                cloudDeviceInfo.setRedirectUrl(redirectURL);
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
    public String getMethodName() {
        return "fcmall.app_multi_purchase";
    }
}
