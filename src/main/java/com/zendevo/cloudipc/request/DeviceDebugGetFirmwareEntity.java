package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.a.c_2;

import java.util.Map;

/**
 * 获取设备调试信息的固件下载的类
 */

public class DeviceDebugGetFirmwareEntity extends Response2 {

	private ApiRequest descriptor;

	public DeviceDebugGetFirmwareEntity(String deviceId) {
		super("DeviceDebugFirmware", 0, 0);
		this.descriptor = ApiUrls.getDeviceDebugFirmware(deviceId);
	}

	@Override
	public Object parseResponse(c_2 resultJson) {
		Logger.d("DeviceDebugGetFirmwareEntity",
				resultJson != null ? resultJson.toString() : "return json is null." );

		if (isSuccess(resultJson)) {
			try {
				c_2 jsonObject = resultJson.f("data");

				String downloadUri  = "";
				if (!jsonObject.j("downloadUri")) {
                    downloadUri = jsonObject.h("downloadUri");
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
	public String getUrl() {
		return descriptor.url;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getApiName() {
		return "device_debug.app_get_firmware";
	}
}
