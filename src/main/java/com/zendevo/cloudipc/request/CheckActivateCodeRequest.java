/*
 * Builds the call that checks whether an account's reset-password code is valid, and turns the
 * reply into an integer. The constructor builds the ApiRequest once, and getPath reads its path;
 * getParams returns null. parseResponse gives 0 when data.yes is true, 20060 when it is false,
 * 1244 when data is empty, and null on a non-success reply or a parse error.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class CheckActivateCodeRequest extends Response2 {
    private String logTag = "CheckActivateCodeEntity";

    private ApiRequest request;
    private String account;
    private String code;

    public CheckActivateCodeRequest(String account, String code) {
        super("CheckActivateCode", 0, 0);
        this.request = ApiUrls.isResetPasswordCodeValid(account, code);
        this.account = account;
        this.code = code;
    }

    @Override
    public String getPath() {
        return this.request.path;
    }

    @Override
    public Object parseResponse(JSONObject object) {
        if (this.isSuccess(object)) {
            try {
                // The value is read as a string and then parsed again as JSON, so "data" must hold
                // JSON object text.
                String data = object.getString("data");
                if (!TextUtils.isEmpty(data)) {
                    JSONObject json = new JSONObject(data);
                    // If "yes" is missing or not a boolean, getBoolean throws, and the catch below
                    // turns that into null.
                    if (json.getBoolean("yes")) {
                        return 0;
                    } else {
                        return 20060;
                    }
                } else {
                    return 1244;
                }
            } catch (Exception e) {
                Logger.e(this.logTag, e.getMessage());
                return null;
            }
        } else {
            return null;
        }
    }

    @Override
    public String getApiName() {
        return "user.is_resetpwd_code_valid";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
