/*
 * Changes a camera's user tag on the server and, once the server accepts it, copies the new tag
 * onto the local camera object.
 */
package com.zendevo.cloudipc.request;

import android.util.Log;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.IpcCamera;
import org.json.JSONObject;

import java.util.Map;

public class UpdateUserTagRequest extends Response2 {

	private final String tag = "UpdateUserTagEntity";
	private ApiRequest request;
	private int userTagId;
	private IpcCamera user;

	public UpdateUserTagRequest(IpcCamera user, int userTagId) {
		super("", 0, 0);
		this.userTagId = userTagId;
		// The camera is identified by its getRemark value, and the tag id travels as a decimal
		// string, so 2 is sent as "2".
		request = ApiUrls.updateHasUserTag(user.getRemark(), "" + this.userTagId);
		this.user = user;
	}

	@Override
	public String getPath() {
		return request.path;
	}

	@Override
	public Map<String, String> getParams() {
		return request.params;
	}

	@Override
	public Object parseResponse(JSONObject response) {
		if (isSuccess(response)) {
			// Only a successful reply stores the tag, through setDdnsType, keeping the local
			// camera in step with the server.
			user.setDdnsType(userTagId);
			Log.d(tag, tag + " success");
			return 0;
		}
		Log.d(tag, tag + " failed");
		return null;
	}

	@Override
	public String getApiName() {
		return "user_ipc_setting_v2_0.update_hasusertag";
	}

}
