/*
 * Fetches grants not yet active for a device and merges them into the matching stations held in
 * AppGlobals.deviceList, so the main effect of a reply is a change to that shared list. Each
 * grant's permission code prefix decides whether it lands as secondary ("P") or primary ("S", also
 * setting the stream id) in the station's RecordGroup.
 */
package com.zendevo.cloudipc.request;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.RecordGroup;
import com.zendevo.cloudipc.entity.device.BaseStation;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

public class QueryOrderNotActiveRequest extends Response2 {

	private String tag = "BSQueryOrderNotActiveEntity";
	private String params;

	public QueryOrderNotActiveRequest(String ipc_deviceId, String userkey) {
		super("QueryOrderNotActiveGrant", 0, 0);
		params = ApiUrls.queryOrderNotActiveUrl(ipc_deviceId, userkey);
	}

	@Override
	public String getPath() {
		return params;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			try {
				// A missing or null data field skips parsing and returns null, as does an empty
				// array; 0 comes back only when at least one entry was read.
				if (!response.isNull("data")) {
					JSONArray array = response.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						// Absent or null fields become empty strings, since isNull is also true
						// for missing keys.
						String ipcMac = !json.isNull("ipcMac") ? json
								.getString("ipcMac") : "";
						String grantId = "";
						String grantStatus = "";
						String permissionCode = "";
						String permissionName = "";
						String permissionValue = "";
						String userTag = "";
						String streamId = "";

						grantId = !json.isNull("grantId") ? json
								.getString("grantId") : "";
						grantStatus = !json.isNull("grantStatus") ? json
								.getString("grantStatus") : "";
						permissionCode = !json.isNull("permissionCode") ? json
								.getString("permissionCode") : "";
						permissionName = !json.isNull("permissionName") ? json
								.getString("permissionName") : "";
						permissionValue = !json.isNull("permissionValue") ? json
								.getString("permissionValue") : "";
						userTag = !json.isNull("userTag") ? json
								.getString("userTag") : "";
						streamId = !json.isNull("streamId") ? json
								.getString("streamId") : "";
						GrantInfo grantInfo = new GrantInfo(grantId, permissionCode,
								permissionName, permissionValue, grantStatus,
								userTag);
						// Entries without a permission code are skipped; for ipcMac "A1",
						// permissionCode "S2" and streamId "9", every station with id "A1" gets a
						// primary grant and stream id 9, and a station matching several entries
						// gets each grant.
						if (!TextUtils.isEmpty(permissionCode)) {
							for (BaseStation station : AppGlobals.deviceList) {
								if (ipcMac.equals(station.getDeviceId())) {
									RecordGroup group = station.getConfig();
									if (permissionCode.startsWith("P")) {
										group.addSecondary(grantInfo);
									} else if (permissionCode.startsWith("S")) {
										group.addPrimary(grantInfo);
										group.setStreamId(streamId);
									}
									// The group is written back even when the code starts with
									// neither letter.
									station.setConfig(group);
								}
							}
						}
					}
					if (array.length() > 0) {
						return 0;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(tag, e.getMessage());
				return null;
			}
		}
		return null;
	}

	@Override
	public String getApiName() {
		return "permission.query_not_active";
	}

	@Override
	public Map<String, String> getParams() {
		return null;
	}

}
