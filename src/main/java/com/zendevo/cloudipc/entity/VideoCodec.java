/*
 * Video codec constants, each with an int code and a lower-case name.
 */
package com.zendevo.cloudipc.entity;

public enum VideoCodec {
    /**
     * h264
     */
    H264(0, "h264"),
    MJ(1, "mj"),
    /**
     * 不确定
     */
    UNKNOW(2, "unknow");

    private int code = 0;
    private String name = "";

    VideoCodec(int code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Codes outside 0 to 2 fall back to H264, so fromCode(7) gives H264 and getNameByCode(7) gives
     * "h264".
     */
    public static VideoCodec fromCode(int code) {
        switch (code) {
            case 0:
                return H264;
            case 1:
                return MJ;
            case 2:
                return UNKNOW;
            default:
                return H264;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * Because it goes through fromCode, this never returns null and gives "h264" for any unknown
     * code.
     */
    public static String getNameByCode(int code) {
        return VideoCodec.fromCode(code).getName();
    }
}
