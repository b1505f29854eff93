/*
 * A start and length pair. The constructor with no arguments leaves start at -1 and length at 0.
 */
package com.zendevo.cloudipc.entity.device;

public class Span {
    /**
     * These fields are package-private, so other classes in this package can read them without the
     * getters.
     */
    int start = -1;
    int length;

    public Span() {
    }

    public Span(int start, int length) {
        this.start = start;
        this.length = length;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
