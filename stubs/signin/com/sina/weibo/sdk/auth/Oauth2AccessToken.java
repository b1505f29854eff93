// Stand-in for the Weibo SDK (com.sina.weibo.sdk.auth.Oauth2AccessToken): the token a sign-in
// returns, read from its result bundle.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {
    private String uid = "";
    private String token = "";

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null) {
            accessToken.uid = bundle.getString("uid", "");
            accessToken.token = bundle.getString("access_token", "");
        }
        return accessToken;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
