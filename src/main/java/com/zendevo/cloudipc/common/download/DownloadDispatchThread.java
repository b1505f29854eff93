/*
 * Worker loop that takes requests from the shared priority queue and hands each one to
 * DownloadStarter; DownloadQueue creates and stops these threads. A request already cancelled when
 * it is taken is sent as a failure event, which MainThreadDownloadListener turns into onCancel.
 */
package com.zendevo.cloudipc.common.download;

import android.os.Process;

import java.util.concurrent.PriorityBlockingQueue;

public class DownloadDispatchThread extends Thread {

	private PriorityBlockingQueue<DownloadRequest> queue;
	private DownloadStarter starter;
	private DownloadListener listener;
	private volatile boolean stopped = false;
	private String threadName = "DownloadDispatch";

	DownloadDispatchThread(PriorityBlockingQueue<DownloadRequest> queue,DownloadStarter starter, DownloadListener listener) 
	{
		this.listener = listener;
		this.starter = starter;
		this.queue = queue;
	}

	@Override
	public void run() 
	{
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
	    DownloadRequest request;
		while (true) 
		{
			try 
			{
				request = queue.take();
			} catch (InterruptedException iex) 
			{
				// An interrupt not caused by requestStop is ignored, and the wait resumes.
				if (stopped) 
				{
					return; // Exit the delivery loop.
				}
				continue;
			}
			if (request.isCancelled()) {
			    listener.onStateChanged(request, false, false, true,0,-1);
				continue;
			}
			starter.start(request, listener);
		}
	}

	void requestStop()
	{
		// Written before interrupt() so the loop, woken in take, sees it and returns.
		stopped = true;
		interrupt();
	}

}
