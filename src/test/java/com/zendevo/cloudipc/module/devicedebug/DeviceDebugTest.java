package com.zendevo.cloudipc.module.devicedebug;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.devicedebug.view.DeviceDebugActivity;
import com.zendevo.cloudipc.request.DevDebugListRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The firmware test programme for a camera (cam1 of stubs/device) that the vendor enrolled in the
 * cloud replacement: the debug screen offers to join, and joining reports the camera's versions.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDebugTest {
    private static final String MAC = "00626E5A0001";
    private CloudServer cloud;
    private Path state;

    @Before
    public void enrolledCamera() throws Exception {
        state = Files.createTempFile("cloud", ".json");
        Files.write(state, ("{\"sessions\":{\"tok\":\"alice@example.com\"},\"ipcs\":[{\"id\":\"d1\",\"owner\":\"u1000\","
                + "\"macAddr\":\"" + MAC + "\",\"name\":\"Porch\"}],"
                + "\"deviceDebug\":{\"" + MAC + "\":{\"optStatus\":\"UNAUTHORIZED\",\"downloadUri\":\"\"}}}")
                .getBytes(StandardCharsets.UTF_8));
        cloud = new CloudServer(state);
        cloud.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        AppSettings.getInstance().setServerHost("tok");
        AppSettings.getInstance().setDeviceId("open-1");
        AppSettings.getInstance().setRegion(DomainSuffix.COM);
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId(MAC);
        camera.setUid("ZDVCAM00000000000001D081");
        camera.setUsername("admin");
        camera.setPassword(com.ivyio.crypto.IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"));
        assertEquals(0, camera.connect());
        DevInfo info = new DevInfo(); // the versions, as the device list reads them once the camera is online
        assertEquals(0, EllaRaJNI.GetDevInfo(camera.getHandlerId(), 3000, info));
        camera.setDevInfo(info);
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera);
    }

    @After
    public void stopCloud() throws Exception {
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
        cloud.stop();
        Files.deleteIfExists(state);
    }

    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private String cloudState() throws Exception {
        return new String(Files.readAllBytes(state), StandardCharsets.UTF_8);
    }

    @Test
    public void joiningTheTestProgrammeReportsTheCamerasVersions() throws Exception {
        // the device list asks the cloud which cameras are in the programme
        RequestManager.getInstance().add(RequestManager.newRequest(null, new DevDebugListRequest()).build());
        until(() -> AppGlobals.cameraList.get(0).isDebugEnabled());
        assertEquals(0, AppGlobals.cameraList.get(0).getDebugState());

        Intent intent = new Intent().putExtra(AppConstants.alarmMessageMacKey, MAC);
        DeviceDebugActivity screen = Robolectric.buildActivity(DeviceDebugActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_start_1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_end_1).getVisibility());
        screen.findViewById(R.id.btn_start_1).performClick();
        until(() -> cloudStateHas("CHECK_VERSION"));
        assertTrue(screen.isFinishing());
        assertTrue(cloudState(), cloudState().contains("\"firmwareVersion\":\"1.0.0.1\""));
    }

    private boolean cloudStateHas(String text) {
        try {
            return cloudState().contains(text);
        } catch (Exception e) {
            return false;
        }
    }
}
