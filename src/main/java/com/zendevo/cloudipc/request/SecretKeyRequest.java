/*
 * Fetches a key pair for a device and app account. parseResponse copies data.secretKey into the
 * pair's first slot and data.pubKey into its second.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class SecretKeyRequest extends Response2 {

	private String logTag = "GetSecretKeyEntity";
	private String secretKeyUrl;

	public SecretKeyRequest(String deviceID, String appAccount) {
		super("getSecretKey", 0, 0);

		this.secretKeyUrl = ApiUrls.getSecretKeyUrl(deviceID, appAccount);
	}

	@Override
	public String getPath() {
		return secretKeyUrl;
	}

	@Override
	public String getApiName() {
		return "file_download.get_secret_key";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		// On a successful reply a LabelPair is always returned, even if "data" is missing or
		// malformed. The catch only logs, so such a pair keeps whatever it held before the failing
		// read. A failed reply gives null.
		if (isSuccess(response)) {
			LabelPair secretKey = new LabelPair();
			try {
				JSONObject jsonObject = response.getJSONObject("data");
				if (!jsonObject.isNull("secretKey")) {
					String key = jsonObject.getString("secretKey");
					secretKey.setFirst(key);
				}
				if (!jsonObject.isNull("pubKey")) {
					String pubKey = jsonObject.getString("pubKey");
					secretKey.setSecond(pubKey);
				}
			} catch (Exception e) {
				Logger.e(logTag, e.getMessage());
			}
			return secretKey;
		}
		return null;
	}
}
