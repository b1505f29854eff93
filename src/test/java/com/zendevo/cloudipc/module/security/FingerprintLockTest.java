package com.zendevo.cloudipc.module.security;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.module.login.AccountScreens;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** On a phone with a fingerprint sensor the app lock is the enrolled finger. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLockTest {
    private CloudServer cloud;
    private ShadowFingerprintManager fingerprints;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("fay@example.com", "pass123");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void enableFingerprintThenUnlockAtNextStart() throws Exception {
        AccountScreens.signIn("fay@example.com", "pass123");
        AccountScreens.clickInDialog(R.id.btn_enable_fingerprint);

        Activity unlock = AccountScreens.startApp();
        assertEquals(FingerprintUnlockActivity.class, unlock.getClass());
        fingerprints.authenticationSucceeds();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), AccountScreens.nextStarted());
    }
}
