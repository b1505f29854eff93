/*
 * Sends a map of device capability entries to the server through ApiUrls.updateIpcSupportFunction,
 * logs whether the reply succeeded, and returns Integer 0 or null to match.
 */
package com.zendevo.cloudipc.request;

import android.util.Log;

import com.zendevo.cloudipc.common.net.ApiRequest;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.Response2;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/***********************
 * 
 * update ipc supported function
 *
 */
public class UpdateIPCSupportRequest extends Response2
{
	private ApiRequest request;
	private final String tag="UpdateIPCSupportEntity";
	
	public UpdateIPCSupportRequest(HashMap<String, String> map)
	{
		super("UpdateIPCSupport", 0, 0);
	    request = ApiUrls.updateIpcSupportFunction(map);
	}
	
	@Override
	public String getPath()
	{
		return request.path;
	}
	
	@Override
	public Map<String, String> getParams()
	{
		return request.params;
	}
	
	@Override
	public Object parseResponse(JSONObject object)
	{
		if (isSuccess(object))
		{
		   Log.d(tag, "UpdateIPCSupportEntity success");

		   return 0;
		}
		else
		{
		   Log.d(tag,"UpdateIPCSupportEntity failed");

		   return null;
		}
	}
	
	/**
	 * getApiName returns null here, unlike most requests in this package, so any code keyed on the
	 * API name gets null for this request.
	 */
	@Override
	public String getApiName()
	{
		return null;
	}
}
