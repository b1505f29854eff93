/*
 * Runs on a dispatch thread: sends the start event, then fails the request with code 101 if the
 * local file already exists and is non-empty. Otherwise it hands a DownloadTask to the executor,
 * so the transfer runs on the executor's threads.
 */
package com.zendevo.cloudipc.common.download;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class DownloadStarter 
{
	private String tag = "BasicDownloader";
	private int bufferSize = 1024 * 1024; // 1m 大小
	private ExecutorService executor;

	public DownloadStarter(ExecutorService executor) {
		this.executor = executor;
	}

	public void start(DownloadRequest request, DownloadListener listener) 
	{
	    listener.onStateChanged(request, true, false, false, 0, -1);
		File localFile = new File(request.getLocalPath());
		if (localFile.exists() && localFile.length() > 0) 
		{
		    listener.onStateChanged(request, false, false, true, 0, 101);
		} else 
		{
			submitTask(request, listener);
		} 
	}

	private void submitTask(DownloadRequest request, DownloadListener listener)
	{
		executor.submit(new DownloadTask(request, listener));
	}

}
