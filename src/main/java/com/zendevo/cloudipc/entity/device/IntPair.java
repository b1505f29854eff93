/*
 * A mutable serializable pair of ints, both -1 until set, with battery-named aliases over the same
 * two fields.
 */
package com.zendevo.cloudipc.entity.device;

import java.io.Serializable;

public class IntPair implements Serializable {
    private int first = -1;
    private int second = -1;

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    /**
     * For a channel's battery, first is the power status and second the battery level.
     */
    public int getStatus() {
        return first;
    }

    public int getLevel() {
        return second;
    }

    /**
     * setPowerStatus writes first and setBatteryLevel writes second, so getFirst and getStatus
     * read the same value, as do getSecond and getLevel.
     */
    public void setPowerStatus(int powerStatus) {
        this.first = powerStatus;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.second = batteryLevel;
    }
}
