/*
 * Queries every grant in the user's account that is not yet activated, and assigns the grants to
 * cameras in AppGlobals.cameraList by ipcMac. parseResponse builds a GrantInfo from each data
 * entry, files it by permission-code prefix into a RecordGroup kept per ipcMac for this call, and
 * gives that group to each camera whose device id matches. It returns 0 for any accepted reply,
 * including null or empty data, and null when isSuccess rejects the reply or parsing throws.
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

import java.util.HashMap;
import java.util.Map;

/**
 * CLASS: 查询账户下未激活的授权
 */
public class UserNotGrantQuery extends Response2 {
    /**
     * The tag for the error log written when parsing throws.
     */
    private String logTag = "QueryUserNotActiveGrantEntity";

    private String url;

    public UserNotGrantQuery() {
        super("QueryUserNotGrant", 0, 0);
        this.url = ApiUrls.getNotActiveGrantDataUrl();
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
                    // One RecordGroup per ipcMac gathers that camera's grants, and each matched
                    // camera is given the group for its own id.
                    Map<String, RecordGroup> groups = new HashMap<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";
                        // ipcMac defaults to "", so the equals check below cannot throw on an
                        // entry without it.
                        String ipcMac = "";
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

                        GrantInfo grantInfo = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag);
                        // An entry with an empty permission code is skipped entirely, and one
                        // whose ipcMac matches no camera creates no group.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            for (IpcCamera camera : AppGlobals.cameraList) {
                                if (ipcMac.equals(camera.getDeviceId())) {
                                    // Groups are created on the first match for a mac. For
                                    // example, entries (macA, S1), (macA, P2), (macB, P3) leave
                                    // the macA group with primary S1 and secondary P2, and the
                                    // macB group with secondary P3.
                                    RecordGroup recordGroup = groups.get(ipcMac);
                                    if (recordGroup == null) {
                                        recordGroup = new RecordGroup();
                                        groups.put(ipcMac, recordGroup);
                                    }
                                    if (permissionCode.startsWith("P")) {
                                        recordGroup.addSecondary(grantInfo);
                                    } else if (permissionCode.startsWith("S")) {
                                        recordGroup.addPrimary(grantInfo);
                                        recordGroup.setStreamId(streamId);
                                    }
                                    // The same group object is set again after each matching
                                    // entry, so the camera ends up holding the complete group for
                                    // its mac. Cameras that have no entry in this reply keep their
                                    // existing settings.
                                    camera.setSettings(recordGroup);
                                }
                            }
                        }
                    }

                }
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
        return "permission.query_user_not_active";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
