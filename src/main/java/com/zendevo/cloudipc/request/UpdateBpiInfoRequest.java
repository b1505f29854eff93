/*
 * Updates base station fields on the server: the caller's key-value map and the station go to
 * ApiUrls.updateBpiInfo, which fixes the request path and params at construction.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateBpiInfoRequest extends Response2 {

	private String tag = "UpdateStationEntity";
	private ApiRequest request;

	public UpdateBpiInfoRequest(BaseStation station,
			HashMap<String, String> paramsKey) {
		super("", 0, 0);
		request = ApiUrls.updateBpiInfo(station, paramsKey);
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
	 * Success returns 0 and any other reply null; nothing from the body is read or applied to the
	 * station.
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
		return "user_bpi.updateBpiInfo";
	}

}
