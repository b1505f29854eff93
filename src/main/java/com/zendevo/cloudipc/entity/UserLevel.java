/*
 * User permission levels tagged with codes -1 to 2, where UNKNOW carries -1.
 */
package com.zendevo.cloudipc.entity;

public enum UserLevel {
    UNKNOW(-1), VISITOR(0), OPERATER(1), ADMIN(2);

    private int value = -1;

    private UserLevel(int value) {
        this.value = value;
    }

    /**
     * Codes other than -1 to 2 map to UNKNOW. BaseStation passes the permission value returned at
     * login through here.
     */
    public static UserLevel fromValue(int value) {
        switch (value) {
            case -1:
                return UNKNOW;

            case 0:
                return VISITOR;

            case 1:
                return OPERATER;

            case 2:
                return ADMIN;

            default:
                return UNKNOW;
        }
    }
}
