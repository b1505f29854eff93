package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import cloudstub.CloudServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud replacement in-process, holding alice (account u1000, signed in with token "tok") and
 * her camera, which the app knows as {@link #camera}.
 */
public abstract class PayCloud {
    static final String MAC = "00626E5A0001"; // cam1 of stubs/device
    protected CloudServer cloud;
    protected Path state;
    protected IpcCamera camera;

    @Before
    public void startCloud() throws Exception {
        state = Files.createTempFile("cloud", ".json");
        Files.write(state, ("{\"sessions\":{\"tok\":\"alice@example.com\"},\"ipcs\":[{\"id\":\"d1\",\"owner\":\"u1000\","
                + "\"macAddr\":\"" + MAC + "\",\"name\":\"Porch\",\"supportStore\":\"1\"}]}").getBytes(StandardCharsets.UTF_8));
        cloud = new CloudServer(state);
        cloud.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the progress dialog's rotation never ends
        SessionGuard.getInstance().setSessionState(1); // as the splash does on start
        AppSettings.getInstance().setAccessToken("tok");
        AppSettings.getInstance().setOpenId("open-1");
        AppSettings.getInstance().setRegion(DomainSuffix.COM);
        camera = new IpcCamera();
        camera.setDeviceId(MAC);
        camera.setMac(MAC);
        camera.setUid("ZDVCAM00000000000001D081");
        camera.setUsername("admin");
        camera.setName("Porch");
        camera.setCloudFlag(1);
        camera.setSelected(true);
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera);
    }

    @After
    public void stopCloud() throws Exception {
        cloud.stop();
        Files.deleteIfExists(state);
    }

    /** What the replacement holds now, as its state file. */
    protected String cloudState() {
        try {
            return new String(Files.readAllBytes(state), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end && !condition.getAsBoolean()) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // idle() spins on the progress dialog's rotation
        }
    }

    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the intent names, as the system would. */
    protected static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return activity;
    }
}
