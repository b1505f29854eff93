/*
 * Validity states with fixed ints: FOUR is 4, ZERO is 0, EXPIRE is -1 and DEFAULT is -2.
 */
package com.zendevo.cloudipc.entity;

/**
 * 枚举的有效期状态
 */
public enum ValidityState {
    FOUR(4),
    ZERO(0),
    EXPIRE(-1), // 过期
    DEFAULT(-2); // 默认

    private int value;

    ValidityState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
