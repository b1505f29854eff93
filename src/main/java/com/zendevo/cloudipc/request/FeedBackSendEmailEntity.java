package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.a.b_2;
import org.a.c_2;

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
	public String getUrl() {
		return descriptor.url;
	}

	@Override
	public Map<String, String> getParams() {
		return descriptor.params;
	}

	@Override
	public Object parseResponse(c_2 resultJson) {
		try {

			if (resultJson != null && !TextUtils.isEmpty(resultJson.toString())) {
                String errorCode = resultJson.h("errorCode");
				if (TextUtils.isEmpty(errorCode)) {
					return "0";
				} else {
                    String failureDetails = resultJson.h("failureDetails");
					Logger.e(entityName, failureDetails);
					return errorCode;
				}
			}
		} catch (b_2 e) {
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
