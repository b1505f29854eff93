/*
 * Describes one file to fetch, by url and local path, and carries the caller's DownloadCallback, a
 * tag for group cancel and a cancel flag. The notify methods forward to the callback only while it
 * is set. finish clears the callback and takes the request out of its DownloadQueue, so any event
 * that arrives later is dropped.
 */
package com.zendevo.cloudipc.common.download;

public class DownloadRequest<T> implements Comparable 
{
	private DownloadCallback callback;
	private int priority = DEFAULT_PRIORITY;
	private int downloadedLength, totalLength;
	private boolean cancelled;
	private DownloadQueue queue;
	private static final int DEFAULT_PRIORITY = 1;
	private String url;
	private String localPath;
	private Object tag;
	/**
	 * Set by MainThreadDownloadListener so that onCancel fires at most once per request.
	 */
	public boolean cancelNotified;
	private int maxSize = 512 * 1024;

	@Override
	public int compareTo(Object another) 
	{
		// Difference of priorities: with priorities 1 and 3 the result is -2, so the request with
		// 1 leaves the PriorityBlockingQueue first.
		return comparePriority((DownloadRequest<T>) another);
	}

	public DownloadRequest(String downloadUrl, String localPath, DownloadCallback callback)
	{
		this.url = downloadUrl;
		this.localPath = localPath;
		this.callback = callback;
	}

	@Override
	public boolean equals(Object obj) 
	{
		if (obj == null) 
		{
			return false;
		}
		if (obj instanceof DownloadRequest) {
			DownloadRequest requestObj = (DownloadRequest) obj;
			// Equality is by url alone, so two requests for the same url with different local
			// paths are equal. A request whose url is null equals nothing, not even itself.
			if (requestObj.url != null)
			{
				return requestObj.url.equals(url);
			} else 
			{
				return false;
			}
		} else 
		{
			return false;
		}
	}

	/**
	 * called for start msg
	 */
	public void notifyStart()
	{
		if (callback != null)
		{
			callback.onStart();
		}
	}
	
	
	/**
	 * called for progress msg
	 */
	public void notifyProgress(float progress)
	{
		if (callback != null)
		{
			callback.onProgress(progress);
		}
	}

	/**
	 * called for success msg
	 */
	public void notifyComplete() 
	{
		if (callback != null) 
		{
			callback.onComplete();
		}
	}

	/**
	 * called for fail msg
	 */
	public void notifyFailure(int errorNo)
	{
		if (callback != null) 
		{
			callback.onFailure(errorNo);
		}
	}

	/**
	 * called for cancel msg
	 */
	public void notifyCancel() 
	{
		if (callback != null)
		{
			callback.onCancel();
		}
	}

	public int getPriority() 
	{
		return priority;
	}

	void finish()
	{
		releaseCallback();
		if (queue != null) 
		{
			queue.remove(this);
		}
	}

	protected void releaseCallback() 
	{
		this.callback = null;
	}

	public int comparePriority(DownloadRequest<T> other) 
	{
		return getPriority() - other.getPriority();
	}

	public Object getTag() 
	{
		return tag;
	}

	public void setTag(Object tag) 
	{
		this.tag = tag;
	}

	public void markCancelled() 
	{
		cancelled = true;
	}

	public boolean isCancelled() 
	{
		return cancelled;
	}

	public String getUrl() 
	{
		return url;
	}

	public int getTotalLength() 
	{
		return totalLength;
	}

	public void setTotalLength(int length) 
	{
		this.totalLength = length;
	}

	public void setDownloadedLength(int length)
	{
		this.downloadedLength = length;
	}

	public String getLocalPath() 
	{
		return localPath;
	}

	public void setQueue(DownloadQueue downloadQueue) 
	{
		this.queue = downloadQueue;
	}
}
