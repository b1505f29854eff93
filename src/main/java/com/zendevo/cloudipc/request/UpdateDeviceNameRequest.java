/*
 * Renames a device on the server and, once the reply succeeds, mirrors the new name into the
 * shared AppGlobals.cameraList. The constructor keeps the id and name for that step and builds the
 * ApiRequest that getPath and getParams return.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class UpdateDeviceNameRequest extends Response2
{
    private ApiRequest request;

    private String tag = "UpdateDeviceNameEntity";

    private String deviceId;
    private String newDevName;

    public UpdateDeviceNameRequest(String devId, String newDeviceName)
    {
        super("UpdateDeviceName", 0, 0);
        deviceId = devId;
        newDevName = newDeviceName;
        Logger.log(tag, "UpdateDeviceNameEntity----newDevName>" + newDeviceName);
        request = ApiUrls.updateDeviceName(devId, newDeviceName);
    }

    @Override
    public String getPath()
    {
        return request.path;
    }

    @Override
    public Map<String, String> getParams()
    {
        return request.params;
    }

    @Override
    public Object parseResponse(JSONObject object)
    {
        if (isSuccess(object))
        {
            // Walks the list in order and renames only the first camera whose getRemark() equals
            // the device id, then stops; with no match the list is unchanged and 0 is still
            // returned.
            for (int i = 0; i < AppGlobals.cameraList.size(); i++)
            {
                if (AppGlobals.cameraList.get(i).getRemark().equals(deviceId))
                {
                    AppGlobals.cameraList.get(i).setName(newDevName);
                    break;
                }
            }
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "user_ipc_setting_v2_0.update_name";
    }
}
