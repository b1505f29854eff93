/*
 * Pairs each video codec with an int code and a lower-case name, and converts between the two
 * forms by way of the matching constant.
 */
package com.zendevo.cloudipc.entity;

import java.util.Locale;

public enum VideoCodec2 {
    UNKNOW(0, "unknow"), MJ(1, "mj"), H264(2, "h264");

    private int code = 0;
    private String name = "";

    private VideoCodec2(int code, String Name) {
        this.code = code;
        this.name = Name;
    }

    /**
     * An unmatched code, such as 7, falls through to H264 rather than UNKNOW.
     */
    public static VideoCodec2 fromCode(int code) {
        switch (code) {
            case 0:
                return UNKNOW;
            case 1:
                return MJ;
            case 2:
                return H264;
        }

        return H264;
    }

    /**
     * Lower-cases the name in Locale.US, so "H264" matches. Any unmatched name returns H264, and a
     * null name throws NullPointerException.
     */
    public static VideoCodec2 fromName(String name) {
        switch (name.toLowerCase(Locale.US)) {
            case "unknow":
                return UNKNOW;
            case "mj":
                return MJ;
            case "h264":
                return H264;
        }

        return H264;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * For example, getCodeByName("MJ") gives 1, while an unknown name gives 2 because of the H264
     * fallback.
     */
    public static int getCodeByName(String name) {
        VideoCodec2 model = fromName(name);
        return model.getCode();
    }

    public static String getNameByCode(int code) {
        VideoCodec2 model = fromCode(code);
        return model.getName();
    }
}
