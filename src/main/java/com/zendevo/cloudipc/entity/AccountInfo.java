/*
 * Serializable holder for a signed-in account: user id, nickname, phone, email, a token and
 * whether the email is verified. The full constructor fills every field; the no-arg one leaves the
 * strings null and verified false.
 */
package com.zendevo.cloudipc.entity;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String userId;
    private String nickname;
    private String phone;
    private String email;
    private String token;
    /**
     * Only email and verified can change after construction, through their setters.
     */
    private boolean verified; // 邮箱是否经过验证

    public AccountInfo() {

    }

    public AccountInfo(String userId, String nickname, String phone, String email, String token, boolean verified) {
        this.userId = userId;
        this.nickname = nickname;
        this.phone = phone;
        this.email = email;
        this.token = token;
        this.verified = verified;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
