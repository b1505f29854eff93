/*
 * Checks a share code for a user against the server, keeping the code so it can be returned once
 * verified.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class VerifyShareCodeRequest extends Response2 {

	private ApiRequest request;
	private String shareCode;

	public VerifyShareCodeRequest(String sharedCode, String userId) {
		super("", 0, 0);
		request = ApiUrls.verifyShareCode(sharedCode, userId);
		shareCode = sharedCode;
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
	 * On success returns the same code passed to the constructor, letting the caller continue with
	 * it; null means the reply did not pass isSuccess.
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return shareCode;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "share-device.verify-sharecode";
	}

}
