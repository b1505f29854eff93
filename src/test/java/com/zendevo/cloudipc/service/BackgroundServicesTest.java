package com.zendevo.cloudipc.service;

import android.content.Intent;

import com.zendevo.apppush.PushService;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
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
        CloudFixtures.addCamera(cloud, "gus@example.com", MAC);
        CloudFixtures.addToDebugProgramme(cloud, MAC, "AUTHORIZED");
    }

    @After
    public void tearDown() {
        cloud.stop();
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

    private static void send(com.zendevo.cloudipc.common.net.Response2 request) throws InterruptedException {
        final Object[] outcome = {null};
        com.zendevo.cloudipc.common.net.RequestManager.getInstance().add(com.zendevo.cloudipc.common.net.RequestManager.newRequest(
                new com.zendevo.cloudipc.common.net.ResponseListener() {
                    @Override
                    public void onResponseSucceed(com.zendevo.cloudipc.common.net.Response2 response, Object result) {
                        outcome[0] = "ok";
                    }

                    @Override
                    public void onResponseFailed(com.zendevo.cloudipc.common.net.Response2 response, int code, String message) {
                        outcome[0] = "failed " + code;
                    }
                }, request).build());
        waitFor("the cloud answered", () -> outcome[0] != null);
    }

    @Test
    public void theDebugServiceReportsTheVersionsTheHomeListRead() throws Exception {
        // cam1 of stubs/device on the account, with its password, as the app's add flow registers it
        send(new com.zendevo.cloudipc.request.LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "gus@example.com", "pass123",
                com.zendevo.cloudipc.entity.DomainSuffix.COM));
        com.zendevo.cloudipc.entity.IpcCamera cam1 = new com.zendevo.cloudipc.entity.IpcCamera();
        cam1.setDeviceId("00626E5A0001");
        cam1.setUid("ZDVCAM00000000000001D081");
        cam1.setUsername("admin");
        cam1.setPassword(com.ivyio.crypto.IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"));
        cam1.setName("Front door");
        send(new com.zendevo.cloudipc.request.AddCameraRequest(cam1, false));
        com.zendevo.cloudipc.entity.AppSettings.getInstance().reset(RuntimeEnvironment.getApplication()); // signed out again
        CloudFixtures.addToDebugProgramme(cloud, "00626E5A0001", "AUTHORIZED");

        AccountScreens.signIn("gus@example.com", "pass123");
        waitFor("debug service started", () -> started(DeviceDebugService.class));
        waitFor("the home list read the camera's info", () -> com.zendevo.cloudipc.AppGlobals.cameraList.stream()
                .anyMatch(camera -> "00626E5A0001".equals(camera.getDeviceId()) && camera.getDevInfo() != null));
        org.robolectric.Robolectric.buildService(DeviceDebugService.class).create(); // as the system creates a started service
        waitFor("versions reported", () -> "1.0.0.1".equals(CloudFixtures.debugEntry(cloud, "00626E5A0001").get("firmwareVersion"))
                && "CHECK_VERSION".equals(CloudFixtures.debugEntry(cloud, "00626E5A0001").get("optStatus")));
    }
}
