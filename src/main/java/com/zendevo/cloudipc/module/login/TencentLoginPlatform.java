/*
 * Wraps the QQ SDK as a ThirdPartyLoginPlatform. attach creates the Tencent instance once. login
 * stores the listener and starts authorization, whose result comes back through onActivityResult
 * to uiListener. On success, the returned JSON sets the access token and openid on the Tencent
 * instance, which fetchUserInfo then uses to request the profile and map it into a ServerInfo.
 */
package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.ServerInfo;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * QQ登录
 */
class TencentLoginPlatform implements ThirdPartyLoginPlatform {

	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private Tencent tencent;
	private Activity activity;
	private boolean loginPending = false;

	private UserInfo userInfo;

	@Override
	public void attach(Activity activity) {
		this.activity = activity;
		if (tencent == null) {
			tencent = Tencent.createInstance(APP_ID, activity);
		}
	}

	/**
	 * Set by each login call and read by uiListener, so a later login replaces the earlier
	 * listener.
	 */
	private ThirdPartyLoginListener listener;

	@Override
	public void login(ThirdPartyLoginListener listener) {
		this.listener = listener;
		// attach must have run first, since tencent is used here without a null check.
		if (!tencent.isSessionValid()) {
			startAuthorize();
		} else {
			// With a valid session both branches log out first, so every login starts a fresh
			// authorization.
			if (loginPending) {
				tencent.logout(activity);
				startAuthorize();
			} else {
				tencent.logout(activity);
				startAuthorize();
			}
		}
	}

	@Override
	public void fetchUserInfo(final ThirdPartyLoginListener listener) {
		// Relies on the token and openid set by saveAccessToken after a completed login.
		userInfo = new com.tencent.connect.UserInfo(activity, tencent.getQQToken());
		userInfo.getUserInfo(new IUiListener() {
			@Override
			public void onError(UiError uiError) {
				Logger.error("QQLogin", "QQLogin.getBasicInfo onError onError result==" + uiError.errorDetail);
				if (listener != null) {

					listener.onError(uiError, null);
				}
			}

			@Override
			public void onComplete(Object response) {
				Logger.info("QQLogin", "QQLogin.getBasicInfo onComplete result==" + response);

				try {
					org.json.JSONObject data = new org.json.JSONObject(response.toString());
					ServerInfo info = new ServerInfo();
					if (tencent != null) {
						info.host = tencent.getOpenId();
					}
					if (!data.isNull("nickname")) {
						info.port = data.getString("nickname");
					}
					if (!data.isNull("name")) {
						// When "name" is present, username is copied from port (the nickname), not
						// from "name".
						info.username = info.port;
					}
					if (!data.isNull("gender")){
						String sex = data.getString("gender");
						if (sex != null) {
							// Only "男" gives "1"; any other value gives "2".
							if (sex.equals("男")) {
							info.password = "1";
							}else{
								info.password = "2";
							}
						}
					}
					if (!data.isNull("figureurl_1")) {
						info.path = data.getString("figureurl_1");
					}
					if (listener != null) {
						listener.onComplete(info);
					}
				} catch (org.json.JSONException e) {
					e.printStackTrace();
					if (listener != null) {
						listener.onComplete(null);
					}
				}

			}

			@Override
			public void onCancel() {
				Logger.error("QQLogin", "QQLogin.getBasicInfo onCancel");
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
	}

	@Override
	public void logout() {
		if (tencent != null) {
			tencent.logout(activity);
		}
	}

	private void startAuthorize() {
		// Does nothing, and no callback fires, if attach was never called.
		if (tencent == null) {
			return;
		}
		tencent.login(activity, "all", uiListener);
	}

	private IUiListener uiListener = new IUiListener() {
		@Override
		public void onComplete(Object arg0) {
			// The cast expects a JSONObject; the token is stored before the listener hears of
			// success.
			saveAccessToken((org.json.JSONObject) arg0);
			if (listener != null) {

				listener.onComplete(arg0);
			}
		}

		@Override
		public void onError(UiError e) {

			if (listener != null) {

				listener.onError(e, null);
			}
		}

		@Override
		public void onCancel() {

			if (loginPending) {

				loginPending = false;
			}

			if (listener != null) {

				listener.onCancel();
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Routes the activity result back to the same uiListener that login registered.
		Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
	}

	private void saveAccessToken(org.json.JSONObject o) {
		try {
			String openId = null;
			String expires = null;
			String accessToken = o.getString("access_token");
			expires = o.getString("expires_in");
			openId = o.getString("openid");
			// Token and openid are applied only when all three values are non-empty; a missing key
			// throws, is caught here, and leaves the session unchanged.
			if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {
				tencent.setAccessToken(accessToken, expires);
				tencent.setOpenId(openId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
