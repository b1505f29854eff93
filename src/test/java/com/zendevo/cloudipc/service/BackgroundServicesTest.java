package com.zendevo.cloudipc.service;

import android.content.Intent;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home starts the push client and the behaviour upload; a camera in the test programme starts the debug service. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private static final String MAC = "00626E5A0002";
    private CloudServer cloud;
    private final Set<String> started = new HashSet<>();

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("gus@example.com", "pass123");
        cloud.addDevice("gus@example.com", devices(), "cam2");
        CloudFixtures.addToDebugProgramme(cloud, MAC, "AUTHORIZED");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static Properties devices() throws IOException {
        Properties devices = new Properties();
        try (FileInputStream in = new FileInputStream("stubs/device/devices.properties")) {
            devices.load(in);
        }
        return devices;
    }

    private boolean started(Class<?> service) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(intent.getComponent().getClassName());
        }
        return started.contains(service.getName());
    }

    @Test
    public void homeStartsTheBackgroundServices() throws Exception {
        AccountScreens.signIn("gus@example.com", "pass123");
        assertTrue(started(PushService.class));
        assertTrue(started(UserBehaviorReportService.class));
        waitFor("debug service started for the camera in the programme", () -> started(DeviceDebugService.class));
    }

    /** What the app noted goes on the next start into the first numbered block to upload, as the account has sent none. */
    @Test
    public void notedBehaviourIsFiledForUploadOnTheNextStart() throws Exception {
        cloud.addUser("hal@example.com", "pass123");
        cloud.addDevice("hal@example.com", devices(), "station1");
        AccountScreens.signIn("hal@example.com", "pass123");
        waitFor("the station's connection noted", () -> DatabaseOps.getBiConnectionMessage().contains("mac:00626E5A0004"));
        AccountScreens.startApp();
        waitFor("the first block holds it", () -> BiReporter.readFile(RuntimeEnvironment.getApplication(), "10000.txt")
                .contains("mac:00626E5A0004"));
    }

    /** The debug service reports the versions that the home list read from a camera in the programme. */
    @Test
    public void theDebugServiceReportsTheVersionsTheHomeListRead() throws Exception {
        AccountScreens.signIn("gus@example.com", "pass123");
        waitFor("the home list read the camera's info", () -> AppGlobals.cameraList.stream()
                .anyMatch(camera -> MAC.equals(camera.getDeviceId()) && camera.getDevInfo() != null));
        Robolectric.buildService(DeviceDebugService.class).create(); // as the system creates a started service
        waitFor("versions reported", () -> "1.0.0.1".equals(CloudFixtures.debugEntry(cloud, MAC).get("firmwareVersion"))
                && "CHECK_VERSION".equals(CloudFixtures.debugEntry(cloud, MAC).get("optStatus")));
    }
}
