/*
 * Shared callback for both platforms; onError carries a QQ UiError or a Weibo exception, with the
 * other argument null.
 */
package com.zendevo.cloudipc.module.login;

import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.tauth.UiError;

public interface ThirdPartyLoginListener {
	void onComplete(Object o);
	void onError(UiError e, WeiboException we);
	void onCancel();
}
