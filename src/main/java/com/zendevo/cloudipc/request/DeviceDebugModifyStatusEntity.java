/*
 * Request that changes a debug device's quality-check status and, on success, mirrors it into the
 * camera's numeric state. The constructor keeps the camera and status string, and parseResponse
 * maps the status name to a state number only after isSuccess.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Map;

/**
 * 调试质检状态修改的请求类
 */

public class DeviceDebugModifyStatusEntity extends Response2 {

	private ApiRequest descriptor;

	private IpcCamera camera;
	private String status;

	/**
	 * The camera and status are kept because parseResponse updates the camera only after the
	 * server confirms the change.
	 */
	public DeviceDebugModifyStatusEntity(IpcCamera camera, String status) {
		super("deviceDebugModifyStatus", 0, 0);
		this.camera = camera;
		this.status = status;

		this.descriptor = ApiUrls.modifyDeviceStatus(camera.getDeviceId(), status);
	}

	@Override
	public Map<String, String> getParams() {
		return descriptor.params;
	}

	@Override
	public Object parseResponse(JSONObject resultJson) {

		Logger.d("DeviceDebugModifyStatusEntity",
				resultJson != null ? resultJson.toString() : "return json is null." );

		if (isSuccess(resultJson)) {
			// The status is upper-cased with Locale.US, so "accepted" and "ACCEPTED" both give
			// state 5. Any name not listed, such as "PENDING", gives -1. A failed call leaves the
			// camera state untouched and returns null.
			switch (status.toUpperCase(Locale.US)) {
				case "UNAUTHORIZED":
					camera.setState(0);
					break;
				case "AUTHORIZED":
					camera.setState(1);
					break;
				case "REJECTED":
					camera.setState(2);
					break;
				case "CHECK_VERSION":
					camera.setState(3);
					break;
				case "INIT":
					camera.setState(4);
					break;
				case "ACCEPTED":
					camera.setState(5);
					break;
				case "CHECK_ACCEPTED":
					camera.setState(6);
					break;
				case "CHECK_INIT":
					camera.setState(7);
					break;
				case "CLOSED":
					camera.setState(8);
					break;
				case "FEEDBACK":
					camera.setState(9);
					break;
				default:
					camera.setState(-1);
					break;
			}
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
		return "device_debug.app_modify_status";
	}
}
