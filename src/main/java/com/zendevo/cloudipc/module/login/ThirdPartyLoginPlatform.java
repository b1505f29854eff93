/*
 * Common login steps for each platform: attach to an activity first, then login, fetchUserInfo and
 * logout, with the activity forwarding onActivityResult.
 */
package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.content.Intent;

public interface ThirdPartyLoginPlatform {

	//绑定activity，后面的操作activity都需要用到
	void attach(Activity activity);
	
	//登录授权，授权结果返回listener
	void login(ThirdPartyLoginListener listener);
	
	//获取用户信息
	void fetchUserInfo(ThirdPartyLoginListener listener);
	
	//注销
	void logout();
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
