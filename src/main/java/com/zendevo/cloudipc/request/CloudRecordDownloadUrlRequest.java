package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.TimedText;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks for the download URL of the cloud recording that starts at startTime.
 */
public class CloudRecordDownloadUrlRequest extends Response2{

    private String url;
    private String logTag = "GetCloudRecodeDownloadURLEntity";
    private long startTime;

    public CloudRecordDownloadUrlRequest(String deviceId, long startTime) {
        super("GetCloudRecodeDownloadURL", 0, 0);
        // This constructor sends no user id. The other one passes the user id through.
        this.url =  ApiUrls.getCloudVideoDownloadUrl(deviceId,null,startTime);
        this.startTime=startTime;
    }

    public CloudRecordDownloadUrlRequest(String deviceId,String userId, long startTime) {
        super("GetCloudRecodeDownloadURL", 0, 0);
        this.url =  ApiUrls.getCloudVideoDownloadUrl(deviceId, userId, startTime);
        this.startTime=startTime;
    }

    @Override
    public String getPath() {
        return this.url;

    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if(isSuccess(jsonObject)){
            try{
                String url="";
                if(!jsonObject.isNull("secureUrl")){
                    url=jsonObject.getString("secureUrl");
                }
                // The URL is empty when the secureUrl check fails. It is paired with the startTime
                // this request was built for, so each result carries the time it belongs to.
                return new TimedText(url,startTime);
            }catch (Exception e) {
                Logger.error(logTag,e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "record.download";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
