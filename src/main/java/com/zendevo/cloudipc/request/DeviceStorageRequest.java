/*
 * Asks whether a device's storage package is allowed and records the answer on the DeviceBase
 * passed in, through setSelected. When allowable is 1 the method returns unallowCode; otherwise it
 * returns allowable itself. A failed reply or a parse error returns null.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 获取设备储存包信息
 *
 */
public class DeviceStorageRequest extends Response2 {

    private String url;
    private DeviceBase device;
    private String logTag ="GetDeviceStorageEntity";

    public DeviceStorageRequest(DeviceBase deviceBase) {
        super("GetDeviceStorageEntity", 0, 0);
        this.url = ApiUrls.getDeviceStorageUrl(deviceBase.getDeviceId());
        this.device = deviceBase;
    }


    @Override
    public String getPath() {
        return url;
    }

    @Override
    public Object parseResponse(JSONObject resultJson) {
        if (isSuccess(resultJson)) {
            try {
                // getJSONObject throws when data is missing. The catch then returns null without
                // touching the device.
                JSONObject data = resultJson.getJSONObject("data");

                String ipcMac = "";
                if (!data.isNull("ipcMac"))
                    ipcMac = data.getString("ipcMac");

                int allowable = 0;
                if (!data.isNull("allowable"))
                    allowable = data.getInt("allowable");

                int universalCode = 0;
                if (!data.isNull("universalCode"))
                    universalCode = data.getInt("universalCode");

                int unallowCode = 0;
                if (!data.isNull("unallowCode"))
                    unallowCode = data.getInt("unallowCode");

                // Only an allowable of exactly 1 selects the device. Any other value, including a
                // missing field read as 0, deselects it.
                device.setSelected(allowable == 1);

                // For example, allowable 1 with unallowCode 3 returns 3, allowable 0 returns 0,
                // and allowable 2 returns 2.
                if (1 == allowable)
                    return unallowCode;
                else
                    return allowable;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(logTag, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getApiName() {
        return "permission.query_storage_info";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
