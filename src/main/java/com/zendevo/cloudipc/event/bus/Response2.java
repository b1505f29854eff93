/*
 * Pairs an integer result code with typed data that delivery forwards to notifyProgress.
 */
package com.zendevo.cloudipc.event.bus;

public class Response2<T> {

    public int code;
    public T data;
}
