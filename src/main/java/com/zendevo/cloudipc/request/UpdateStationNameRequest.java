/*
 * Renames a base station by sending a one-entry map, deviceName mapped to the new name, through
 * the same ApiUrls.updateBpiInfo call and API name that UpdateBpiInfoRequest uses.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UpdateStationNameRequest extends Response2 {

	private String tag = "UpdateStationNameEntity";
	private ApiRequest request;
	private BaseStation station;

	public UpdateStationNameRequest(BaseStation station, String deviceName) {
		super("UpdateStationNameEntity", 0, 0);
		HashMap<String, String> paramsKey = new HashMap<String, String>();
		paramsKey.put("deviceName", deviceName);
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
	 * Only success or failure is reported, as 0 or null; the new name is not written to the
	 * station object here.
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
