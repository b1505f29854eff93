/*
 * Updates the username and password stored for an NVR; the constructor passes both with the device
 * to ApiUrls.updateNvrUser, and the getters forward the resulting path and params.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import org.json.JSONObject;

import java.util.Map;

public class UpdateNvrUserPwdRequest extends Response2 {

	private String tag = "UpdateUserpwdForNvrEntity";
	private ApiRequest request;

	public UpdateNvrUserPwdRequest(NvrDevice nvr, String username,
			String password) {
		super("UpdateUserpwdForNvrEntity", 0, 0);
		request = ApiUrls.updateNvrUser(nvr, username, password);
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
	 * Returns 0 on success and null otherwise; the device object itself is not changed here.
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
		return "user_nvr.update";
	}

}
