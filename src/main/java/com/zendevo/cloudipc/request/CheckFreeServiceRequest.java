/*
 * Builds the fcmall.check_bpi_free call for one item and maps the reply's "data" object onto a
 * SerialInfo. The path comes from ApiUrls.checkFreeServiceBpi in the constructor, and getParams
 * returns null. A reply that isSuccess rejects gives null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.SerialInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Returns a SerialInfo from the "data" section. Returns null for a non-success response, when j
 * flags "data", or when JSONException is thrown.
 */
public class CheckFreeServiceRequest extends Response2 {

    private String path;

    public CheckFreeServiceRequest(String itemId) {
        super("CheckFreeService", 0, 0);
        this.path = ApiUrls.checkFreeServiceBpi(itemId);
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if (this.isSuccess(jsonObject)) {
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // one ends here.
                if (jsonObject.isNull("data")) {
                    return null;
                }
                JSONObject json = jsonObject.getJSONObject("data");
                // Each absent or null field falls back to null for strings or 0 for ints, so a
                // data object of {"capacity":5} gives SerialInfo(null, null, null, 0, 0, 5, 0).
                String tradeOrderNo = json.isNull("tradeOrderNo") ? null : json.getString("tradeOrderNo");
                String serialDesc = json.isNull("serialDesc") ? null : json.getString("serialDesc");
                String grantValue = json.isNull("grantValue") ? null : json.getString("grantValue");
                // A present but non-numeric value makes getInt throw a JSONException, which the
                // catch turns into null.
                int channelCount = json.isNull("channelCount") ? 0 : json.getInt("channelCount");
                int serviceStatus = json.isNull("serviceStatus") ? 0 : json.getInt("serviceStatus");
                int capacity = json.isNull("capacity") ? 0 : json.getInt("capacity");
                int free = json.isNull("free") ? 0 : json.getInt("free");
                return new SerialInfo(tradeOrderNo, serialDesc, grantValue, channelCount, serviceStatus, capacity, free);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "fcmall.check_bpi_free";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
