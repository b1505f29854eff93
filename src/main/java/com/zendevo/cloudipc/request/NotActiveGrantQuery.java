/*
 * Queries the grants not yet activated for one device and user, and attaches them to cameras in
 * AppGlobals.cameraList. The constructor fixes the path from devId and userId. parseResponse reads
 * each data entry into a GrantInfo; for every camera whose device id equals the entry's ipcMac, it
 * adds the grant to a RecordGroup created for this call and hands that group to the camera with
 * setSettings. It returns 0 only when data is present and non-empty; a rejected reply, missing or
 * empty data, or a parse error gives null.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.RecordGroup;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * CLASS: 查询该设备下还未被激活的授权
 */
public class NotActiveGrantQuery extends Response2 {
    private String logTag = "QueryUserNotActiveGrantEntity";
    private String url;

    public NotActiveGrantQuery(String devId, String userId) {
        super("QueryOrderNotActiveGrant", 0, 0);
        this.url = ApiUrls.queryOrderNotActiveUrl(devId, userId);
    }


    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject responJson) {
        if (isSuccess(responJson)) {
            try {
                if (!responJson.isNull("data")) {
                    JSONArray array = responJson.getJSONArray("data");
                    // Only one RecordGroup is created per call. Every matched camera receives this
                    // same object, so grants from all entries collect in it, whatever their
                    // ipcMac.
                    RecordGroup recordGroup = new RecordGroup();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";
                        String ipcMac = "";
                        // ipcMac defaults to "" so the equals call below cannot throw when the
                        // field is missing.
                        if (!item.isNull("ipcMac")) {
                            ipcMac = item.getString("ipcMac");
                        }
                        if (!item.isNull("grantId")) {
                            grantId = item.getString("grantId");
                        }
                        if (!item.isNull("grantStatus")) {
                            grantStatus = item.getString("grantStatus");
                        }
                        if (!item.isNull("permissionCode")) {
                            permissionCode = item.getString("permissionCode");
                        }
                        if (!item.isNull("permissionName")) {
                            permissionName = item.getString("permissionName");
                        }
                        if (!item.isNull("permissionValue")) {
                            permissionValue = item.getString("permissionValue");
                        }
                        if (!item.isNull("userTag")) {
                            userTag = item.getString("userTag");
                        }
                        if (!item.isNull("streamId")) {
                            streamId = item.getString("streamId");
                        }

                        // This uses the six-argument GrantInfo constructor; no channelCount is
                        // read by this query.
                        GrantInfo grantInfo = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                        if (!TextUtils.isEmpty(permissionCode)) {
                            // The loop has no break, so every camera with that id is handed the
                            // group. An entry whose code starts with neither P nor S adds no
                            // grant, but its matched camera is still given the group.
                            for (IpcCamera camera : AppGlobals.cameraList) {
                                if (ipcMac.equals(camera.getDeviceId())) {
                                    if (permissionCode.startsWith("P")) {
                                        recordGroup.addSecondary(grantInfo);
                                    } else if (permissionCode.startsWith("S")) {
                                        recordGroup.addPrimary(grantInfo);
                                        recordGroup.setStreamId(streamId);
                                    }
                                    camera.setSettings(recordGroup);
                                }
                            }
                        }

                    }
                    // An empty array falls through to null even though the reply succeeded, so
                    // callers cannot tell "no pending grants" from a failure by the result alone.
                    if (array.length() > 0) {
                        return 0;
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(logTag, e.getMessage());
            }
        }
        return null;
    }


    @Override
    public String getApiName() {
        return "permission.query_not_active";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
