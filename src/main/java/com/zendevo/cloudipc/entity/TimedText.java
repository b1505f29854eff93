/*
 * Immutable pairing of a text with a long timestamp, set once in the constructor and read through
 * two getters.
 */
package com.zendevo.cloudipc.entity;

public class TimedText {
    private String text;
    private long timestamp;

    public TimedText(String text, long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }

    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
