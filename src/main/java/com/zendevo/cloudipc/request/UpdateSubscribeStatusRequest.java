/*
 * Sets a user's subscribe status on or off; the flag and user id go to
 * ApiUrls.updateEdmSubscribeStatus in the constructor, which fixes the path and params the getters
 * return.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class UpdateSubscribeStatusRequest extends Response2 {

	private ApiRequest request;

	public UpdateSubscribeStatusRequest(boolean isSubscribe, String userId) {
		super("UpdateSubscribeStatus", 0, 0);
		request = ApiUrls.updateEdmSubscribeStatus(isSubscribe, userId);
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
	 * Success is shown by a non-null empty string, failure by null.
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return "";
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user.update_edm_subscribe_status";
	}

}
