// Stand-in for the QQ sign-in SDK (com.tencent.tauth.Tencent). No QQ app or server here: login
// signs in the test identity a test sets with setTestIdentity, and reports cancel when none is set.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
    static String testOpenId;
    static String testNickname;

    private final QQToken token = new QQToken();

    /**
     * For tests: the QQ user that the next sign-ins return; null signs nobody in.
     */
    public static void setTestIdentity(String openId, String nickname) {
        testOpenId = openId;
        testNickname = nickname;
    }

    /** The nickname of the test identity, or null. */
    public static String getTestNickname() {
        return testNickname;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (testOpenId == null) {
            listener.onCancel();
            return 0;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("openid", testOpenId);
            result.put("access_token", "token-" + testOpenId);
            result.put("expires_in", "7776000");
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return 0;
        }
        listener.onComplete(result);
        return 0;
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, "0");
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
