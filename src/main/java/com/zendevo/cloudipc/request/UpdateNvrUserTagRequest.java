/*
 * Changes an NVR's user tag on the server and, on success, mirrors the new value onto the local
 * device object.
 */
package com.zendevo.cloudipc.request;

import android.util.Log;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import org.json.JSONObject;

import java.util.Map;

public class UpdateNvrUserTagRequest extends Response2 {

	private final String tag = "UpdateUserTagEntity";
	private ApiRequest request;
	private int userTagId;
	private NvrDevice nvr;

	public UpdateNvrUserTagRequest(NvrDevice nvr, int userTagId) {
		super("", 0, 0);
		this.userTagId = userTagId;
		
		// The NVR is addressed by getServerAddr and the tag is sent as its decimal string, so 4
		// becomes "4".
		request = ApiUrls.updateNvrHasUserTag(
				nvr.getServerAddr(), "" + this.userTagId);
		this.nvr = nvr;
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
			// The local object is touched only after the server accepts, via setChannelNo, so a
			// failed reply leaves the device unchanged.
			nvr.setChannelNo(userTagId);
			Log.d(tag, tag + " success");
			return 0;
		}
		Log.d(tag, tag + " failed");
		return null;
	}

	@Override
	public String getApiName() {
		return "user_nvr.update_hasusertag";
	}

}
