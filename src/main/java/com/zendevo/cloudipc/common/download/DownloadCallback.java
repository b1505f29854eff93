/*
 * Receives one download's lifecycle events, forwarded by DownloadRequest and called on the main
 * thread by MainThreadDownloadListener.
 */
package com.zendevo.cloudipc.common.download;

public abstract class DownloadCallback
{
    public abstract void onStart();

	public abstract void onProgress(float progress);

	public abstract void onFailure(int errorNo);

	public abstract void onComplete();

	public abstract void onCancel();
	
	
}
