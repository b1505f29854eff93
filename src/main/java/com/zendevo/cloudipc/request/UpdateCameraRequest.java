/*
 * Sends a camera's settings to the server: ApiUrls.updateDevice builds the request from the
 * IpcCamera with an empty second argument, and the getters expose that ApiRequest.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.json.JSONObject;

import java.util.Map;

public class UpdateCameraRequest extends Response2
{
    private ApiRequest request;
    private String tag = "UpdateCameraEntity";

    private IpcCamera camera;

    public UpdateCameraRequest(IpcCamera camera)
    {
        super("", 0, 0);
        request = ApiUrls.updateDevice(camera, "");
        this.camera = camera;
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

    /**
     * Integer 0 when isSuccess accepts the reply, null otherwise; unlike the name update, no
     * cached camera list is touched here.
     */
    @Override
    public Object parseResponse(JSONObject object)
    {
        if (isSuccess(object))
        {
            return 0;
        }
        return null;
    }

    @Override
    public String getApiName()
    {
        return "user_ipc_setting_v2_0.update";
    }
}
