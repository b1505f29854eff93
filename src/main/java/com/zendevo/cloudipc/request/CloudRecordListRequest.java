package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.CloudRecordType;
import com.zendevo.cloudipc.entity.CloudVideoRecord;
import com.zendevo.cloudipc.util.DateUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CloudRecordListRequest extends Response2 {

    private String url;
    private final long startTime;
    private String logTag = "GetCloudRecodeListEntity";

    public CloudRecordListRequest(String deviceId, int year, int month, int day) {
        super("GetCloudRecodeList", 0, 0);
        this.startTime = DateUtils.toTimestamp(year, month, day);
        this.url = ApiUrls.getCloudVideoListUrl(deviceId,year, month, day);
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        String failureDetails;
        try {
            if(jsonObject!=null&&!TextUtils.isEmpty(jsonObject.toString())){
                String errCode=jsonObject.getString("errorCode");
                failureDetails = !jsonObject.isNull("failureDetails") ? jsonObject.getString("failureDetails") : "";
                Logger.debug(logTag,"cloudVideoList errCode="+errCode+";failureDetails="+failureDetails);
                if(errCode.equals("50109")||errCode.equals("50110")){
                    return 1822;
                }else if(errCode.equals("50102")){
                    return "";
                }else if(errCode.equals("50106")){
                    return new ArrayList<>();
                }else if(TextUtils.isEmpty(errCode)&&!jsonObject.isNull("recordList")){
                    List<CloudVideoRecord> cloudVideoRecords=new ArrayList<>();

                    JSONArray _data = jsonObject.getJSONArray("recordList");
                    if (_data != null && _data.length() > 0) {
                        for(int i = 0; i< _data.length(); ++i) {
                            CloudVideoRecord video=new CloudVideoRecord();
                            if(_data.getJSONArray(i).length()==3){
                                if(_data.getJSONArray(i).getLong(0)<startTime){//保证返回的查询录像的时间是所选日期的
                                    continue;
                                }
                                video.setStartTime(_data.getJSONArray(i).getLong(0));
                                video.setEndTime(_data.getJSONArray(i).getLong(1));
                                video.setType(CloudRecordType.fromCode(_data.getJSONArray(i).getInt(2)));
                            }
                            if(cloudVideoRecords.size()==0){
                                cloudVideoRecords.add(video);
                            }else{
                                CloudVideoRecord videoRecod=cloudVideoRecords.get(cloudVideoRecords.size()-1);
                                if(video.getStartTime()>=videoRecod.getStartTime()&&video.getStartTime()<videoRecod.getEndTime()){// 合并时间
                                    videoRecod.setStartTime(videoRecod.getStartTime());
                                    videoRecod.setEndTime(video.getEndTime()>=videoRecod.getEndTime()?video.getEndTime():videoRecod.getEndTime());
                                }else if(video.getStartTime()>=videoRecod.getStartTime()&&video.getEndTime()<videoRecod.getEndTime()){
                                    videoRecod.setStartTime(video.getStartTime());
                                    videoRecod.setEndTime(videoRecod.getEndTime());
                                }else if(video.getStartTime()==videoRecod.getStartTime() && video.getEndTime()>videoRecod.getEndTime()){
                                    videoRecod.setStartTime(video.getStartTime());
                                    videoRecod.setEndTime(video.getEndTime());
                                }else if(video.getStartTime()>videoRecod.getStartTime()&&video.getStartTime()<videoRecod.getEndTime()
                                        &&video.getEndTime()>videoRecod.getEndTime()){
                                    videoRecod.setStartTime(videoRecod.getStartTime());
                                    videoRecod.setEndTime(video.getEndTime());
                                }else {
                                    cloudVideoRecords.add(video);
                                }
                            }
                        }
                    }
                    Logger.debug(logTag,"cloudlist-----size------->"+cloudVideoRecords.size());
                    return cloudVideoRecords;

                }

            }else {
                return null;
            }
        }catch (Exception e){
            Logger.error(logTag,e.getMessage());
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "record.query";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
