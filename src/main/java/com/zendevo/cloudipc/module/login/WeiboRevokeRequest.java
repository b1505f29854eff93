/*
 * A Weibo API request for revoking authorization, built from the same context, app key and token
 * that its WeiboApiRequest base takes.
 */
package com.zendevo.cloudipc.module.login;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 授权回收
 */

class WeiboRevokeRequest extends WeiboApiRequest {
	/**
	 * Constructor. Same parameters as {@link WeiboApiRequest}.
	 */
	public WeiboRevokeRequest(Context context, String appKey, Oauth2AccessToken token) {
		
		super(context, appKey, token);
	}
}
