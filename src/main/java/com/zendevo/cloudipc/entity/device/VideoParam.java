package com.zendevo.cloudipc.entity.device;

/*
 * 
 * 视频质量值
 * 
 */
public enum VideoParam {
    /**
     * The codes are 0 for 1080P, 1 for 720P and 2 for VGA, read through getValue.
     */
    VIDEO_PARAM_1080P(0), VIDEO_PARAM_720P(1), VIDEO_PARAM_VGA(2);

    private int value;

    VideoParam(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
