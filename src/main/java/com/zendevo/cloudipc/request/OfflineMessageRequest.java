/*
 * Fetches offline push messages for one device from a message id; both are passed to ApiUrls when
 * the constructor builds the path. On success parseResponse hands back the raw "data" array
 * without reading its entries, and getParams supplies no parameters.
 */
package com.zendevo.cloudipc.request;

import android.content.Context;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * 按消息id 拉取离线消息
 */
public class OfflineMessageRequest extends Response2 {

	private String logTag = "GetMsgIdOfflineMessageEntity";
	private String signedParams;
	private Context context;

	public OfflineMessageRequest(Context context, String deviceId, long msgId) {
		super("GetMsgIdOfflineMessageEntity", 0, 0);
		signedParams = ApiUrls.getMsgIdMessageUrl(deviceId, msgId);
		this.context = context;
	}

	@Override
	public String getPath() {
		return signedParams;
	}

	@Override
	public String getApiName() {
		return "push-msg.queryLatest";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			try {
				// An empty array is returned as is. A missing or non-array "data" throws and ends
				// in null.
				JSONArray jsonArray = response.getJSONArray("data");
				Logger.info(logTag, "offlineMsgArr.length() = " + jsonArray.length());
				return jsonArray;
			} catch (Exception e) {
				Logger.e(logTag, e.getMessage());
			}

		}
		return null;
	}

}
