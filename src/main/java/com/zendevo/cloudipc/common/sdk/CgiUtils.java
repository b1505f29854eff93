/*
 * Sends CGI commands through the SDK command sender and assembles cmd strings with key=value pairs
 * from a parameter map. sendCgi passes a Request's priority, retry count and cgiName to
 * CommandSender.send and logs the result. prepareCgi builds the string through buildCgiString with
 * URL encoding off and logs it.
 */
package com.zendevo.cloudipc.common.sdk;

import android.text.TextUtils;

import com.zendevo.cloudipc.event.bus.Request;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CgiUtils
{
	/**
	 * 发送cgi指令
	 */
	public static com.ellara.command.CgiResult sendCgi(Request request)
	{
		// Arguments go in the order priority, retry count, then command name, each read from a
		// Request field.
		com.ellara.command.CgiResult ret = com.ellara.command.CommandSender.send(request.priority, request.retryCount, request.cgiName);
		com.zendevo.cloudipc.common.log.Logger.debug("CGIUtils", "sendCGI-->>" + request.retryCount + ",,result--->>>" + ret.result);
		return ret;
	}

	/**
	 * 准备cgi指令,不发
	 */
	public static org.json.JSONObject prepareCgi(int cameraID, String cmd, HashMap<String, String> params)
	{
		String ret = buildCgiString(cmd, params, false);
		com.zendevo.cloudipc.common.log.Logger.debug("CGIUtils", "CGI string=" + ret);
		if (!TextUtils.isEmpty(ret))
		{
			new Integer(-1);
		}
		return null;
	}

	/**
	 * 构建cgi字符串
	 */
	private static String buildCgiString(String cmd, HashMap<String, String> params, boolean isUrlEncode)
	{
		// Example: cmd x with params {a=1} gives cmd=x&a=1. With null params, only cmd=x comes
		// back. Pairs follow HashMap iteration order, which is unspecified.
		StringBuilder ret = new StringBuilder("cmd=" + cmd);
		if (params != null)
		{
			try
			{
				String key;
				if (isUrlEncode)
				{
					Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<String, String> next = it.next();
						key = next.getKey();
						// URLEncoder turns spaces into +, so the replace rewrites them as %20. For
						// example, a b becomes a%20b. A literal + was already encoded as %2B, so
						// it is left alone.
						String value = URLEncoder.encode(next.getValue(), "UTF-8").replaceAll("\\+", "%20");
						ret.append("&");
						ret.append(key);
						ret.append("=");
						ret.append(value);
					}
				}
				else
				{
					Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<String, String> next = it.next();
						key = next.getKey();
						String ptValue = next.getValue();
						ret.append("&");
						ret.append(key);
						ret.append("=");
						ret.append(ptValue);
					}
				}
			}
			catch (Exception e)
			{
				// On any exception, such as URLEncoder.encode throwing on a null value, the
				// partial string is cleared and an empty string is returned.
				ret.setLength(0);
				com.zendevo.cloudipc.common.log.Logger.error("CGIUtils", "generateCGIOrder exception,cmd=" + cmd);
				e.printStackTrace();
			}
		}
		return ret.toString();
	}
}
