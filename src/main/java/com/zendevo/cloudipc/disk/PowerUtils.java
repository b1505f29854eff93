/*
 * Computes 2 to the given power by repeated doubling; index 3 gives 8.
 */
package com.zendevo.cloudipc.disk;

public class PowerUtils {
    // 求2的index次幂
    public static int powerOfTwo(int index) {
        if (index == 0) {
            return 1;
        }
        int sum = 1;
        for (int i = 0; i < index; i++) {
            sum = sum * 2;
        }
        return sum;
    }
}
