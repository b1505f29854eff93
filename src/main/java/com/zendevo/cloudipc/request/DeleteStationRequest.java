/*
 * Builds the user_nvr.del call from the NVR's server address; path and params share one ApiRequest
 * built in the constructor. parseResponse checks only the errorCode field. An empty code or one
 * containing "020041" gives 0. Any other code, a null reply, or an exception, such as a missing
 * errorCode key, gives null. The exception's message is logged under this class's tag.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;

import org.json.JSONObject;

import java.util.Map;

public class DeleteStationRequest extends Response2 {

    private ApiRequest request;
    private String logTag = "DeleteNVREntity";

    public DeleteStationRequest(NvrDevice nvr) {
        super("DeleteStationEntity", 0, 0);
        this.request = ApiUrls.deleteNvr(nvr.getServerAddr());
    }

    @Override
    public String getPath() {
        return this.request.path;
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
            Logger.e(this.logTag, e.getMessage());
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "user_nvr.del";
    }
}
