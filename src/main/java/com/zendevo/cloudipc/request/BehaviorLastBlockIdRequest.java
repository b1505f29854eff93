package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Fetches the last behaviour block id and stores it in AppGlobals.lastReportedBlockId.
 */
public class BehaviorLastBlockIdRequest extends Response2 {

    private String url;
    private String logTag = "GetBehaviorLastBlockIdEntity";

    public BehaviorLastBlockIdRequest() {
        super("", 0, 0);
        this.url = ApiUrls.getLastBlockIdUrl();
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            int i = 0;
            try {
                if (!jsonObject.isNull("data")) {
                    // data arrives as a string and is parsed to an int.
                    i = Integer.parseInt(jsonObject.getString("data"));
                }
                // Set even when the data check fails, so lastReportedBlockId becomes 0 in that case.
                AppGlobals.lastReportedBlockId = i;
                return i;
            } catch (JSONException e) {
                Logger.error(this.logTag, e.getMessage());
            }
            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "user-behavior.get_last_blockId";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
