/*
 * Holds a schedule as a fixed list of 48 time strings plus a slot count; loadFromBits first resets
 * to one slot of "00:00" entries, then fills in the times DateUtils derives from a positive bit
 * value.
 */
package com.zendevo.cloudipc.module.setting.model;

import com.zendevo.cloudipc.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TimeSlotSchedule {
    public int mode;
    public int slotCount = 1;

    public ArrayList<String> timeSlots = new ArrayList<>(Collections.nCopies(48, "00:00"));

    public TimeSlotSchedule(int mode){
        this.mode = mode;
    }

    public void reset(){
        this.slotCount = 1;
        Collections.fill(timeSlots, "00:00");
    }


    public void loadFromBits(long bits){
        reset();
        if (bits > 0) {
            ArrayList<String> data = DateUtils.getScheduleTimes(bits);
            // Two strings make one slot, so six times give 3 slots; more than 48 times make
            // Collections.copy throw.
            this.slotCount = data.size() >> 1;
            Collections.copy(timeSlots, data);
        }
    }
}
