/*
 * Wires the QQ and Weibo buttons on the activity to a three-step login: authorize with the
 * platform, fetch the user profile, then send the profile to the app server. Each platform is
 * created and attached on first tap and reused after that. The activity must forward
 * onActivityResult here so the SDKs can deliver authorization results. A loading dialog is shown
 * at the start and hidden on every exit path, and the platform session is logged out after each
 * attempt. The server's reply goes to the ResponseListener passed in, while LoginDoneListener only
 * learns that the request is being sent.
 */
package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.userwidget.ConfigDialog;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.ServerInfo;
import com.zendevo.cloudipc.request.ThirdPartLoginRequest;
import com.myipc.xpgguard.R;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.UiError;

import java.util.HashMap;

public class ThirdPartyLoginController implements View.OnClickListener {

	private Activity activity;

	private Oauth2AccessToken sinaToken;

	private String accountName = "";

	private ConfigDialog loadingDialog = null;

	/**
	 * Receives the server's reply to the third-party login request, not the platform callbacks.
	 */
	private ResponseListener requestListener;

	private ThirdPartyLoginPlatform qqPlatform, sinaPlatform;

	public ThirdPartyLoginController(Activity activity, ResponseListener requestListener) {
		this.activity = activity;
		this.requestListener = requestListener;
		// Binding happens in the constructor, so the activity's layout must already be set and
		// must contain both button ids.
		bindViews();
	}

	private HashMap<String, String> thirdPartyParams;
	private LoginDoneListener loginListener;

