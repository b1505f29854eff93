package com.zendevo.cloudipc.module.pay;

import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.CloudDeviceInfo;
import com.zendevo.cloudipc.request.AppPayVerifyRequest;
import com.zendevo.cloudipc.request.GeneratePurchaseOrderEntity;
import com.zendevo.cloudipc.request.UpdatePurchaseOrderRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An order's payment rules through the request classes: only a paid order is granted. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest extends PayCloud {

    /** The parsed result on success, else the error code. */
    private Object run(Response2 request) throws Exception {
        Object[] outcome = new Object[1];
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome[0] = result;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                outcome[0] = errorCode;
            }
        }, request).build());
        until(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void unpaidOrderIsRefusedAndOnlyPayingItGrantsThePlan() throws Exception {
        CloudDeviceInfo order = (CloudDeviceInfo) run(new GeneratePurchaseOrderEntity("CLOUD-30D-365", MAC, "USD", -1));
        String tradeOrderNo = order.getDeviceId();
        assertEquals(883101, run(new UpdatePurchaseOrderRequest(tradeOrderNo, "success")));
        assertFalse(cloudState().contains("\"tradeOrderNo\":\"" + tradeOrderNo + "\",\"startTime\""));

        cloud.payOrder(tradeOrderNo);
        assertFalse(Integer.valueOf(883101).equals(run(new UpdatePurchaseOrderRequest(tradeOrderNo, "success"))));
        assertTrue(cloudState(), cloudState().contains("\"serialNo\":\"CLOUD-30D-365\",\"tradeOrderNo\":\"" + tradeOrderNo + "\""));
        assertEquals(881007, run(new AppPayVerifyRequest(tradeOrderNo, "CLOUD-30D-365", MAC)));
    }
}
