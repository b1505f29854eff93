package com.zendevo.cloudipc.module.devicedebug;

import android.content.Intent;
import android.view.View;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The firmware test programme for a camera (cam2 of stubs/device) on the account, which the vendor
 * enrolled in the cloud replacement: the debug screen offers to join, and joining reports the
 * versions the home list read from the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDebugTest {
    private static final String MAC = "00626E5A0002";
    private CloudServer cloud;

    @Before
    public void enrolledCamera() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("alice@example.com", "secret1");
        CloudFixtures.addListedDevice(cloud, "alice@example.com", "cam2");
        CloudFixtures.addToDebugProgramme(cloud, MAC, "UNAUTHORIZED");
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private static IpcCamera listed() {
        for (IpcCamera camera : AppGlobals.cameraList) {
            if (MAC.equals(camera.getDeviceId())) return camera;
        }
        return null;
    }

    @Test
    public void joiningTheTestProgrammeReportsTheCamerasVersions() throws Exception {
        AccountScreens.signIn("alice@example.com", "secret1");
        waitFor("the home list read the camera's info and its place in the programme",
                () -> listed() != null && listed().getDevInfo() != null && listed().isDebugEnabled());
        assertEquals(0, listed().getDebugState());

        // as the live view's debug tip opens it
        Intent intent = new Intent().putExtra(AppConstants.alarmMessageMacKey, MAC);
        DeviceDebugActivity screen = Robolectric.buildActivity(DeviceDebugActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_start_1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_end_1).getVisibility());
        screen.findViewById(R.id.btn_start_1).performClick();
        waitFor("joined", () -> "CHECK_VERSION".equals(CloudFixtures.debugEntry(cloud, MAC).get("optStatus")));
        assertTrue(screen.isFinishing());
        assertEquals("1.0.0.1", CloudFixtures.debugEntry(cloud, MAC).get("firmwareVersion"));
    }
}
