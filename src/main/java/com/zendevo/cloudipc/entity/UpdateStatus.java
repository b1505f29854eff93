/*
 * Update check outcomes; UNKNOW comes first, so its ordinal is 0.
 */
package com.zendevo.cloudipc.entity;

public enum UpdateStatus {
    UNKNOW,
    /**
     * 不支持升级的版本状态
     */
    NOSUPPORT,
    /**
     * 最新版本
     */
    LATESTVERSION,
    /**
     * 有新版本需要去升级
     */
    HASNEWVERSION
}
