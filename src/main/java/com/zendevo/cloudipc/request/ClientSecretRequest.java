package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches a client certificate secret and its SHA-256 value for the given app key and encoded id.
 */
public class ClientSecretRequest extends Response2 {

    private String url;
    private String logTag = "GetClientSecretEntity";

    public ClientSecretRequest(String appKey, String UUIDBase64) {
        super("GetClientSecret", 0, 0);
        this.url = ApiUrls.getClientSecretUrl(appKey, UUIDBase64);
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            TextPair res = null;
            try {
                JSONObject _data = jsonObject.getJSONObject("data");
                String _secret = _data.getString("certSecret");
                String _sha256 = _data.getString("sha256");
                // Order matters to readers of the pair: first holds the sha256 value and second
                // holds the secret.
                res = new TextPair();
                res.setSecond(_secret);
                res.setFirst(_sha256);
            } catch (Exception e) {
                Logger.error(this.logTag,e.getMessage());
            }

            return res;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "file_download.get_client_secret";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
