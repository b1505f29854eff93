// Stand-in for the Weibo SDK (com.sina.weibo.sdk.net.AsyncWeiboRunner). No Weibo server here:
// users/show answers with the test identity set on SsoHandler, when the token is that identity's;
// every other call fails.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncWeiboRunner {

    public AsyncWeiboRunner(Context context) {
    }

    public void requestAsync(String url, WeiboParameters params, String httpMethod, RequestListener listener) {
        String uid = params.get("uid");
        String screenName = SsoHandler.getTestScreenName(uid);
        if (!url.endsWith("users/show.json") || screenName == null
                || !("token-" + uid).equals(params.get("access_token"))) {
            listener.onWeiboException(new WeiboException("no Weibo server: " + url));
            return;
        }
        try {
            JSONObject user = new JSONObject();
            user.put("screen_name", screenName);
            user.put("name", screenName);
            listener.onComplete(user.toString());
        } catch (JSONException e) {
            listener.onWeiboException(new WeiboException(e.getMessage()));
        }
    }
}
