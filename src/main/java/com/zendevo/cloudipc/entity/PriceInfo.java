/*
 * Serializable price details held as public strings; currency starts as the toString text of
 * CurrencyCode.USD.
 */
package com.zendevo.cloudipc.entity;

import java.io.Serializable;

public class PriceInfo implements Serializable {
    public String currency = CurrencyCode.USD.toString(); // 货币类型
    public String originalPrice; // 原价
    public String discount; // 折扣
    public String price; // 折扣过后的价格
}
