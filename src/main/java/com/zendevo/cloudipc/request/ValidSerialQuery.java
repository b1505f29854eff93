/*
 * Looks up a serial number and returns its details as a SerialInfo. The path is built once from
 * the serial. On a reply that isSuccess accepts, parseResponse reads the data object field by
 * field and returns the SerialInfo, or null when data is absent; a rejected reply also gives null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.device.SerialInfo;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ValidSerialQuery extends Response2 {

    private String url;

    public ValidSerialQuery(String serialNo) {
        super("QueryValidSerialEntity", 0, 0);
        this.url = ApiUrls.getValidSerialUrl(serialNo);
    }


    @Override
    public String getPath() {
        return url;
    }




    @Override
    public Object parseResponse(JSONObject responJson) {
        if (isSuccess(responJson)) {
            SerialInfo item = null;
            try {
                if (!responJson.isNull("data")) {
                    JSONObject object = responJson.getJSONObject("data");
                    // The string fields default to null rather than "", while the int fields below
                    // default to 0, so callers must handle null for tradeNo, desc and value.
                    String tradeNo = null;
                    if (!object.isNull("tradeOrderNo")) {
                        tradeNo = object.getString("tradeOrderNo");
                    }
                    String desc = null;
                    if (!object.isNull("serialDesc")) {
                        desc = object.getString("serialDesc");
                    }
                    String value = null;
                    if (!object.isNull("grantValue")) {
                        value = object.getString("grantValue");
                    }
                    int count = 0;
                    if (!object.isNull("channelCount")) {
                        count = object.getInt("channelCount");
                    }

                    int status = 0;
                    if (!object.isNull("serviceStatus")) {
                        status = object.getInt("serviceStatus");
                    }
                    int capacity = 0;
                    if (!object.isNull("capacity")) {
                        capacity = object.getInt("capacity");
                    }
                    int isFree = 0;
                    // The JSON key free supplies the isFree value passed to SerialInfo.
                    if (!object.isNull("free")) {
                        isFree = object.getInt("free");
                    }
                    // item is assigned only after every field has been read, so a failed read
                    // leaves it null.
                    item = new SerialInfo(tradeNo, desc, value, count, status, capacity, isFree);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return item;
        } else {
            return null;
        }
    }


    @Override
    public String getApiName() {
        return "fcmall.get_valid_serial";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
