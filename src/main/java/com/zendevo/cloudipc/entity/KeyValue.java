/*
 * Public mutable key and value strings, both null until assigned.
 */
package com.zendevo.cloudipc.entity;

public class KeyValue {
    public String key;
    public String value;
}
