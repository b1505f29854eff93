package com.ellara.sdk.ipc;

import java.io.Serializable;

/**
 * The device's music player, from command 24063.
 */
public class MusicPlayStateInfo implements Serializable {
    public int musicTotal;
    public int mode;
    public int index;
    /** 1 while playing. */
    public int isPlaying;
    public String listName;
}
