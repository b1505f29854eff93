package com.zendevo.cloudipc.util;

import android.content.Context;

/**
 * Bit-string and size conversions.
 */
public class BitUtils {

    /**
     * Reads a string of '0' and '1' as a binary number, first character highest; for example
     * "101" gives 5. An empty string gives 0.
     */
    public static long binaryStringToLong(String bits) {
        long value = 0;
        for (int i = 0; i < bits.length(); i++) {
            value = (value << 1) | (bits.charAt(i) == '1' ? 1 : 0);
        }
        return value;
    }

    /**
     * For example, 10 dp at density 3.0 gives 30 px.
     */
    public static float dpToPx(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
