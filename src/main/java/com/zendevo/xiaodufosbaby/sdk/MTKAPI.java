/*
 * Java bindings for three native smart-connection calls in the MTKConnection library, which is
 * loaded when the class initializes.
 */
package com.zendevo.xiaodufosbaby.sdk;

import com.zendevo.cloudipc.common.log.Logger;

public class MTKAPI {

    private static final String TAG = "MTKAPI";

    static {
        // A load failure is only logged, so the class still initializes, and its native methods
        // then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("MTKConnection");
        } catch (Throwable e) {
            Logger.e(TAG, "loadLibrary MTKConnection fail:" + e.getMessage());
        }
    }

    public static native int InitSmartConnection();

    public static native int StartSmartConnection(String name, String pwd, byte[] cmdId, String region, byte versionCode);

    public static native int StopSmartConnection();
}
