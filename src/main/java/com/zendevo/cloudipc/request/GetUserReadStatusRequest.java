/*
 * Fetches the user's protocol entries and returns them as a list of ProtocolInfo, each built from
 * "url" and "protocolType" with empty strings for missing values. The result is a list, possibly
 * empty, when the call succeeds and "data" is present. It is null when isSuccess fails, when
 * "data" is null, or when JSON access throws, so callers cannot tell these cases apart from the
 * return value.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.ProtocolInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetUserReadStatusRequest extends Response2 {

    private String path;
    private String tag = "GetUserReadStatusEntity";
    public GetUserReadStatusRequest() {
        super("", 0, 0);
        path = ApiUrls.getUserReadStatusUrl();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        // Stays null unless the call succeeds and "data" is non-null.
        List<ProtocolInfo> protocolEntities = null;
        if (isSuccess(jsonObject)) {
            try {
                if (!jsonObject.isNull("data")) {
                    protocolEntities = new ArrayList<>();
                    org.json.JSONArray protocolArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < protocolArray.length(); i++) {
                        String protocolStr = "";
                        String protocolUrl = "";
                        org.json.JSONObject protocolObj = protocolArray.getJSONObject(i);
                        if (!protocolObj.isNull("protocolType")) {
                            protocolStr = protocolObj.getString("protocolType");
                        }
                        if (!protocolObj.isNull("url")) {
                            protocolUrl = protocolObj.getString("url");
                        }
                        // The constructor takes the URL first and the type second, the reverse of
                        // the order they are read.
                        ProtocolInfo entity = new ProtocolInfo(protocolUrl, protocolStr);
                        protocolEntities.add(entity);
                    }
                }
            } catch (Exception e) {
                Logger.e(tag, e.getMessage());
                return null;
            }
        }
        // The failed isSuccess case also ends here, returning the still-null list.
        return protocolEntities;
    }

    @Override
    public String getApiName() {
        return "user.get_read_status";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
