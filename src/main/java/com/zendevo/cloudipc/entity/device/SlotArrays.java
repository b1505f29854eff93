/*
 * Parallel arrays for eight channel slots, one index per slot. Int entries start at 0 and string
 * entries at null.
 */
package com.zendevo.cloudipc.entity.device;

public class SlotArrays {
    public int[] filled = new int[8];
    public int[] onlineStates = new int[8];
    public int[] batteryLevels = new int[8];
    public int[] wifiLevels = new int[8];
    public String[] macAddrs = new String[8];
    public String[] names = new String[8];
    public int[] powerStatuses = new int[8];
    public int[] temperatures = new int[8];
}
