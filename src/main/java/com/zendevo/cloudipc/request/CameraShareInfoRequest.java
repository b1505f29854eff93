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
            String text;
            int i;
            try {
                if (!jsonObject.isNull("data")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    ApGroup apGroup = new ApGroup();
                    if (!data.isNull("members")) {
                        JSONArray members = data.getJSONArray("members");
                        for(i = 0; i < members.length(); ++i) {
                            JSONObject member = members.getJSONObject(i);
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
                    text = "";
                    if (!data.isNull("expireTime")) {
                        text = data.getString("expireTime");
                    }
                    apGroup.setName(text);
                    // i still holds the member count from the loop above. Resetting it keeps the
                    // default at 0 when leftDays is skipped; without this, a group with three
                    // members would get mode 3.
                    i = 0;
                    if (!data.isNull("leftDays")) {
                        i = data.getInt("leftDays");
                    }
                    apGroup.setMode(i);
                    text = "";
                    if (!data.isNull("shareCode")) {
                        text = data.getString("shareCode");
                    }
                    apGroup.setSsid(text);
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
