package com.zendevo.cloudipc.request;

import java.util.HashMap;
import java.util.Map;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.SmartDeviceInfo;

import org.a.a_2;
import org.a.c_2;

public class SmartDeviceConfigRequest extends Response2 {

	private ApiRequest smartConfigResult;

	public SmartDeviceConfigRequest(String cloudAccount) {
		super("GetSmartDeviceConfigEntity", 0, 0);
		smartConfigResult = ApiUrls.getAlexaGoogleDeviceName(cloudAccount);
	}

	@Override
	public String getPath() {
		return smartConfigResult.url;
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
	public Object parseResponse(c_2 jsonStr) {
		if (isSuccess(jsonStr)) {
			Logger.e("", jsonStr.toString());
			SmartDeviceInfo smartInfo = null;
			try {
				// The map is keyed by type, and type defaults to "alexa" when it is not read. Two
				// entries with the same type keep only the later one. An empty "data" array gives
				// an empty map. Any exception discards the map and returns null.
				HashMap<String, SmartDeviceInfo> map = new HashMap<String, SmartDeviceInfo>();
				a_2 dataArray = jsonStr.e("data");
				int length = dataArray.a();
				for (int i = 0; i < length; i++) {
					String userId = "";
					String type = "alexa";
					String macAddr = "";
					int status = 0;
					String region = "";
					String nickname = "";
					c_2 object = (c_2) dataArray.a(i);
					if (!object.j("status")) {
						status = object.d("status");
					}
					if (!object.j("macAddr")) {
						macAddr = object.h("macAddr");
					}
					if (!object.j("nickName")) {
						nickname = object.h("nickName");
					}
					if (!object.j("region")) {
						region = object.h("region");
					}
					if (!object.j("userId")) {
						userId = object.h("userId");
					}
					if (!object.j("type")) {
						type = object.h("type");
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
