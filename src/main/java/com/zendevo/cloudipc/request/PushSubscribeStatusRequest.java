package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.util.CommonUtils;

import org.a.a_2;
import org.a.c_2;

import java.util.Map;

public class PushSubscribeStatusRequest extends Response2 {

	private String subscribeIds;

	public PushSubscribeStatusRequest() {
		super("GetPushSubscribeStatusEntity", 0, 0);
		// Builds a pipe-separated MAC list with a trailing "|", for example "A|B|". The order is
		// cameras, then deviceList, then messageList. Empty MACs are skipped and duplicates are
		// kept. With no devices, the list is "".
		StringBuilder str = new StringBuilder();
		for (IpcCamera cam : AppGlobals.cameraList) {
			if (!TextUtils.isEmpty(cam.getMacAddr())) {
				str.append(cam.getMacAddr());
				str.append("|");
			}
		}
		for (BaseStation base : AppGlobals.deviceList) {
			if (!TextUtils.isEmpty(base.getMacAddr())) {
				str.append(base.getMacAddr());
				str.append("|");
			}
		}
		for (NvrDevice nvr : AppGlobals.messageList) {
			if (!TextUtils.isEmpty(nvr.getMacAddr())) {
				str.append(nvr.getMacAddr());
				str.append("|");
			}
		}
		this.subscribeIds = ApiUrls
				.getPushSubscribeStatusUrl(str.toString());
	}

	@Override
	public String getPath() {
		return subscribeIds;
	}

	@Override
	public Object parseResponse(c_2 jsonStr) {
		try {
			if (isSuccess(jsonStr)) {
				a_2 dataArray = jsonStr.e("data");
				// Returns 0 only after a non-empty array has been processed. An empty array
				// returns null. MACs that no local device matches are skipped. If an exception is
				// thrown mid-loop, devices updated before it stay changed and the result is null.
				if (null != dataArray && dataArray.a() > 0) {
					for (int i = 0; i < dataArray.a(); i++) {
						c_2 object = (c_2)dataArray.h(i);
						String cameraId = object.h("ipcMac");
						boolean push = object.b("subscribed");
						if (!TextUtils.isEmpty(cameraId)) {
							DeviceBase cameraTemp = CommonUtils.findCameraByMac(cameraId);
							if (null != cameraTemp) {
								cameraTemp.setVisible(push);
							}
						}
					}
					return 0;
				}
			}
		} catch (Exception e) {
			Logger.e("GetPushSubscribeStatusEntity", e.getMessage());
		}
		return null;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getApiName() {
		return "push.subscribe_status";
	}

}
