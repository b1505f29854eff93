package com.zendevo.cloudipc.entity.device;

/**
 * Parallel arrays with eight entries each. String entries stay null until filled.
 */
public class SlotArrays {
    public int[] sizes = new int[8];
    public int[] offsets = new int[8];
    public int[] limits = new int[8];
    public int[] flags = new int[8];
    public String[] names = new String[8];
    public String[] paths = new String[8];
    public int[] speeds = new int[8];
    public int[] levels = new int[8];
}
