package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class AllCopyrightContentRequest extends Response2 {
    private IpcCamera callback;
    private ApiRequest urlConfig;

    public AllCopyrightContentRequest(IpcCamera o) {
        super("GetAllCopyrightContent", 0, 0);
        this.callback =o ;
        // The URL is fixed from the device id at construction. A later change to the camera's id
        // does not reach this request.
        this.urlConfig=  ApiUrls.getDeviceDebugAllCopyrightContent(o.getDeviceId());
    }




    @Override
    public Object parseResponse(JSONObject jsonObject) {
        Logger.debug("GetAllCopyrightContentEntity",jsonObject!=null?jsonObject.toString():"return json is null.");
        if(isSuccess(jsonObject)){
            try {
                JSONArray arr=jsonObject.getJSONArray("data");
                // Entries are keyed by name, so a repeated name keeps only the last content.
                HashMap<String,String> hashMap=new HashMap<>();
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject entry= (JSONObject) arr.get(i);
                    String name=entry.getString("name");
                    String content=entry.getString("content");
                    hashMap.put(name,content);
                }
                // Reached only after every entry has parsed. An exception in any entry skips this,
                // leaves the camera's extras as they were and returns null.
                callback.setExtras(hashMap);
                return 0;
            }catch (Exception e){
                Logger.error("GetAllCopyrightContentEntity",e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getPath() {
        return this.urlConfig.path;
    }

    @Override
    public String getApiName() {
        return "device_debug.get_all_copyright_content";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }


}
