/*
 * Fetches the user's cloud storage list and updates the allowable flag on matching in-memory
 * devices. For each entry with a non-empty "ipcMac", the first camera in AppGlobals.cameraList and
 * the first base station in AppGlobals.deviceList with that MAC get allowable set from the entry.
 * Only these shared objects change; parseResponse returns 0 on success and null when isSuccess
 * fails or JSON access throws.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;

import java.util.Map;

/**
* 类描述：获取用户云存储列表请求
*/
public class GetUserStorageRequest extends Response2 {

    private String path;
    private String tag;

    public GetUserStorageRequest() {
        super("GetUserStorage", 0, 0);
        tag = "GetUserStorageEntity";
        path = ApiUrls.getUserStorageUrl();
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        if (isSuccess(jsonObject)) {
            try {
                // Reset on every element so an entry missing a key does not inherit the previous
                // entry's values.
                String ipcMac = "";
                int allowable = 0;
                org.json.JSONArray cloudDeviceArray = jsonObject
                        .getJSONArray("data");
                for (int j = 0; j < cloudDeviceArray.length(); j++) {
                    org.json.JSONObject cloudDevice = cloudDeviceArray.getJSONObject(j);
                    ipcMac = "";
                    allowable = 0;
                    if (!cloudDevice.isNull("ipcMac")) {
                        ipcMac = cloudDevice.getString("ipcMac");
                    }
                    if (!cloudDevice.isNull("allowable")) {
                        allowable = cloudDevice.getInt("allowable");
                    }
                    // Entries without a MAC cannot be matched and are skipped.
                    if (!TextUtils.isEmpty(ipcMac)) {
                        for (IpcCamera camera : AppGlobals.cameraList) {
                            if (ipcMac.equals(camera.getMac())) {
                                // Only the value 1 enables; 0, 2 or a missing value all set false.
                                camera.setAllowable(allowable == 1 ? true : false);
                                // Stops at the first match, so a duplicate MAC later in the list
                                // is not updated.
                                break;
                            }
                        }
                        // Both lists are searched independently, so one MAC can update both a
                        // camera and a base station.
                        for (BaseStation device : AppGlobals.deviceList) {
                            if (ipcMac.equals(device.getMac())) {
                                device.setAllowable(allowable == 1 ? true : false);
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(tag, e.getMessage());
                // Entries handled before the exception keep their new flags.
                return null;
            }
        } else {
            return null;
        }
        return 0;
    }

    @Override
    public String getApiName() {
        return null;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
