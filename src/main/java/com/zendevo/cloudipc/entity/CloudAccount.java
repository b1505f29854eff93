/*
 * Plain holder for a cloud login: username, password, email and phone, each with a getter and a
 * setter. No field has a default, so each getter returns null until its setter has been called.
 */
package com.zendevo.cloudipc.entity;

public class CloudAccount {
    private String username;
    private String password;
    private String email;
    private String phone;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
