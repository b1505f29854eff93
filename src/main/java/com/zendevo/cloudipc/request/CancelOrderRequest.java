/*
 * Cancels a store order by its number, with the request path and params built by
 * ApiUrls.cancelOrder when the object is made.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class CancelOrderRequest extends Response2 {

	private ApiRequest request;

	public CancelOrderRequest(String orderNo) {
		super("", 0, 0);
		request = ApiUrls.cancelOrder(orderNo);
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
	 * Returns 0 for an accepted cancellation and null for any other reply.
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
		return "fcmall.cancelOrder";
	}

}
