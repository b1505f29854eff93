// Stand-in for the QQ sign-in SDK (com.tencent.connect.UserInfo): the profile of the signed-in QQ
// user, here the test identity set on Tencent.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        if (!token.isSessionValid()) {
            listener.onError(new UiError(100030, "not signed in", "no valid session"));
            return;
        }
        JSONObject info = new JSONObject();
        try {
            info.put("nickname", Tencent.getTestNickname());
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
            return;
        }
        listener.onComplete(info);
    }
}
