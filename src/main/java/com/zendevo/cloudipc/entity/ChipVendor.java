/*
 * Chip vendor constants, with Unknow first at ordinal zero.
 */
package com.zendevo.cloudipc.entity;

public enum ChipVendor {
    Unknow, Hisi, Amba, Mstar, Jzheng
}
