/*
 * Lists five activation outcomes, each holding an int code from 0 to 4; fromValue maps a code back
 * to its constant.
 */
package com.zendevo.cloudipc.entity;

public enum ActiveState {
    NO_SERVER(0),
    GRANT_FAIL(1),
    NOT_ACTIVE(2),
    ACTIVE_SUCCESS(3),
    FREE_SERVICE(4);

    private int value;

    private ActiveState(int value) {
        this.value = value;
    }

    /**
     * Any code outside 0 to 4, such as -1 or 9, falls back to NO_SERVER instead of failing.
     */
    public static ActiveState fromValue(int value) {
        switch (value) {
            case 0:
                return NO_SERVER;
            case 1:
                return GRANT_FAIL;
            case 2:
                return NOT_ACTIVE;
            case 3:
                return ACTIVE_SUCCESS;
            case 4:
                return FREE_SERVICE;
            default:
                return NO_SERVER;
        }
    }
}
