/*
 * Registers an NVR device: ApiUrls.addNvr builds the request in the constructor, the two getters
 * forward its path and params, and parseResponse extracts the created record's id.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import org.json.JSONObject;

import java.util.Map;

public class AddNvrRequest extends Response2 {

	private String tag = "AddNVRToServerEntity";
	private ApiRequest request;

	public AddNvrRequest(NvrDevice nvr) {
		super("AddNVR", 0, 0);
		request = ApiUrls.addNvr(nvr);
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
	 * On success returns data.id; a JSONException from a missing data object or id is printed,
	 * logged under the tag field and turned into null, as is any unsuccessful reply.
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		String id = "";
		if (isSuccess(response)) {
			try {
				id = response.getJSONObject("data").getString("id");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(tag, e.getMessage());
				return null;
			}
			return id;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user_nvr.add";
	}

}
