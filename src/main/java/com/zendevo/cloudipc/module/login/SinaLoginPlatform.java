/*
 * Wraps the Weibo SDK's single sign-on as a ThirdPartyLoginPlatform. attach must run first,
 * because it stores the activity and creates the AuthInfo and SsoHandler that login uses and
 * onActivityResult forwards to. login keeps the parsed access token. fetchUserInfo then uses that
 * token's uid to request the profile and maps the JSON fields into a ServerInfo.
 */
package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.ServerInfo;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * 新浪一键登录
 */
public class SinaLoginPlatform implements ThirdPartyLoginPlatform {
	/** 微博开放平台的 APP_KEY */
	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private AuthInfo authInfo;

	private SinaUserInfoRequest userInfoRequest;
	private Oauth2AccessToken token;
	private Activity activity;
	private SsoHandler ssoHandler;

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		// Later attach calls keep the first AuthInfo and SsoHandler; only the stored activity
		// changes.
		if (authInfo == null) {
			authInfo = new AuthInfo(activity, APP_KEY, "http://sns.whalecloud.com/sina2/callback",
					"email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
							+ "follow_app_official_microblog," + "invitation_write");
		}

		if (ssoHandler == null) {
			ssoHandler = new SsoHandler(activity, authInfo);
		}

	}

	@Override
	public void login(final ThirdPartyLoginListener listener) {

		// Without attach, login returns without calling the listener at all.
		if (ssoHandler != null) {
			ssoHandler.authorize(new WeiboAuthListener() {

				@Override
				public void onComplete(Bundle bundle) {

					// The token is kept because fetchUserInfo reads it, and the raw bundle is
					// still passed on to the listener.
					token = Oauth2AccessToken.parseAccessToken(bundle);
					if (listener != null) {
						listener.onComplete(bundle);
					}
				}

				@Override
				public void onWeiboException(WeiboException e) {

					if (listener != null) {
						listener.onError(null, e);
					}
				}

				@Override
				public void onCancel() {
					if (listener != null) {
						listener.onCancel();
					}
				}
			});
		}
	}

	@Override
	public void fetchUserInfo(final ThirdPartyLoginListener listener) {

		// Depends on a prior successful login, since the token's uid must parse as a long.
		userInfoRequest = new SinaUserInfoRequest(activity, APP_KEY, token);
		long uid = 0;
		try {
			uid = Long.parseLong(token.getUid());
		} catch (Exception e) {
			e.printStackTrace();
			// A bad uid is reported as onComplete(null), not onError, so callers see a quiet
			// failure.
			if (listener != null) {
				listener.onComplete(null);
			}
			return;
		}
		userInfoRequest.requestUserInfo(uid, new RequestListener() {
			@Override
			public void onComplete(String response) {
				Logger.info("WeiboLogin", "WeiboLogin.getBasicInfo onComplete result==" + response);

				try {
					org.json.JSONObject data = new org.json.JSONObject(response);
					// ServerInfo fields hold the profile: host gets the uid, port the screen name,
					// username the name, password a gender code and path the avatar URL.
					ServerInfo info = new ServerInfo();
					info.host = token.getUid();
					if (!data.isNull("screen_name")) {
						info.port = data.getString("screen_name");
					}
					if (!data.isNull("name")) {
						info.username = data.getString("name");
					}
					if(!data.isNull("gender")){
						String sex = data.getString("gender");
						if (sex != null) {
							// "m" maps to "1"; any other value, such as "f", maps to "2".
							if (sex.equals("m")) {
							info.password = "1";
							}else{
								info.password = "2";
							}
						}
					}
					if (!data.isNull("profile_image_url")) {
						info.path = data.getString("profile_image_url");
					}
					
					if (listener != null) {
						listener.onComplete(info);
					}
				} catch (org.json.JSONException e) {
					e.printStackTrace();
					// Malformed JSON is also reported as onComplete(null).
					if (listener != null) {
						listener.onComplete(null);
					}
				}
			}

			@Override
			public void onWeiboException(WeiboException e) {
				Logger.error("WeiboLogin", "WeiboLogin.getBasicInfo onWeiboException result==" + e.getMessage());
				if (listener != null) {
					listener.onError(null, e);
				}
			}
		});
	}

	@Override
	public void logout() {
		// 注销
		WeiboRevokeRequest request = new WeiboRevokeRequest(activity, APP_KEY, token);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (ssoHandler != null) {

			// Lets the SDK finish the SSO flow and reach the listener given to login.
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
