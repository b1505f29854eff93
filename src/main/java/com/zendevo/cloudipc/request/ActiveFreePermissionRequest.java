/*
 * Sends the free-activation request for one camera and, on success, turns the returned permission
 * array into a RecordGroup attached to that camera. The request path and params come from ApiUrls,
 * built once in the constructor from the camera's MAC and the user tag. Each array element becomes
 * a GrantInfo, which is sorted into the group by its permission code. parseResponse returns 0 when
 * the group has been attached, and null when isSuccess fails or any JSON access throws, so callers
 * read the result from the camera rather than from the return value.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;

import java.util.Map;

public class ActiveFreePermissionRequest extends Response2 {

    private ApiRequest requestInfo;
    /**
     * Camera that receives the parsed RecordGroup; parseResponse changes this object in place
     * instead of returning the group.
     */
    private IpcCamera permission;
    private String tag = "ActiveFreePermissionEntity";

    public ActiveFreePermissionRequest(IpcCamera permission, String userTag) {
        super("", 0, 0);
        requestInfo = ApiUrls.activeFreePermissionRequest(permission.getMac(), userTag);
        this.permission = permission;
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                org.json.JSONArray permissionArray = jsonObject
                        .getJSONArray("data");
                // 创建分组对象
                RecordGroup group = new RecordGroup();
                for (int i = 0; i < permissionArray.length(); i++) {
                    org.json.JSONObject permission = permissionArray.getJSONObject(i);
                    // Every field defaults to an empty string, so an entry with null or absent
                    // keys still produces a GrantInfo.
                    String grantId = "", grantStatus = "", permissionCode = "", permissionName = "", permissionValue = "", userTag = "", streamId = "";
                    if (!permission.isNull("grantId")) {
                        grantId = permission.getString("grantId");
                    }
                    if (!permission.isNull("grantStatus")) {
                        grantStatus = permission.getString("grantStatus");
                    }
                    if (!permission.isNull("permissionCode")) {
                        permissionCode = permission.getString("permissionCode");
                    }
                    if (!permission.isNull("permissionName")) {
                        permissionName = permission.getString("permissionName");
                    }
                    if (!permission.isNull("permissionValue")) {
                        permissionValue = permission.getString("permissionValue");
                    }
                    if (!permission.isNull("userTag")) {
                        userTag = permission.getString("userTag");
                    }
                    // 流编号
                    if (!permission.isNull("streamId")) {
                        streamId = permission.getString("streamId");
                    }
                    GrantInfo grant = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                    // Only the first letter of the code decides placement: "S1" goes to primary,
                    // "P2" goes to secondary, and "X3" or an empty code is built but added to
                    // neither list.
                    if (!TextUtils.isEmpty(permissionCode)) {
                        if (permissionCode.startsWith("P")) {
                            group.addSecondary(grant);
                        } else if (permissionCode.startsWith("S")) {
                            group.addPrimary(grant);
                            // Each "S" entry overwrites the stream id, so the last "S" entry in
                            // the array wins, and it sets an empty string if that entry had no
                            // streamId.
                            group.setStreamId(streamId);
                        }
                    }
                    // The same group object is re-attached on every element; with an empty array
                    // the loop never runs, so the camera keeps whatever group it had before.
                    this.permission.setRecordGroup(group);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
                // Because the group is attached inside the loop, a partly filled group can already
                // be on the camera when a later element throws.
                return null;
            }
        } else {
            return null;
        }
        return 0;
    }

    @Override
    public String getApiName() {
        return "permission.active_free";
    }
}
