package com.zendevo.cloudipc.entity;

import java.io.Serializable;

/**
 * A family member of the account (share-user.list): status 1 invited, 2 joined.
 */
public class FamilyMember implements Serializable {
    private String userId;
    private String name;
    private String email;
    private int status;

    public FamilyMember(String userId, String name, String email, int status) {
        this.userId = userId;
        this.name = name;
        this.email = email;
        this.status = status;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public int getStatus() {
        return status;
    }
}
