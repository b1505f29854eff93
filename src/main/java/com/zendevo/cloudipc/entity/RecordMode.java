/*
 * Recording modes whose toString gives the numeric value rather than the name, so SCHEDULE prints
 * "2".
 */
package com.zendevo.cloudipc.entity;

public enum RecordMode {
    /**
     * 自动
     */
    AUTO(0),
    /**
     * 手动
     */
    MANUEL(1),
    /**
     * 计划模式
     */
    SCHEDULE(2),
    /**
     * 打开
     */
    OPEN(3),
    /**
     * 关闭
     */
    CLOSE(4);

    private int value = 0;

    RecordMode(int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
