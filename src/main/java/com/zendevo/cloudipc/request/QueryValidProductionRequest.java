/*
 * Queries a device's valid products: the path comes from ApiUrls.queryValidProductUrl with the
 * device's id, and a successful reply is turned into an IntRange.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IntRange;
import org.json.JSONObject;

import java.util.Map;

public class QueryValidProductionRequest extends Response2 {

	private String tag = "VerifyBataUserEntity";
	private String userKey;
	private DeviceBase user;

	/**
	 * The device id is read at once, so a null user throws here rather than later.
	 */
	public QueryValidProductionRequest(DeviceBase user) {
		super("", 0, 0);
		userKey = ApiUrls.queryValidProductUrl(user.getDeviceId());
		this.user = user;
	}

	@Override
	public String getPath() {
		return userKey;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		IntRange value = null;
		if (isSuccess(response)) {
			try {
				value = new IntRange();
				// The top-level "display" count goes into min and "free" into max, each 0 when
				// absent or null; display 2 and free 1 give min 2 and max 1.
				value.setMin((!response.isNull("display")) ? response
						.getInt("display") : 0);
				value.setMax((!response.isNull("free")) ? response
						.getInt("free") : 0);
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(tag, e.getMessage());
				return null;
			}
			return value;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "fcmall.query_ipc_valid_production";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
