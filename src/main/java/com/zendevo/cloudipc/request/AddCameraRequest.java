/*
 * Adds a camera to the account: the constructor builds the path and parameters once through
 * ApiUrls.addDevice, passing the channelConflict flag through, and getPath and getParams return
 * those fields.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;
import org.json.JSONObject;

import java.util.Map;

public class AddCameraRequest extends Response2 {

	private ApiRequest request;

	public AddCameraRequest(IpcCamera camera, boolean channelConflict) {
		super("AddCamera", 0, 0);
		request = ApiUrls.addDevice(camera, channelConflict);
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
	 * Yields the server-assigned id from data.id on success; null when the reply fails isSuccess
	 * or the id cannot be read, with the error logged under "AddCameraEntity".
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		String id = "";
		if (isSuccess(response)) {
			try {
				id = response.getJSONObject("data").getString("id");
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("AddCameraEntity", e.getMessage());
				return null;
			}
			return id;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user_ipc_setting_v2_0.add";
	}

}
