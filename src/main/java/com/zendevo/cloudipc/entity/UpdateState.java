/*
 * Four update-check states, each tagged with an int code from 0 to 3.
 */
package com.zendevo.cloudipc.entity;

public enum UpdateState {
    UNKNOW(0), NEEDCHECK(1), CHECKING(2), LATEST(3);

    private int value = 0;

    private UpdateState(int value) {
        this.value = value;
    }
}
