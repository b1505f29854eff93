/*
 * Request that asks the server to send a password reset code to an email address. The constructor
 * builds the descriptor from ApiUrls.sendResetPasswordCode, and parseResponse returns 0 on success
 * or null otherwise.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

/**
 * 密码重置 网络请求类
 *
 */
public class GetActivateCodeEntity extends Response2 {

	private String entityName = "GetActivateCodeEntity";

	private ApiRequest descriptor;

	public GetActivateCodeEntity(String email) {
		super("GetActivateCodeEntity", 0, 0);
		// The email is passed to ApiUrls as it is; its format is not checked here.
		this.descriptor= ApiUrls.sendResetPasswordCode(email);
	}

	@Override
	public String getPath() {
		return descriptor.path;
	}

	@Override
	public Map<String, String> getParams() {
		return descriptor.params;
	}

	@Override
	public Object parseResponse(JSONObject resultJson) {

		// Only isSuccess decides the result; no data field is read from the reply.
		if(isSuccess(resultJson)){
			return 0;
		}else{
			return null;
		}

	}

	@Override
	public String getApiName() {
		return "user.gen_resetpwd_code";
	}

}
