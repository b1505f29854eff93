package com.zendevo.cloudipc.module.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * 微博用户信息
 */
class SinaUserInfoRequest extends WeiboApiRequest {

	public SinaUserInfoRequest(Context context, String appKey, Oauth2AccessToken accessToken) {
		super(context, appKey, accessToken);
	}

	/**
	 * Profile of the user with this uid; the listener gets the reply JSON.
	 */
	public void requestUserInfo(long uid, RequestListener listener) {
		WeiboParameters params = new WeiboParameters(appKey);
		params.put("uid", uid);
		requestAsync(API_SERVER + "/users/show.json", params, "GET", listener);
	}
}
