package com.zendevo.cloudipc.entity.device;

/**
 * label defaults to "". Position and size default to 0.
 */
public class ConfigInfo {
    public String label = "";
    public int xPos;
    public int yPos;
    public int width;
    public int height;
}
