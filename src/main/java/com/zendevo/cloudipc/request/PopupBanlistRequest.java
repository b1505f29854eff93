package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.AppSettings;

import org.a.b_2;
import org.a.c_2;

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
	public Object parseResponse(c_2 jsonStr) {
		if (isSuccess(jsonStr)) {
			try {
				// The "data" value is saved as the cloud version in AppSettings when an instance
				// exists. The same value is returned either way.
				if(!jsonStr.j("data")){
					int version = jsonStr.d("data");
					AppSettings settings = AppSettings.getInstance();
					if (settings != null) {
						settings.setCloudVersion(version);
					}
					return version;
				}
			} catch (b_2 e) {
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
