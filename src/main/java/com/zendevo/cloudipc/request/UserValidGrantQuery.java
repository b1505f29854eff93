/*
 * Queries the user's currently valid grants and distributes them, by matching ipcMac to device id,
 * both to base stations in AppGlobals.deviceList and to cameras in AppGlobals.cameraList. When
 * data is present, parseResponse first empties every station config and every camera settings
 * group. It then adds each grant to the matched station's config and to the settings group of each
 * matched camera. It returns 0 for any reply isSuccess accepts and null when the reply is rejected
 * or parsing throws.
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
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * CLASS: 查询用户当前有效授权，并分配到对应的设备上。
 */
public class UserValidGrantQuery extends Response2 {
    private String logTag = "QueryUserValidGrantEntity";

    private String url;


    public UserValidGrantQuery() {
        super("QueryUserValidGrant", 0,0);
        this.url = ApiUrls.getValidActiveGrantDataUrl();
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

                    // All station configs and camera settings are cleared first because grants
                    // below are appended to them, so an empty list removes earlier grants (a null
                    // one leaves them). Without this, a repeated query would stack old and new
                    // grants. An exception mid-loop leaves devices cleared and only partly refilled.
                    for (BaseStation station : AppGlobals.deviceList) {
                        // getConfig and getSettings must return non-null groups, since they are
                        // cleared here without a check.
                        station.getConfig().clear();
                    }
                    for (IpcCamera camera : AppGlobals.cameraList) {
                        camera.getSettings().clear();
                    }
                    if (array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String ipcMac = "";
                            String grantId = "";
                            // channelCount defaults to 0, and the strings default to "" when
                            // absent or JSON null.
                            int channelCount = 0;
                            String grantStatus = "";
                            String permissionCode = "";
                            String permissionName = "";
                            String permissionValue = "";
                            String userTag = "";
                            String streamId = "";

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
                            if (!item.isNull("channelCount")) {
                                channelCount = item.getInt("channelCount");
                            }

                            // If an id matches both a station and a camera, the same GrantInfo
                            // object is added to both.
                            GrantInfo grantInfo = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag, channelCount);
                            if (!TextUtils.isEmpty(permissionCode)) {
                                // The loop breaks at the first matching station, so only one
                                // station receives the grant. The camera loop below has no break
                                // and updates every camera with that id.
                                for (BaseStation station : AppGlobals.deviceList) {
                                    if (ipcMac.equals(station.getDeviceId())) {
                                        // A P prefix, as in P01, adds a secondary grant; an S
                                        // prefix, as in S01, adds a primary grant and replaces the
                                        // stream id. Any other first letter adds nothing.
                                        if (permissionCode.startsWith("P")) {
                                            station.getConfig().addSecondary(grantInfo);
                                        } else if (permissionCode.startsWith("S")) {
                                            station.getConfig().addPrimary(grantInfo);
                                            station.getConfig().setStreamId(streamId);
                                        }
                                        break;
                                    }
                                }
                                for (IpcCamera camera : AppGlobals.cameraList) {
                                    if (ipcMac.equals(camera.getDeviceId())) {
                                        // Grants are appended to the camera's existing group,
                                        // which was cleared above. setSettings then hands that
                                        // same object back to the camera.
                                        RecordGroup recordGroup = camera.getSettings();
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

                    }
                }
                // 0 is only a success marker; the results live on the devices in AppGlobals.
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(logTag, e.getMessage());
            }
        }
        return null;
    }


    @Override
    public String getApiName() {
        return "permission.query_user_ipcs_valid";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
