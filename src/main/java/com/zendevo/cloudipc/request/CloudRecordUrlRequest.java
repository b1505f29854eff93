package com.zendevo.cloudipc.request;

import android.util.Log;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the playback URL of one device's cloud recording that starts at startTime.
 */
public class CloudRecordUrlRequest extends Response2 {

    private String url;
    private String logTag = "GetCloudRecodeURLEntity";

    public CloudRecordUrlRequest(String deviceId, String userId,long startTime) {
        super("GetCloudRecodeURL", 0, 0);
        this.url = ApiUrls.getCloudVideoPlayUrl(deviceId, userId,startTime);
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            try{
                // Stays an empty string, not null, when the secureUrl check fails. Null means the
                // request failed or threw.
                String url="";
                if(!jsonObject.isNull("secureUrl")){
                    url=jsonObject.getString("secureUrl");
                }
                Log.e("adasdas",url.isEmpty() ? "no secureUrl" : "secureUrl received");
                return url;
            }catch (Exception e){
                Logger.error(logTag,e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "record.play";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
