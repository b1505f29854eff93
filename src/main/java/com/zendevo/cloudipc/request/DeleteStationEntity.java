/*
 * Request that deletes a base station through the "user_bpi.del" API. The descriptor comes from
 * the station's server URL, and parseResponse decides success by reading "errorCode" from the
 * reply.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.BaseStation;

import org.json.JSONObject;

import java.util.Map;

public class DeleteStationEntity extends Response2 {

	private String entityName = "DeleteStationEntity";
	private ApiRequest descriptor;

	public DeleteStationEntity(BaseStation station) {
		super("DeleteStationEntity", 0, 0);
		// Only the station's server URL goes into the request; the station object is not kept.
		this.descriptor = ApiUrls.deleteBpi(station.getServerUrl());
	}

	@Override
	public String getPath() {
		return descriptor.path;
	}

	@Override
	public Map<String, String> getParams() {
		return descriptor.params;
	}

	@Override
	public Object parseResponse(JSONObject resultJson) {
		try {
			// Returns 0 when errorCode is empty or contains "020041", so that code is also treated
			// as a successful delete. A reply without "errorCode" makes getString throw, which is
			// logged and gives null.
			if (resultJson != null && !TextUtils.isEmpty(resultJson.toString())) {
				String errorCode = resultJson.getString("errorCode");
				if (TextUtils.isEmpty(errorCode) || errorCode.contains("020041")) {
					return 0;
				}
			}
		} catch (Exception e) {
			Logger.e(entityName, e.getMessage());
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user_bpi.del";
	}
}
