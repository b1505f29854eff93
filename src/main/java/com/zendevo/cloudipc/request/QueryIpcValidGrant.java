/*
 * Queries a camera's valid permission grants and stores them on that camera rather than in the
 * return value. The constructor builds the URL from the camera's device id, so the camera must be
 * non-null. parseResponse sorts each grant into a RecordGroup by the first letter of its
 * permission code and sets that group as the camera's settings. It returns 0 on success and null
 * otherwise.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryIpcValidGrant extends Response2 {
    private String requestUrl;

    private IpcCamera ipcEntity;

    private String logTag = "QueryIpcValidGrantEntity";

    public QueryIpcValidGrant(IpcCamera ipcCamera) {
        super("QueryIpcValidGrant", 0, 0);
        this.requestUrl = ApiUrls.getDeviceValidGrantUrl(ipcCamera.getDeviceId());
        this.ipcEntity = ipcCamera;
    }

    @Override
    public Object parseResponse(JSONObject resp) {
        if(isSuccess(resp))
            try {
                // A missing or non-array data key throws here, and the catch returns null without
                // touching the camera.
                JSONArray array = resp.getJSONArray("data");
                // A single RecordGroup collects every grant; an empty array still sets an
                // empty group on the camera.
                RecordGroup recordGroup = new RecordGroup();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    // Each field defaults to an empty string when its key is null or absent.
                    String grantId = "";
                    String grantStatus = "";
                    String permissionCode = "";
                    String permissionName = "";
                    String permissionValue = "";
                    String userTag = "";
                    String streamId = "";
                    if (!json.isNull("grantId")) {
                        grantId = json.getString("grantId");
                    }
                    if (!json.isNull("grantStatus")) {
                        grantStatus = json.getString("grantStatus");
                    }
                    if (!json.isNull("permissionCode")) {
                        permissionCode = json.getString("permissionCode");
                    }
                    if (!json.isNull("permissionName")) {
                        permissionName = json.getString("permissionName");
                    }
                    if (!json.isNull("permissionValue")) {
                        permissionValue = json.getString("permissionValue");
                    }
                    if (!json.isNull("userTag")) {
                        userTag = json.getString("userTag");
                    }
                    if (!json.isNull("streamId")) {
                        streamId = json.getString("streamId");
                    }
                    GrantInfo grantInfo = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                    // Matching is case-sensitive. Codes starting with P go to the secondary list,
                    // and codes starting with S go to the primary list and overwrite the group's
                    // stream id, so the last S grant's streamId is kept. Empty codes and other
                    // first letters are dropped. Example: S01, P02 and X03 leave one primary and
                    // one secondary.
                    if (!TextUtils.isEmpty(permissionCode)) {
                        if (permissionCode.startsWith("P")) {
                            recordGroup.addSecondary(grantInfo);
                        } else if (permissionCode.startsWith("S")) {
                            recordGroup.addPrimary(grantInfo);
                            recordGroup.setStreamId(streamId);
                        }
                    }
                    ipcEntity.setSettings(recordGroup);
                }
                ipcEntity.setSettings(recordGroup);
                // The 0 only signals success; callers read the grants from the camera.
                return  0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error(logTag, e.getMessage());
                return null;
            }
        else
            return null;
    }

    @Override
    public String getPath() {
        return requestUrl;
    }

    @Override
    public String getApiName() {
        return "permission.query_ipc";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
