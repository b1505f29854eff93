// Stand-in for the QQ sign-in SDK (com.tencent.connect.auth.QQToken): the signed-in session.
package com.tencent.connect.auth;

public class QQToken {
    String accessToken;
    String openId;
    long expiresAt;

    public String getAccessToken() {
        return accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String accessToken, String expiresInSeconds) {
        this.accessToken = accessToken;
        this.expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
