/*
 * Request that fetches a firmware download address for a debug device. parseResponse reads
 * "data.downloadUri" on success and returns it as a String, and returns null when the call fails
 * or parsing throws.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取设备调试信息的固件下载的类
 */

public class DeviceDebugGetFirmwareEntity extends Response2 {

	private ApiRequest descriptor;

	public DeviceDebugGetFirmwareEntity(String deviceId) {
		super("DeviceDebugFirmware", 0, 0);
		// The device ID goes into the path of the descriptor; getParams sends no parameters map.
		this.descriptor = ApiUrls.getDeviceDebugFirmware(deviceId);
	}

	@Override
	public Object parseResponse(JSONObject resultJson) {
		Logger.d("DeviceDebugGetFirmwareEntity",
				resultJson != null ? resultJson.toString() : "return json is null." );

		if (isSuccess(resultJson)) {
			try {
				JSONObject jsonObject = resultJson.getJSONObject("data");

				String downloadUri  = "";
				// A missing or null downloadUri gives an empty string, so a successful call
				// without an address returns "" rather than null.
				if (!jsonObject.isNull("downloadUri")) {
                    downloadUri = jsonObject.getString("downloadUri");
				}
				return downloadUri;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e("DeviceDebugGetFirmwareEntity", e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getPath() {
		return descriptor.path;
	}

	@Override
	public Map<String, String> getParams() {
		// Only descriptor.path is used for this request; no parameters map is sent.
		return null;
	}

	@Override
	public String getApiName() {
		return "device_debug.app_get_firmware";
	}
}
