/*
 * Fetches report information and, when isSuccess accepts the reply, returns the whole JSON object
 * unparsed so the caller reads its fields; otherwise it returns null. The path comes from ApiUrls
 * and no params are sent.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.Map;

public class ReportInfoRequest extends Response2 {

	private String reportUrl;

	public ReportInfoRequest() {
		super("get_report_info", 0, 0);
		reportUrl = ApiUrls.getReportInfoUrl();
	}

	@Override
	public String getPath() {
		return reportUrl;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			return response;
		}
		return null;
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

	@Override
	public String getApiName() {
		return "get_report_info";
	}

}
