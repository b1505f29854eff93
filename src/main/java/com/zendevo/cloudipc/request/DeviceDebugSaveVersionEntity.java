/*
 * Request that saves a debug device's hardware and firmware version strings. The constructor
 * builds the descriptor from the three values, and parseResponse returns 0 on success or null
 * otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 调试质检版本控制的请求类
 *
 */

public class DeviceDebugSaveVersionEntity extends Response2 {

	private ApiRequest descriptor;

	public DeviceDebugSaveVersionEntity(String deviceId, String hardwareVersion, String firmwareVersion) {
		super("DeviceDebugSaveVersion", 0, 0);
		// The three strings are passed to ApiUrls unchanged; no format is checked here.
		this.descriptor = ApiUrls.saveDeviceVersion(deviceId, hardwareVersion, firmwareVersion);
	}

	@Override
	public Map<String, String> getParams() {
		return descriptor.params;
	}

	@Override
	public Object parseResponse(JSONObject resultJson) {
		Logger.d("DeviceDebugSaveVersionEntity",
				resultJson != null ? resultJson.toString() : "return json is null." );

		// The reply is only logged; no data field is read.
		if (isSuccess(resultJson)) {
			return 0;
		}
		return null;
	}

	@Override
	public String getPath() {
		return descriptor.path;
	}

	@Override
	public String getApiName() {
		return "device_debug.save_version";
	}
}
