/*
 * Saves a station's login credentials on the server: the username and password are read from the
 * station when the request is built and sent as a two-entry map through ApiUrls.updateBpiInfo.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.util.StrDesCipher;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationUserPwdRequest extends Response2 {

	private String tag = "UpdateUserTagEntity";
	private ApiRequest request;
	private BaseStation station;

	public UpdateStationUserPwdRequest(BaseStation station) {
		super("UpdateUserpwdForStation", 0, 0);
		HashMap<String, String> paramsKey = new HashMap<String, String>();
		paramsKey.put("username", station.getUsername());

		// Only the value returned by StrDesCipher.encrypt goes into the map, not the raw
		// getPassword value.
		paramsKey.put("password", StrDesCipher.encrypt(station.getPassword()));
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

	/**
	 * Returns 0 on success and null otherwise; the station is not modified.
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
		return "user_ipc_setting_v2_0.update_hasusertag";
	}

}
