/*
 * Version support states, mapped to -1, 0 and 1.
 */
package com.zendevo.cloudipc.entity;

public enum VersionState {
    UNSOPPORT(-1), // 不支持
    NEWVERSION(0), // 新版本
    OLDVERSION(1); // 旧版本

    private int value = -1;

    VersionState(int v) {
        value = v;
    }
}
