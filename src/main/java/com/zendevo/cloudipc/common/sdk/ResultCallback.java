/*
 * Reports success, alone or with an int fid, or an error with fid.
 */
package com.zendevo.cloudipc.common.sdk;

public interface ResultCallback
{
	void onSuccess(Object resultObj);
	
	void onSuccess(Object resultObj, int fid);
	
	void onError(Object resultObj, int fid);
}
