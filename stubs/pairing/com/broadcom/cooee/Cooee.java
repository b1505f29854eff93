// Stand-in for Broadcom's Cooee Wi-Fi pairing sender (com.broadcom.cooee.Cooee), written from its
// caller CooeeEZlinkManager. a() sends the network name and password for the camera with the given
// uid once, taking one packet interval; no radio is used: the stand-in cameras of stubs/device hear
// it through IvyIoSdkJni.hearPairing and the one with that uid joins the network.
package com.broadcom.cooee;

import android.os.SystemClock;

import com.ivyio.sdk.IvyIoSdkJni;

public class Cooee {

    private static volatile int packetIntervalMs = 8;

    public static void SetPacketInterval(int intervalMs) {
        packetIntervalMs = intervalMs;
    }

    /** ip is the phone's address; the stand-in cameras do not need it. */
    public static void a(final String ssid, final String password, int ip, final String uid) {
        IvyIoSdkJni.hearPairing(cameraUid -> cameraUid.equalsIgnoreCase(uid) ? new String[]{ssid, password} : null);
        SystemClock.sleep(packetIntervalMs);
    }
}
