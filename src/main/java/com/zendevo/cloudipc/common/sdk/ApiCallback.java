/*
 * Receives a call's result, alone or with a status code, and a completion notice.
 */
package com.zendevo.cloudipc.common.sdk;

public interface ApiCallback
{
	/**
	 * 回调结果
	 */
	void onResult(Object result);
	
	/**
	 * 回调结果
	 */
	void onResult(Object result, int statusCode);
	
	/**
	 * 回调完成
	 */
	void onComplete();
}
