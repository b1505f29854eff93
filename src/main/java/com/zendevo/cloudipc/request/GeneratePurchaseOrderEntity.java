package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;

import org.a.c_2;

import java.util.Map;

/**
 * 销售订单生成
 *
 */

public class GeneratePurchaseOrderEntity extends Response2 {
    private String entityName = "GeneratePurchaseOrderEntity";

    private ApiRequest descriptor;

    public GeneratePurchaseOrderEntity(String productNo, String ipcMac, String currency, long amount) {
        super("", 0, 0);
        this.descriptor = ApiUrls.purchaseProduct(productNo, ipcMac, currency, amount);
    }

    @Override
    public String getUrl() {
        return descriptor.url;
    }

    @Override
    public Map<String, String> getParams() {
        return descriptor.params;
    }

    @Override
    public Object parseResponse(c_2 resultJson) {
        if (isSuccess(resultJson)) {
            try {

                String capitalOrderNo = "";
                if (!resultJson.j("capitalOrderNo")) {
                    capitalOrderNo = resultJson.h("capitalOrderNo");
                }

                String tradeOrderNo = "";
                String amount = "";
                String currency = "";
                int tradeStatus = 0;
                String tradeTime = "";
                String ipcMac = "";
                String treatProductName = "";
                String deviceName = "";
                String couponCode = "";

                if (!resultJson.j("tradeOrder")) {
                    c_2 tradeOrderObject = resultJson.f("tradeOrder");

                    if (!tradeOrderObject.j("tradeOrderNo")) {
                        tradeOrderNo = tradeOrderObject.h("tradeOrderNo");
                    }

                    if (!tradeOrderObject.j("amount")) {
                        amount = tradeOrderObject.h("amount");
                    }

                    if (!tradeOrderObject.j("currency")) {
                        currency = tradeOrderObject.h("currency");
                    }

                    if (!tradeOrderObject.j("tradeStatus")) {
                        tradeStatus = tradeOrderObject.d("tradeStatus");
                    }

                    if (!tradeOrderObject.j("tradeTime")) {
                        tradeTime = tradeOrderObject.h("tradeTime");
                    }

                    if (!tradeOrderObject.j("treatProductName")) {
                        treatProductName = tradeOrderObject.h("treatProductName");
                    }

                    if (!tradeOrderObject.j("deviceName")) {
                        deviceName = tradeOrderObject.h("deviceName");
                    }

                    if (!tradeOrderObject.j("ipcMac")) {
                        ipcMac = tradeOrderObject.h("ipcMac");
                    }

                    if (!tradeOrderObject.j("couponCode")) {
                        couponCode = tradeOrderObject.h("couponCode");
                    }

                }

                return new CloudDeviceInfo(tradeOrderNo, treatProductName, amount, tradeTime, tradeStatus,
                        capitalOrderNo, currency, deviceName, ipcMac, couponCode);


            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(entityName, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "fcmall.app_purchase";
    }
}
