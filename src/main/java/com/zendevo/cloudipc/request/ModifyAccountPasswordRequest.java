/*
 * Sends the password change built from the old and new password and reads "errorCode" directly
 * rather than calling isSuccess. An empty errorCode string gives 0 and the code 20030 is returned
 * as is. Any other code, a missing key, a non-numeric value or a null response gives null.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;

import java.util.Map;

public class ModifyAccountPasswordRequest extends Response2 {

    private ApiRequest requestInfo;
    private String tag = "ModifyAccountPasswordEntity";

    public ModifyAccountPasswordRequest(String oldPwd, String newPwd) {
        super("modify_account_password", 0, 0);
        requestInfo = ApiUrls.modifyPasswordRequest(oldPwd, newPwd);
    }

    @Override
    public String getPath() {
        return requestInfo.path;
    }

    @Override
    public Map<String, String> getParams() {
        return requestInfo.params;
    }

    @Override
    public Object parseResponse(org.json.JSONObject jsonObject) {
        // 判断是否修改成功
        try {
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                return null;
            }
            // 获取返回的errorCode
            String errorCodeStr = jsonObject.getString("errorCode");
            if (!TextUtils.isEmpty(errorCodeStr)) {
                // Traced: "20030" returns 20030, "0" returns null, and a non-numeric string throws
                // and gives null.
                int errorCode = Integer.parseInt(errorCodeStr);
                if (errorCode == 20030) {
                    return 20030;
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            Logger.e(tag, e.getMessage());
            return null;
        }
        return 0;
    }

    @Override
    public String getApiName() {
        return "user.modify_password";
    }
}
