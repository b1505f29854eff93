/*
 * Finds which server zone an account belongs to and reports it to a LoginCallback. If the settings
 * loaded for the account already hold a region, that region is applied and reported at once.
 * Otherwise two GetZoneInfoRequest lookups (flag false and true) run in parallel, and each records
 * its status in loginCode or zoneCode. notifyCallback combines the two statuses: the first success
 * wins, and most failures are reported only once both statuses are known. On success the region is
 * stored in AppSettings and set as the server region, and account data is saved on a background
 * thread.
 */
package com.zendevo.cloudipc.module.login;

import android.text.TextUtils;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.request.GetZoneInfoRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class AccountZoneLoginHandler {
	private String logTag = "AccountZoneHandle";
	private LoginCallback listener;
	/**
	 * -1：未决定，0：成功，1：请求失败，其他值为失败原因（R.string.*）
	 */
	private int loginCode = -1;

	/**
	 * Status of the second lookup (flag true), using the same codes as loginCode.
	 */
	private int zoneCode = -1;

	public interface LoginCallback {
		/**
		 * 登录结果返回
		 * 
		 * @param zoneType
		 *            账户所在zone
		 * @param extraCode
		 *            失败原因，0成功， R.string.*失败
		 */
		void onResult(DomainSuffix zoneType, int extraCode);

		void onError(int errorCode);
	}

	public AccountZoneLoginHandler(LoginCallback listener) {
		this.listener = listener;
	}

	public void login(String account) {
		// An empty or null account returns without calling either callback method.
		if (TextUtils.isEmpty(account)) {
			return;
		}
		DatabaseOps.loadAccountInfo(account);
		final DomainSuffix cloudZone = AppSettings.getInstance().getRegion();
		Logger.debug(logTag, "login--cloud--->" + cloudZone);
		if (cloudZone != null) {
			CommonUtils.setServerRegion(AppSettings.getInstance().getRegion());
			// Setting loginCode to 0 is what lets notifyCallback take its success branch, while
			// zoneCode stays -1.
			loginCode = 0;
			notifyCallback(0, cloudZone);
			return;
		}
		// The two responses may arrive in either order, and each one updates its own status before
		// calling notifyCallback.
		final GetZoneInfoRequest request = new GetZoneInfoRequest(account, false);
		RequestManager.getInstance().add(
				RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(Response2 mResponse2, Object object) {
						// A succeeded response can still carry a failure reason such as an
						// R.string id, because only 0 counts as success.
						loginCode = (Integer) object;
						notifyCallback(0, request.getZoneEntity());
					}

					@Override
					public void onResponseFailed(Response2 mResponse2, int code, String msg) {
						// 1 marks a request failure; the network code is passed on so onError can
						// report it if the other lookup also fails.
						loginCode = 1;
						notifyCallback(code, null);
					}
				}, request).build());

		final GetZoneInfoRequest cloudZoneRequest = new GetZoneInfoRequest(account, true);
		RequestManager.getInstance().add(
				RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(Response2 request, Object object) {
						zoneCode = (Integer) object;
						notifyCallback(0, cloudZoneRequest.getZoneEntity());
					}

					@Override
					public void onResponseFailed(Response2 request, int code, String msg) {
						zoneCode = 1;
						notifyCallback(code, null);
					}
				}, cloudZoneRequest).build());
	}

	/**
	 * Guards only the success and not-activated branches, so neither can report twice.
	 */
	private boolean callbackSent = false;

	private void notifyCallback(int errorCode, DomainSuffix region) {
		if (null == listener) {
			return;
		}
		// Either lookup succeeding is enough: loginCode 0 with zoneCode still -1 reports success
		// with the first response's region.
		if (0 == loginCode || 0 == zoneCode) {
			if (!callbackSent) {
				AppSettings.getInstance().setRegion(region);
				// 登录成功后异步保存账号信息
				AppGlobals.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						DatabaseOps.saveAccountInfo();
					}
				});
				CommonUtils.setServerRegion(region);
				listener.onResult(region, 0);
				callbackSent = true;
			}
			return;
		}
		// Not-activated is reported as soon as either lookup returns it, even while the other is
		// still -1.
		if (R.string.s_account_not_activation == loginCode || R.string.s_account_not_activation == zoneCode) {
			if (!callbackSent) {
				listener.onResult(region, R.string.s_account_not_activation);
				callbackSent = true;
			}
		} else if (R.string.forgetpwd_account_not_exists == loginCode && R.string.forgetpwd_account_not_exists == zoneCode) {
			// Not-found needs both lookups to agree; a single not-found with the other still -1
			// reports nothing yet.
			listener.onResult(region, R.string.forgetpwd_account_not_exists);
		} else if (1 == loginCode && 1 == zoneCode) {
			// errorCode comes from whichever failure arrived last.
			listener.onError(errorCode);
		} else if ((R.string.forgetpwd_account_not_exists == loginCode && 1 == zoneCode)
				|| (1 == loginCode && R.string.forgetpwd_account_not_exists == zoneCode)) {
			listener.onError(errorCode);
		}
	}
}
