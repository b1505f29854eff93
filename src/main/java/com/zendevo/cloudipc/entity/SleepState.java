/*
 * Four sleep states, each tagged with an int code from 0 to 3.
 */
package com.zendevo.cloudipc.entity;

public enum SleepState {
    DISABLE(0), SLEEP(1), WAKE(2), END(3);

    private int value = 0;

    private SleepState(int value) {
        this.value = value;
    }

    /**
     * Codes outside 0 to 3, including negatives, map to DISABLE, the same result as code 0.
     */
    public static SleepState fromValue(int value) {
        switch (value) {
            case 0:
                return DISABLE;

            case 1:
                return SLEEP;

            case 2:
                return WAKE;

            case 3:
                return END;

            default:
                return DISABLE;
        }
    }
}
