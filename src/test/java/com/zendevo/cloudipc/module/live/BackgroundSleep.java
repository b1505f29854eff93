package com.zendevo.cloudipc.module.live;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep really waits on background threads, as on a device. Robolectric only moves
 * its clock on, so the app's polling threads (NVR events, decoders) would spin and run the
 * screens' connect timeouts out before a frame came. The main thread keeps Robolectric's clock.
 */
@Implements(SystemClock.class)
public class BackgroundSleep extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        if (Looper.getMainLooper().isCurrentThread()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
