/*
 * Owns the dispatch threads, one by default, which share one PriorityBlockingQueue of pending
 * requests. add registers a request in requestSet, points it back at this queue and enqueues it,
 * but nothing is taken until start runs. Events go to a MainThreadDownloadListener on the main
 * looper. cancelAll only sets the cancel flag on matching requests; dispatch threads, running
 * tasks and the listener act on it later. A request leaves requestSet through remove, called from
 * its finish.
 */
package com.zendevo.cloudipc.common.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;

public class DownloadQueue 
{
	private String logTag = "DownloadQueue";
	private Set<DownloadRequest<?>> requestSet = new HashSet<DownloadRequest<?>>();
	/**
	 * Ordered by DownloadRequest.compareTo, so the smaller priority number is taken first.
	 */
	private final PriorityBlockingQueue<DownloadRequest> pendingQueue = new PriorityBlockingQueue<DownloadRequest>();
	private DownloadStarter starter;
	private DownloadDispatchThread[] dispatchThreads;
	private DownloadListener listener;
	private static int defaultThreadCount=1;
	
	private DownloadQueue(DownloadStarter starter, int nThreads,DownloadListener listener) 
	{
		this.starter = starter;
        this.dispatchThreads = new DownloadDispatchThread[nThreads];
		this.listener = listener;
	}

	private DownloadQueue(DownloadStarter starter, int nThreads) 
	{
		this(starter, nThreads, new MainThreadDownloadListener(
				new Handler(Looper.getMainLooper())));
	}

	public DownloadQueue(DownloadStarter starter) 
	{
		this(starter, defaultThreadCount);
	}

	public void start() 
	{
		// Stopping first lets start be called again: the old threads are told to exit and their
		// slots are refilled.
		stop();
		for (int i = 0; i < dispatchThreads.length; i++) 
		{
			DownloadDispatchThread thread = new DownloadDispatchThread(pendingQueue, starter, listener);
			dispatchThreads[i] = thread;
			Logger.debug(logTag, "DownloadThread:" + thread + " begin run!!!");
			thread.start();
		}
	}

	public void stop() 
	{
		for (DownloadDispatchThread thread : dispatchThreads)
		{
			if (thread != null) 
			{
				thread.requestStop();
			}
		}
	}

	interface TagFilter
	{
		boolean matches(DownloadRequest<?> request);
	}

	private void cancelRequests(TagFilter filter)
	{
		synchronized (requestSet) {
			for (DownloadRequest<?> request : requestSet) {
				if (filter.matches(request)) {
					request.markCancelled();
				}
			}
		}
	}

	public void cancelAll(final Object tag) 
	{
		if (tag == null) 
		{
			throw new IllegalArgumentException("Cannot cancelAll with a null tag");
		}
		cancelRequests(new TagFilter() {
			@Override
			public boolean matches(DownloadRequest<?> request)
			{
				// Identity covers tags whose equals differs; otherwise equals decides, so an equal
				// String tag matches.
				return request.getTag() == tag|| tag.equals(request.getTag());
			}
		});
	}

	public DownloadRequest add(DownloadRequest request,String tag)
	{
		request.setQueue(this);
		synchronized (requestSet) 
		{
			requestSet.add(request);
		}
		// A null or empty tag leaves the request with whatever tag it had.
		if(tag!=null&&!TextUtils.isEmpty(tag))
		    request.setTag(tag);
		synchronized (pendingQueue) 
		{
		    pendingQueue.add(request);
		}
		return request;
	}


	<T> void remove(DownloadRequest<T> request) 
	{
		synchronized (requestSet) 
		{
			requestSet.remove(request);
		}
	}

}
