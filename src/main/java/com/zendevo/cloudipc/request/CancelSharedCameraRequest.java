/*
 * Cancels sharing of the camera identified by deviceId; the constructor's
 * ApiUrls.cancelSharedCamera call fixes the path and params that the getters return.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class CancelSharedCameraRequest extends Response2 {

	private ApiRequest request;

	public CancelSharedCameraRequest(String deviceId) {
		super("", 0, 0);
		request = ApiUrls.cancelSharedCamera(deviceId);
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
	 * A non-null 0 signals the server accepted the cancellation; null signals it did not.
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
		return "share-device.cancel-sharedCamera";
	}

}
