/*
 * Sends an in-app payment receipt with its product and device ids to the server for verification;
 * ApiUrls.verifyPaymentOrder builds the request once in the constructor.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class AppPayVerifyRequest extends Response2 {

	private ApiRequest request;

	public AppPayVerifyRequest(String receipts, String productId,
			String deviceId) {
		super("", 0, 0);
		request = ApiUrls.verifyPaymentOrder(receipts, productId, deviceId);
	}

	@Override
	public String getPath() {
		return request.path;
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	/**
	 * Verification carries no data back: 0 when isSuccess accepts the reply, null otherwise.
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return 0;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "fcmall.app_pay_verify";
	}

}
