/*
 * Receives a response, alone or with numOfFrame, or an error with numOfFrame.
 */
package com.zendevo.cloudipc.common.sdk;

public interface ResponseCallback
{
	void onResponse(Object response);
	
	void onResponse(Object response, int numOfFrame);
	
	void onError(Object response, int numOfFrame);
}
