/*
 * Sends the account info update and judges the result from "errorCode" directly instead of through
 * isSuccess. It returns 0 when errorCode is an empty string and 20013 when errorCode is 20013. Any
 * other code, a missing key, a non-numeric value or a null response gives null.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.log.Logger;

import java.util.Map;

public class ModifyAccountInfoRequest extends Response2 {

    private ApiRequest requestInfo;
    private String tag = "ModifyAccountInfoEntity";

    public ModifyAccountInfoRequest(String nickName, String gmtCreate, int country, String email) {
        super("modify_account_info", 0, 0);
        requestInfo = ApiUrls.modifyAccountInfoRequest(nickName, gmtCreate, country, email);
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
        // 判断是否修改账号信息成功
        try {
            if (jsonObject == null || TextUtils.isEmpty(jsonObject.toString())) {
                return null;
            }
            // 解析返回的errorCode
            String errorCodeStr = jsonObject.getString("errorCode");
            if (!TextUtils.isEmpty(errorCodeStr)) {
                // Traced: "20013" returns 20013, "0" returns null, and "abc" throws
                // NumberFormatException, which is caught and gives null.
                int errorCode = Integer.parseInt(errorCodeStr);
                if (errorCode == 20013) {
                    return 20013;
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
        return "user.modify_user_info";
    }

}
