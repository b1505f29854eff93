/*
 * Queries the valid grants of one base station and writes them into that station's RecordGroup.
 * The constructor builds the request path from the station's device id, and getPath hands it out.
 * Once isSuccess accepts the reply, parseResponse reads each entry of the data array into a
 * GrantInfo and files it by the first letter of its permission code. parseResponse returns 0 after
 * filling the group, and null when isSuccess rejects the reply or parsing throws; getParams
 * supplies no parameters.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class IpcValidGrantQuery extends Response2 {
    /**
     * Used only as the tag of the error log written when parsing throws.
     */
    private String logTag = "QueryStationValidGrantEntity";

    private String url;
    private BaseStation ipc;

    public IpcValidGrantQuery(BaseStation ipc) {
        super("QueryIpcValidGrant", 0, 0);
        // ipc is dereferenced here, so a null station fails at construction. The URL is fixed now,
        // so a later change of the device id does not reach this request.
        this.url = ApiUrls.getDeviceValidGrantUrl(ipc.getDeviceId());
        this.ipc = ipc;
    }


    @Override
    public String getPath() {
        return url;
    }


    @Override
    public Object parseResponse(JSONObject responJson) {
        if (isSuccess(responJson)) {
            try {
                // getJSONArray throws when data is missing or JSON null; the catch then makes the
                // call return null instead of 0.
                JSONArray array = responJson.getJSONArray("data");

                // Grants are written into the existing RecordGroup from getConfig, not a new
                // one. It is cleared first, so an empty list removes earlier grants; an exception
                // mid-loop leaves it cleared and only partly refilled.
                RecordGroup recordGroup = ipc.getConfig();
                recordGroup.clear();
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        // Every string field defaults to "" when it is absent or JSON null, so
                        // GrantInfo never receives a null string from this loop; channelCount
                        // below likewise defaults to 0.
                        String grantId = "";
                        String grantStatus = "";
                        String permissionCode = "";
                        String permissionName = "";
                        String permissionValue = "";
                        String userTag = "";
                        String streamId = "";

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
                        int channelCount = 0;
                        if (!item.isNull("channelCount")) {
                            channelCount = item.getInt("channelCount");
                        }
                        GrantInfo grantInfo = new GrantInfo(grantId, permissionCode, permissionName, permissionValue, grantStatus, userTag, channelCount);
                        // A code beginning with P, such as P01, becomes a secondary grant. One
                        // beginning with S, such as S02, becomes primary and sets the group's
                        // stream id, so with several S entries the last one's streamId wins. Empty
                        // codes and any other first letter add nothing.
                        if (!TextUtils.isEmpty(permissionCode)) {
                            if (permissionCode.startsWith("P")) {
                                recordGroup.addSecondary(grantInfo);
                            } else if (permissionCode.startsWith("S")) {
                                recordGroup.addPrimary(grantInfo);
                                recordGroup.setStreamId(streamId);
                            }
                        }
                    }

                }
                // The 0 is only a success marker; the parsed grants live in the station's config.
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
        return "permission.query_ipc";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
