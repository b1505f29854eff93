package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fetches the dates that have cloud recordings for one device and hands them to the device as
 * tags.
 */
public class CloudRecordDateRequest extends Response2{

    private String url;
    private DeviceBase callback;
    private String logTag = "GetCloudRecodeDateEntity";

    public CloudRecordDateRequest(DeviceBase deviceBase) {
        super("GetCloudRecodeDate", 0, 0);
        this.callback=deviceBase;
        // Here the device id goes first and no user id is sent. The other constructor sends the
        // user id first and the device id second.
        this.url= ApiUrls.getRecordDateUrl(this.callback.getDeviceId(),null);
    }

    public CloudRecordDateRequest(DeviceBase deviceBase, String userId) {
        super("GetCloudRecodeDate", 0, 0);
        this.callback=deviceBase;
        this.url= ApiUrls.getRecordDateUrl(userId,this.callback.getDeviceId());
    }

    @Override
    public String getPath() {
        return this.url;
    }


    @Override
    public Object parseResponse(JSONObject jsonObject) {
        List<String> list = new ArrayList<String>();
        if(isSuccess(jsonObject)){
            try {
                if(!jsonObject.isNull("dateList")){
                    // An empty dateList string counts as success with no dates.
                    if (TextUtils.isEmpty(jsonObject.getString("dateList"))) {
                        list.clear();
                        this.callback.setRecordDates(list);
                        return 0;
                    }
                    JSONArray dateList=jsonObject.getJSONArray("dateList");

                    if(dateList!=null&&dateList.length()>0){
                        for(int i=0;i<dateList.length();++i){
                            String time= (String)  dateList.get(i);
                            // Eight-character values are kept as they are. Longer ones go through
                            // DateUtils.toDateString and are dropped if that gives an empty
                            // string. Shorter ones are dropped. Each date is kept only once.
                            if(time.length()==8){
                                if(!list.contains(time)){
                                    list.add(time);
                                }
                            }else if(time.length()>8){
                                String date=DateUtils.toDateString(time);
                                if(!TextUtils.isEmpty(date)&&!list.contains(date)){
                                    list.add(date);
                                }
                            }
                        }
                    }
                }

                if(list.size()>0){
                    for(int i=0;i<list.size();i++){
                        String time=list.get(i);
                        Logger.debug(logTag,"最后解析得到的时间为:  "+time);
                        if(!list.contains(time)){
                            list.add(time);
                        }
                        this.callback.setRecordDates(list);
                    }
                }

                return 0;
            }catch (Exception e){
                Logger.error(logTag,e.getMessage());
            }
        }else{
            // A retry count of exactly 1 is rewritten to 10101 when the request did not succeed.
            // Other counts are left alone.
            if(this.callback.getRetryCount()==1){
                this.callback.setRetryCount(10101);
            }
        }
        // Every failure path, including a caught exception, ends here. The tags become an empty
        // list and null is returned.
        list.clear();
        this.callback.setRecordDates(list);
        return null;
    }

    @Override
    public String getApiName() {
        return "record.date.query";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
