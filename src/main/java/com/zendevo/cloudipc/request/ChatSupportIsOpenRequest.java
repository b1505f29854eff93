/*
 * Asks the server whether live chat support is online; the whole query lives in the URL from
 * ApiUrls.isOnlineOfLiveChatUrl, so getParams supplies no parameters.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import org.json.JSONObject;

import java.util.Map;

public class ChatSupportIsOpenRequest extends Response2 {

	private String tag = "ChatSupportIsOpenEntity";
	private String url;

	public ChatSupportIsOpenRequest() {
		super("ChatSupportIsOpenService", 0, 0);
		url = ApiUrls.isOnlineOfLiveChatUrl();
	}

	@Override
	public String getPath() {
		return url;
	}

	/**
	 * Returns the integer in data when the reply succeeds and data is present and non-null; a
	 * failed reply, a missing data field or a value getInt cannot convert all yield null, the last
	 * also logged.
	 */
	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			try {
				if (!response.isNull("data")) {
					return response.getInt("data");
				}
			} catch (Exception e) {
				Logger.e(tag, e.getMessage());
			}
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user.isOnlineOfLiveChat";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
