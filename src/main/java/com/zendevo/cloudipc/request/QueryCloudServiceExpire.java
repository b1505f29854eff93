/*
 * Asks when an account's cloud storage expires for a customer and maps the reply's data object
 * onto a DateRecord. name gets macAddr, startTime gets expireTime, duration gets leftSeconds and
 * description gets productName.
 */
package com.zendevo.cloudipc.request;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.DateRecord;

import org.json.JSONObject;

import java.util.Map;

public class QueryCloudServiceExpire extends Response2 {
	private String requestUrl;
    private String logTag = "QueryCloudServiceExpireEntity";

	public QueryCloudServiceExpire(String cloudAccId, String customerId) {
		// The URL is fixed here, and no parameters are sent with it.
		super("", 0, 0);
		this.requestUrl = ApiUrls.queryCloudServiceExpiredTime(cloudAccId, customerId);
	}

	@Override
	public String getPath() {
		return requestUrl;
	}

	@Override
	public Object parseResponse(JSONObject resp) {
		// Returns null on failure, when data is missing or when a read throws; absent fields
		// inside data default to empty strings or 0.
		if(isSuccess(resp)) {
			DateRecord rec = null;
			try {
				if(!resp.isNull("data")) {
					JSONObject json = resp.getJSONObject("data");
					rec = new DateRecord();
					rec.setName(json.isNull("macAddr") ? "" : json.getString("macAddr"));
					rec.setStartTime(json.isNull("expireTime") ? 0 : json.getLong("expireTime"));
					rec.setDuration(json.isNull("leftSeconds") ? 0 : json.getLong("leftSeconds"));
                    rec.setDescription(json.isNull("productName") ? "" : json.getString("productName"));
				}
			} catch (Exception e) {
                Logger.error(logTag, e.getMessage());
                rec = null;
			}
			return rec;
		}
		else return null;
	}

    @Override
    public String getApiName() {
        return "permission.query_store_expire_time";
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }
}
