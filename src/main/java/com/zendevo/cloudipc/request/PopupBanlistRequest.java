/*
 * Fetches a single integer from function_banlist.get_popup, records it as the cloud version in
 * AppSettings and returns it.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class PopupBanlistRequest extends Response2 {
	
	private String requestUrl;

	public PopupBanlistRequest() {
		super("function_banlist.get_popup", 0, 0);
		requestUrl =ApiUrls.getPopupUrl();
	}

	@Override
	public String getPath() {
		return requestUrl;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			try {
				// A missing or null "data" returns null. A non-integer value throws JSONException,
				// whose stack trace is printed before null is returned. The setting is skipped
				// when AppSettings has no instance, but the value is still returned.
				if(!response.isNull("data")){
					int version = response.getInt("data");
					AppSettings settings = AppSettings.getInstance();
					if (settings != null) {
						settings.setCloudVersion(version);
					}
					return version;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "function_banlist.get_popup";
	}
	
	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
