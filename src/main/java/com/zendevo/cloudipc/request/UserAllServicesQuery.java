/*
 * Queries the services in use on every device of the user and spreads the results over global
 * state. For each data entry, parseResponse builds a PlanInfo, records it in
 * AppGlobals.deviceStatusMap when the entry counts as active, and hands it to the camera that
 * CommonUtils.findCameraByMac finds for its ipcMac. It returns 0 for any reply isSuccess accepts,
 * including one without data, and null when the reply is rejected or parsing throws.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.PlanInfo;
import com.zendevo.cloudipc.util.CommonUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * CLASS: 查询用户所有设备正在使用的服务
 */
public class UserAllServicesQuery extends Response2 {
    private String logTag = "QueryUserUsingServiceEntity";

    private String url;

    public UserAllServicesQuery() {
        super("QueryUserUsingService", 0, 0);
        this.url = ApiUrls.queryUserUsingServiceUrl();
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
                    // The map is cleared only when data is present, so a reply with null data
                    // keeps the old entries. Clearing before the loop drops devices that are no
                    // longer listed. An exception mid-loop leaves the map only partly rebuilt.
                    AppGlobals.deviceStatusMap.clear();
                    JSONArray array = responJson.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        String ipcMac = "";
                        int isFree = 0;
                        int isGive = 0;
                        String freeProductName = "";
                        String desc = "";
                        String richMediaProductName = "";
                        String funList = "";

                        // ipcMac defaults to "", and the other strings and ints below likewise
                        // fall back to "" or 0 when absent or JSON null.
                        if (!item.isNull("ipcMac")) {
                            ipcMac = item.getString("ipcMac");
                        }
                        if (!item.isNull("isFree")) {
                            isFree = item.getInt("isFree");
                        }
                        if (!item.isNull("isGive")) {
                            isGive = item.getInt("isGive");
                        }
                        if (!item.isNull("funList")) {
                            funList = item.getString("funList");
                        }
                            if (!item.isNull("freeProductName")) {
                                freeProductName = item.getString("freeProductName");
                            }
                            if (!item.isNull("desc")) {
                                desc = item.getString("desc");

                            }
                            if (!item.isNull("richMediaProductName")) {
                                richMediaProductName = item.getString("richMediaProductName");
                            }
                        int isCrv = 0;
                        if (!item.isNull("isCrv")) {
                            isCrv = item.getInt("isCrv");
                        }
                        boolean status = false;
                        // Active means isGive is between 1 and 4 inclusive. For example, isGive 3
                        // gives true, while 0, 5 or -1 give false.
                        if (1 <= isGive && isGive <= 4) {
                            status = true;
                        }
                        PlanInfo info = new PlanInfo(ipcMac, status, freeProductName, desc, richMediaProductName, isCrv, funList);
                        // Only active plans enter the map. It is keyed by ipcMac, so a later
                        // active entry with the same mac replaces an earlier one.
                        if (status) {
                            AppGlobals.deviceStatusMap.put(ipcMac, info);
                        }
                        // Every entry, active or not, is passed to its camera. instanceof is false
                        // for null, so a mac with no matching camera is skipped without error.
                        DeviceBase camera = CommonUtils.findCameraByMac(ipcMac);
                        if (camera instanceof IpcCamera) {
                            ((IpcCamera) camera).setAlarmSettings(info);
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
        return "permission.query_user_all_services";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
