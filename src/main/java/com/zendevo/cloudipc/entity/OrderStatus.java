/*
 * Payment order states, each carrying an integer code from 1 to 12 in declaration order, so every
 * code equals the constant's ordinal plus one. getCode exposes that number, while toString still
 * gives the constant name.
 */
package com.zendevo.cloudipc.entity;

/**
 * 支付订单的状态
 */
public enum OrderStatus {
    /**
     * 未支付
     */
    NO_PAY(1),
    /**
     * 已支付
     */
    PAY_DONE(2),
    /**
     * 支付成功
     */
    PAY_SUCCESS(3),
    /**
     * 支付失败
     */
    PAY_FAIL(4),
    /**
     * 已授权
     */
    GRANTED(5),
    /**
     * 授权失败
     */
    GRANT_FAIL(6),
    /**
     * 退款处理中
     */
    REFUNDING(7),
    /**
     * 退款成功
     */
    REFUND_SUCCESS(8),
    /**
     * 已取消
     */
    CANCELED(9),
    /**
     * 订单关闭
     */
    CLOSED(10),
    /**
     * 退款失败
     */
    REFUND_FAIL(11),
    /**
     * 异常
     */
    EXCEPTION(12);

    private int code = 0;

    OrderStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
