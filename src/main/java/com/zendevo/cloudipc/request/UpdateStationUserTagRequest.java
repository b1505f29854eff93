/*
 * Sets a station's user tag by sending a single hasusertag entry through ApiUrls.updateBpiInfo;
 * unlike the camera and NVR tag requests, nothing is written back to the station on success.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationUserTagRequest extends Response2 {

	private String tag = "UpdateUserTagEntity";
	private ApiRequest request;
	private BaseStation station;

	public UpdateStationUserTagRequest(BaseStation station, int userTagId) {
		super("UpdateUserTagEntity", 0, 0);
		HashMap<String, String> paramsKey = new HashMap<String, String>();
		// The int is sent as its decimal text, so userTagId 5 becomes "5" and a negative id keeps
		// its minus sign.
		paramsKey.put("hasusertag", "" + userTagId);
		request = ApiUrls.updateBpiInfo(station, paramsKey);
		this.station = station;
	}

	@Override
	public String getPath() {
		return request.path;
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return 0;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user_ipc_setting_v2_0.update_hasusertag";
	}

}
