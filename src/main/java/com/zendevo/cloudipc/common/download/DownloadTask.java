/*
 * Performs one HTTP GET on an executor thread and streams the body to the request's local path,
 * reporting progress, success or a numbered failure to the listener. Codes: 102
 * FileNotFoundException, 103 malformed url, 104 non-200 reply or other I/O error, 105
 * ProtocolException, 106 short or cancelled transfer. Cancel is checked after each read, and the
 * chunk just read is then not written.
 */
package com.zendevo.cloudipc.common.download;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class DownloadTask implements Runnable {

	private DownloadRequest request;
	private DownloadListener listener;

	public DownloadTask(DownloadRequest request, DownloadListener listener)
	{
		this.request = request;
		this.listener = listener;
	}

	@Override
	public void run()
	{
		if (request != null)
		{
			download(request);
		}
	}

	/**
	 * http下载指定的文件，并保存到本地路径
	 */
	private void download(DownloadRequest request)
	{
		URL httpUrl;
		HttpURLConnection httpConn = null;
		FileOutputStream fsOut = null;
		InputStream reader = null;
		try 
		{
			httpUrl = new URL(request.getUrl());
			httpConn = (HttpURLConnection) httpUrl.openConnection();
			httpConn.setConnectTimeout(10 * 1000);
			httpConn.setReadTimeout(10 * 1000);
			httpConn.setRequestMethod("GET");
			// Any status other than 200, other 2xx codes included, fails with 104.
			if (httpConn.getResponseCode() == 200)
			{
				reader = new BufferedInputStream(httpConn.getInputStream());
				// getContentLength gives -1 when no length is sent; progress then stays 0 and no
				// progress events go out.
				request.setTotalLength(httpConn.getContentLength());
				fsOut = new FileOutputStream(request.getLocalPath());
				byte[] buffer = new byte[10 * 1024];
				float perProgress = 0;
				float curProgess = 0;
				int totalLen = 0;
				int dataLen = -1;
				while ((dataLen = reader.read(buffer)) != -1 && !request.isCancelled()) 
				{
					fsOut.write(buffer, 0, dataLen);
					totalLen += dataLen;
					request.setDownloadedLength(totalLen);
					// A fraction from 0 to 1, not a percentage; the listener treats any value
					// above 0 as progress.
					curProgess = request.getTotalLength() > 0 ? totalLen * 1.0f / request.getTotalLength() : 0;
					if (isPercentAdvanced(perProgress,curProgess)) 
					{
					    listener.onStateChanged(request, false,false,false,curProgess,-1);
					}
					perProgress = curProgess;
				}
				// Success needs the byte count to equal Content-Length, or, when no Content-Length
				// is sent, the stream to end without a cancel. A cancelled or short
				// transfer ends as code 106, which the listener turns into onCancel if the request
				// was cancelled.
				if (request.getTotalLength() == totalLen || (request.getTotalLength() < 0 && !request.isCancelled())) 
				{
	                listener.onStateChanged(request, false,true,false,0,-1);
				} else 
				{
	                listener.onStateChanged(request, false,false,true,0,106);
				}
			} else
			{
	            listener.onStateChanged(request, false,false,true,0,104);
			}
		} catch (MalformedURLException e) 
		{
			// MalformedURLException, FileNotFoundException and ProtocolException all extend
			// IOException, so their catches must stay ahead of the IOException catch to keep codes
			// 103, 102 and 105 apart.
			e.printStackTrace();
            listener.onStateChanged(request, false,false,true,0,103);
		} catch (FileNotFoundException e1)
		{
			e1.printStackTrace();
            listener.onStateChanged(request, false,false,true,0,102);
		} catch (ProtocolException e) 
		{
            listener.onStateChanged(request, false,false,true,0,105);
			e.printStackTrace();
		} catch (IOException e)
		{
            listener.onStateChanged(request, false,false,true,0,104);
			e.printStackTrace();
		} finally 
		{
			try 
			{
				if (reader != null)
				{
					reader.close();
				}
				if (fsOut != null)
				{
					fsOut.close();
				}
				if (httpConn != null) {
					httpConn.disconnect();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Compares whole percents: with 1000 total bytes, going from 10 to 25 bytes moves 1 to 2 and
	 * fires, while 10 to 19 stays at 1, so there are at most 100 progress events.
	 */
	private boolean isPercentAdvanced(float per1,float per2)
	{
	   return (int)(per2*100)>(int)(per1*100);
	}


}
