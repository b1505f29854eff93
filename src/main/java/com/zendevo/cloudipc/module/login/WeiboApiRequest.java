package com.zendevo.cloudipc.module.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Base of the Weibo open API calls made with the signed-in user's token.
 */
class WeiboApiRequest {
	protected static final String API_SERVER = "https://api.weibo.com/2";

	protected Context context;
	protected String appKey;
	protected Oauth2AccessToken accessToken;

	public WeiboApiRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.context = context;
		this.appKey = appKey;
		this.accessToken = accessToken;
	}

	protected void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
		params.put("access_token", accessToken.getToken());
		new AsyncWeiboRunner(context).requestAsync(url, params, httpMethod, listener);
	}
}
