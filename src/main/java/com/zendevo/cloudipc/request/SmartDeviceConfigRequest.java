/*
 * Fetches the Alexa and Google link status for a cloud account, using the path and params of one
 * ApiRequest built by ApiUrls in the constructor. parseResponse turns the "data" array into a map
 * from link type to SmartDeviceInfo.
 */
package com.zendevo.cloudipc.request;

import java.util.HashMap;
import java.util.Map;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.SmartDeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmartDeviceConfigRequest extends Response2 {

	private ApiRequest smartConfigResult;

	public SmartDeviceConfigRequest(String cloudAccount) {
		super("GetSmartDeviceConfigEntity", 0, 0);
		smartConfigResult = ApiUrls.getAlexaGoogleDeviceName(cloudAccount);
	}

	@Override
	public String getPath() {
		return smartConfigResult.path;
	}

	@Override
	public String getApiName() {
		return "user_ipc_setting_v2_0.get_alexa_google_status";
	}

	@Override
	public Map<String, String> getParams() {
		return smartConfigResult.params;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			Logger.e("", response.toString());
			SmartDeviceInfo smartInfo = null;
			try {
				// The map is keyed by type, so two entries of the same type keep only the later
				// one, and an empty array yields an empty map. Any exception drops the partial map
				// and returns null.
				HashMap<String, SmartDeviceInfo> map = new HashMap<String, SmartDeviceInfo>();
				JSONArray dataArray = response.getJSONArray("data");
				int length = dataArray.length();
				for (int i = 0; i < length; i++) {
					String userId = "";
					// An entry without a type is stored under "alexa", and other missing fields
					// default to an empty string or to status 0.
					String type = "alexa";
					String macAddr = "";
					int status = 0;
					String region = "";
					String nickname = "";
					// A non-object element makes this cast throw, which ends the parse with null.
					JSONObject object = (JSONObject) dataArray.get(i);
					if (!object.isNull("status")) {
						status = object.getInt("status");
					}
					if (!object.isNull("macAddr")) {
						macAddr = object.getString("macAddr");
					}
					if (!object.isNull("nickName")) {
						nickname = object.getString("nickName");
					}
					if (!object.isNull("region")) {
						region = object.getString("region");
					}
					if (!object.isNull("userId")) {
						userId = object.getString("userId");
					}
					if (!object.isNull("type")) {
						type = object.getString("type");
					}
					smartInfo = new SmartDeviceInfo(nickname, type, region,
							userId, macAddr, status);
					map.put(type, smartInfo);
				}
				return map;
			} catch (Exception e) {
				Logger.e("GetSmartDeviceConfigEntity", e.getMessage());
			}
		}
		return null;
	}

}
