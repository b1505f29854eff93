package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.ApGroup;
import com.zendevo.cloudipc.entity.FamilyMember;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * Reads one device's sharing info into an ApGroup, reusing its fields: expireTime goes to name,
 * leftDays to mode and shareCode to ssid.
 */
public class CameraShareInfoRequest extends Response2 {

    private String url;
    private String logTag = "GetCameraShareInfoEntity";

    public CameraShareInfoRequest(String deviceId) {
        super("", 0, 0);
        this.url = ApiUrls.getCameraShareInfoUrl(deviceId);
    }

    @Override
    public String getPath() {
        return this.url;
    }

    @Override
    public Object parseResponse(JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            String str1;
            int i;
            try {
                if (!jsonObject.isNull("data")) {
                    JSONObject _data = jsonObject.getJSONObject("data");
                    ApGroup apGroup = new ApGroup();
                    if (!_data.isNull("members")) {
                        JSONArray data_members = _data.getJSONArray("members");
                        for(i = 0; i < data_members.length(); ++i) {
                            JSONObject member = data_members.getJSONObject(i);
                            // Each member field stays empty unless the check on its key lets the
                            // read through.
                            String sharedNickname = "";
                            if (!member.isNull("sharedNickname")) {
                                sharedNickname = member.getString("sharedNickname");
                            }
                            String sharedUsername = "";
                            if (!member.isNull("sharedUsername")) {
                                sharedUsername = member.getString("sharedUsername");
                            }
                            String sharedUserId = "";
                            if (!member.isNull("sharedUserId")) {
                                sharedUserId = member.getString("sharedUserId");
                            }
                            // Every member is added with the fixed value 2 as the last constructor
                            // argument.
                            apGroup.addAp(new FamilyMember(sharedUserId, sharedNickname, sharedUsername, 2));
                        }
                    }
                    str1 = "";
                    if (!_data.isNull("expireTime")) {
                        str1 = _data.getString("expireTime");
                    }
                    apGroup.setName(str1);
                    // i still holds the member count from the loop above. Resetting it keeps the
                    // default at 0 when leftDays is skipped; without this, a group with three
                    // members would get mode 3.
                    i = 0;
                    if (!_data.isNull("leftDays")) {
                        i = _data.getInt("leftDays");
                    }
                    apGroup.setMode(i);
                    str1 = "";
                    if (!_data.isNull("shareCode")) {
                        str1 = _data.getString("shareCode");
                    }
                    apGroup.setSsid(str1);
                    return apGroup;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(this.logTag,e.getMessage());
            }

            return null;
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "share-device.getSharedCamerInfo";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
