/*
 * Pushes a station's channel list to the server through the request that ApiUrls.updateChannelList
 * builds from the station in the constructor.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONObject;

import java.util.Map;

public class UpdateChannelListRequest extends Response2 {

	private ApiRequest request;

	public UpdateChannelListRequest(BaseStation station) {
		super("AddBpi", 0, 0);
		request = ApiUrls.updateChannelList(station);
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
	 * An empty string, not 0, marks success here; callers only need a non-null result, and null
	 * marks failure.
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
		return "user_bpi.updateChannelList";
	}

}
