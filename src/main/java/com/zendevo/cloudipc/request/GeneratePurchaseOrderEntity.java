/*
 * Request that creates a purchase order for a product on a camera and turns the reply into a
 * CloudDeviceInfo. capitalOrderNo is read from the top level of the reply and the order details
 * from its "tradeOrder" object, and each field that is absent or null defaults to an empty string
 * or 0.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;

import org.json.JSONObject;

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
        // Product number, camera MAC, currency and amount all go into the descriptor; nothing else
        // is kept.
        this.descriptor = ApiUrls.purchaseProduct(productNo, ipcMac, currency, amount);
    }

    @Override
    public String getPath() {
        return descriptor.path;
    }

    @Override
    public Map<String, String> getParams() {
        return descriptor.params;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {

                // capitalOrderNo is read from the top level of the reply, not from tradeOrder.
                String capitalOrderNo = "";
                if (!resultJson.isNull("capitalOrderNo")) {
                    capitalOrderNo = resultJson.getString("capitalOrderNo");
                }

                String tradeOrderNo = "";
                String amount = "";
                String currency = "";
                // tradeStatus stays 0 when the reply omits it.
                int tradeStatus = 0;
                String tradeTime = "";
                String ipcMac = "";
                String treatProductName = "";
                String deviceName = "";
                String couponCode = "";

                // Without a tradeOrder object the result still has capitalOrderNo, and every other
                // field is empty or 0.
                if (!resultJson.isNull("tradeOrder")) {
                    JSONObject tradeOrderObject = resultJson.getJSONObject("tradeOrder");

                    if (!tradeOrderObject.isNull("tradeOrderNo")) {
                        tradeOrderNo = tradeOrderObject.getString("tradeOrderNo");
                    }

                    if (!tradeOrderObject.isNull("amount")) {
                        amount = tradeOrderObject.getString("amount");
                    }

                    if (!tradeOrderObject.isNull("currency")) {
                        currency = tradeOrderObject.getString("currency");
                    }

                    if (!tradeOrderObject.isNull("tradeStatus")) {
                        // A tradeStatus that is not a number makes getInt throw, which drops the
                        // whole result to null.
                        tradeStatus = tradeOrderObject.getInt("tradeStatus");
                    }

                    if (!tradeOrderObject.isNull("tradeTime")) {
                        tradeTime = tradeOrderObject.getString("tradeTime");
                    }

                    if (!tradeOrderObject.isNull("treatProductName")) {
                        treatProductName = tradeOrderObject.getString("treatProductName");
                    }

                    if (!tradeOrderObject.isNull("deviceName")) {
                        deviceName = tradeOrderObject.getString("deviceName");
                    }

                    if (!tradeOrderObject.isNull("ipcMac")) {
                        ipcMac = tradeOrderObject.getString("ipcMac");
                    }

                    if (!tradeOrderObject.isNull("couponCode")) {
                        couponCode = tradeOrderObject.getString("couponCode");
                    }

                }

                // The constructor arguments are positional and in a different order from the local
                // variables above, so any new field has to follow the constructor's order.
                return new CloudDeviceInfo(tradeOrderNo, treatProductName, amount, tradeTime, tradeStatus,
                        capitalOrderNo, currency, deviceName, ipcMac, couponCode);


            } catch (Exception e) {
                // Any parsing failure is logged and the method returns null, the same as a failed
                // call.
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
