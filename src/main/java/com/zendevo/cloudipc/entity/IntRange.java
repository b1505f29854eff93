/*
 * Mutable pair of int bounds, both 0 until set; nothing checks that min is at most max.
 */
package com.zendevo.cloudipc.entity;

public class IntRange {
    private int min;
    private int max;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }
}
