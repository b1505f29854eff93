package com.zendevo.cloudipc.entity.device;

/**
 * The picture quality chosen for a base station's cameras, as the stream mode it sets.
 */
public enum StreamProfile {
    QUALITY_HIGH(0), QUALITY_MID(1), QUALITY_LOW(2);

    public final int streamMode;

    StreamProfile(int streamMode) {
        this.streamMode = streamMode;
    }
}
