/*
 * Asks the server which devices have push subscriptions and applies each answer to the matching
 * in-memory device. The constructor reads the shared AppGlobals camera, device and NVR lists once
 * to build the path, so devices added afterwards are not part of this request. parseResponse finds
 * each returned device through CommonUtils.findCameraByMac and sets its visibility to the
 * subscribed flag.
 */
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

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class PushSubscribeStatusRequest extends Response2 {

	private String subscribeIds;

	public PushSubscribeStatusRequest() {
		super("GetPushSubscribeStatusEntity", 0, 0);
		// Builds a pipe-separated MAC list with a trailing "|", for example "A|B|". The order is
		// cameras, then deviceList, then nvrList. Empty MACs are skipped and duplicates are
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
		for (NvrDevice nvr : AppGlobals.nvrList) {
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
	public Object parseResponse(JSONObject response) {
		try {
			// Returns 0 only for a successful reply with a non-empty "data" array. An empty array,
			// a failed reply or any exception gives null.
			if (isSuccess(response)) {
				JSONArray dataArray = response.getJSONArray("data");
				if (null != dataArray && dataArray.length() > 0) {
					// Updates are applied as the loop runs, so an exception on a later entry
					// leaves earlier devices already changed while the method still returns null.
					// Entries with an empty ipcMac, or with a MAC that no device matches, are
					// skipped.
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject object = (JSONObject)dataArray.opt(i);
						String cameraId = object.getString("ipcMac");
						boolean push = object.getBoolean("subscribed");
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
