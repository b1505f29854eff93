/*
 * Request that sends a feedback message by email through the "user.feedBackBySendEmail" API.
 * parseResponse reads "errorCode" from the reply and returns the String "0" on success, the error
 * code on failure, or null when the reply is missing or unreadable.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 意见反馈
 *
 */
public class FeedBackSendEmailEntity extends Response2 {

	private String entityName = "FeedBackSendEmailEntity";
	private ApiRequest descriptor;

	public FeedBackSendEmailEntity( String name , String email ,String subject ,String content) {
		super("GetCreateTicketSendEmail", 0, 0);
		this.descriptor =ApiUrls. feedBackBySendEmail(name, email, subject, content);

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
		try {

			// The success value is the String "0", not the Integer 0 the other requests return.
			if (resultJson != null && !TextUtils.isEmpty(resultJson.toString())) {
                String errorCode = resultJson.getString("errorCode");
				if (TextUtils.isEmpty(errorCode)) {
					return "0";
				} else {
                    // A reply with a non-empty errorCode but no "failureDetails" makes getString
                    // throw, so the result is null instead of the error code.
                    String failureDetails = resultJson.getString("failureDetails");
					Logger.e(entityName, failureDetails);
					return errorCode;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "user.feedBackBySendEmail";
	}
}