	public void bindViews() {
		activity.findViewById(R.id.third_login_qq).setOnClickListener(this);
		activity.findViewById(R.id.third_login_sina).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.third_login_qq:
				startQqLogin();
				break;
			case R.id.third_login_sina:
				startSinaLogin();
				break;

			default:
				break;
		}
	}

	private void startQqLogin() {
		showLoading("");

		// Created and attached only once, then reused on later taps.
		if (qqPlatform == null) {

			qqPlatform = new TencentLoginPlatform();
			qqPlatform.attach(activity);
		}

		qqPlatform.login(new ThirdPartyLoginListener() {

			@Override
			public void onComplete(Object o) {
				// Success moves straight on to fetching the profile, and the dialog stays shown
				// until that finishes.
				onQqAuthorized();
			}

			@Override
			public void onError(UiError e, WeiboException we) {
				hideLoading();
				if (qqPlatform != null) {

					qqPlatform.logout();
				}

				ToastUtils.showLongToastRes(R.string.third_login_authorize_error);
			}

			@Override
			public void onCancel() {

				hideLoading();
				if (qqPlatform != null) {

					qqPlatform.logout();
				}

			}
		});
	}

	private void onQqAuthorized() {
		if (qqPlatform == null) {
			return;
		}

		qqPlatform.fetchUserInfo(new ThirdPartyLoginListener() {

			@Override
			public void onComplete(Object o) {

				// A null profile means the fetch or JSON parse failed quietly, so the dialog is
				// hidden with no toast.
				if (o != null) {

					loginWithThirdParty((ServerInfo) o, ThirdPartyType.QQ);
				} else {
					hideLoading();
				}

				// Logout runs after loginWithThirdParty has already copied the profile fields into
				// the request parameters.
				if (qqPlatform != null) {

					qqPlatform.logout();
				}
			}

			@Override
			public void onError(UiError e, WeiboException we) {

				hideLoading();
				ToastUtils.showLongToastRes(R.string.third_login_authorize_error);
				if (qqPlatform != null) {

					qqPlatform.logout();
				}
			}

			@Override
			public void onCancel() {

				hideLoading();
				if (qqPlatform != null) {

					qqPlatform.logout();
				}
			}
		});
	}

	private void startSinaLogin() {
		showLoading("");

		if (sinaPlatform == null) {

			sinaPlatform = new SinaLoginPlatform();
			sinaPlatform.attach(activity);
		}

		sinaPlatform.login(new ThirdPartyLoginListener() {

			@Override
			public void onComplete(Object o) {

				// Parsed again here, while SinaLoginPlatform keeps its own token for
				// fetchUserInfo.
				sinaToken = Oauth2AccessToken.parseAccessToken((Bundle) o);
				onSinaAuthorized();
			}

			@Override
			public void onError(UiError e, WeiboException we) {

				hideLoading();
				if (sinaPlatform != null) {

					sinaPlatform.logout();
				}

				ToastUtils.showLongToastRes(R.string.third_login_authorize_error);
			}

			@Override
			public void onCancel() {
				hideLoading();
				if (sinaPlatform != null) {

					sinaPlatform.logout();
				}
			}

		});
	}

	private void onSinaAuthorized() {
		if (sinaPlatform == null) {
			return;
		}

		sinaPlatform.fetchUserInfo(new ThirdPartyLoginListener() {

			@Override
			public void onComplete(Object o) {
				if (o != null) {

					loginWithThirdParty((ServerInfo) o, ThirdPartyType.SINA);
				} else {
					hideLoading();
				}

				if (sinaPlatform != null) {

					sinaPlatform.logout();
				}

			}

			@Override
			public void onError(UiError e, WeiboException we) {

				hideLoading();
				ToastUtils.showLongToastRes(R.string.third_login_authorize_error);
				if (sinaPlatform != null) {

					sinaPlatform.logout();
				}
			}

			@Override
			public void onCancel() {

				hideLoading();
				if (sinaPlatform != null) {

					sinaPlatform.logout();
				}
			}
		});
	}

	public String getAccountName() {
		return accountName;
	}

	public void setLoginListener(LoginDoneListener loginListener) {
		this.loginListener = loginListener;
	}

	private void showLoading(String content) {
		// One dialog is created on first use and reused for later attempts.
		if (loadingDialog == null) {
			loadingDialog = new ConfigDialog(activity, false);
		}
		loadingDialog.setMessage(content);
		loadingDialog.show();
	}

	private void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	/** 第三方类型 */
	enum ThirdPartyType {
		QQ, SINA
	};

	/**
	 * Turns the platform fields into request parameters: host to openid, port to nickname,
	 * username to name, password to gender and path to head_img, with empty or null values sent as
	 * "". For example, a Weibo user with gender "m" arrives as password "1" and is sent as gender
	 * "1" with thirdpartyType "2".
	 */
	public void loginWithThirdParty(ServerInfo serverInfo, ThirdPartyType thirdPartyType) {
		thirdPartyParams = new HashMap<String, String>();

		thirdPartyParams.put("openid", TextUtils.isEmpty(serverInfo.host) ? "" : serverInfo.host);
		thirdPartyParams.put("nickname", TextUtils.isEmpty(serverInfo.port) ? "" : serverInfo.port);
		thirdPartyParams.put("name", TextUtils.isEmpty(serverInfo.username) ? "" : serverInfo.username);
		thirdPartyParams.put("gender", TextUtils.isEmpty(serverInfo.password) ? "" : serverInfo.password);
		thirdPartyParams.put("head_img", TextUtils.isEmpty(serverInfo.path) ? "" : serverInfo.path);

		if (thirdPartyType == ThirdPartyType.QQ) {
			thirdPartyParams.put("thirdpartyType", "1");
		} else if (thirdPartyType == ThirdPartyType.SINA) {
			thirdPartyParams.put("thirdpartyType", "2");
		}
		// The dialog is hidden and LoginDoneListener notified before the request is queued, and
		// the server result arrives later through requestListener.
		hideLoading();
		if (loginListener != null) {
			loginListener.onLoginDone();
		}
		Logger.error("ThirdPartyLogin", "授权信息" + thirdPartyParams.toString());
		ThirdPartLoginRequest loginRequest = new ThirdPartLoginRequest(activity, thirdPartyParams);
		RequestManager.getInstance().add(RequestManager.newRequest(requestListener, loginRequest).build());
	}

	public interface LoginDoneListener {
		public void onLoginDone();
	}

	/**
	 * Every existing platform receives every result, and nothing here selects a platform by
	 * request code.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (qqPlatform != null) {

			qqPlatform.onActivityResult(requestCode, resultCode, data);
		}

		if (sinaPlatform != null) {

			sinaPlatform.onActivityResult(requestCode, resultCode, data);
		}
	}

}
