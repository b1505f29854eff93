/*
 * Builds the user_ipc_setting.del call from the camera's remark; both the path and the params come
 * from the same ApiRequest. The reply is judged by its errorCode field alone: an empty code counts
 * as success (0), and so does a code containing "020041". Any other code, a null reply, or an
 * exception gives null.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.json.JSONObject;

import java.util.Map;

/**
 * Description: 删除IPC命令
 */

public class DeleteCameraRequest extends Response2 {

    private String logTag = "DeleteCameraEntity";

    private ApiRequest request;

    public DeleteCameraRequest(IpcCamera camera) {
        super("DeleteCameraEntity", 0, 0);
        this.request = ApiUrls.deleteDevice(camera.getRemark());
    }

    @Override
    public Map<String, String> getParams() {
        return this.request.params;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        try {
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                String errorCode = object.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return 0;
                } else if (errorCode.contains("020041")) {
                    return 0;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // A missing errorCode key throws here too, so it is logged and gives null.
            Logger.e(this.logTag, e.getMessage());
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "user_ipc_setting.del";
    }

    @Override
    public String getPath() {
        return request.path;
    }

}
