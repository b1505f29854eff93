/*
 * Builds a check call from the device's id and reads the reply's errorCode directly, without
 * isSuccess. An empty errorCode gives 0. Any other errorCode is logged along with failureDetails
 * and returned as an integer. A null reply or any exception gives null.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Description: 删除IPC之前的检查命令
 */

public class DeleteCameraCheckRequest extends Response2 {
    private String logTag = "DeleteCheckEntity";

    private String path;

    public DeleteCameraCheckRequest(DeviceBase deviceBase) {
        super("DeleteCameraCheckEntity", 0, 0);
        this.path = ApiUrls.checkBeforeDelete(deviceBase.getDeviceId());
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        try {
            if (object != null && !TextUtils.isEmpty(object.toString())) {
                // getString throws when errorCode is absent, and the catch turns that into null.
                String errorCode = object.getString("errorCode");
                if (TextUtils.isEmpty(errorCode)) {
                    return 0;
                } else {
                    // If failureDetails is absent, this throws and the result becomes null, even
                    // though an errorCode was read.
                    Logger.e(this.logTag, object.getString("failureDetails"));
                    // parseInt drops leading zeros, so "00123" becomes 123; a non-numeric code
                    // throws NumberFormatException, which the second catch handles.
                    return Integer.parseInt(errorCode);
                }
            } else {
               return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    @Override
    public String getApiName() {
        return "fcmall.check_before_delete";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

}
