package com.zendevo.cloudipc.module.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ivyio.crypto.IvyCryptoJni;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.request.AddBaseStationRequest;
import com.zendevo.cloudipc.request.AddCameraRequest;
import com.zendevo.cloudipc.request.AddNvrRequest;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home screen after signing in: the device list, its rows' actions and the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class HomeScreenTest {
    private CloudServer cloud;
    private Object outcome;

    @Before
    public void startCloud() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        new AppPreferences(RuntimeEnvironment.getApplication()).setSavedVersion(452);
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        cloud.addUser("bob@example.com", "secret2");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    /** Alice's account gets cam1, cam2, nvr1 and station1 of stubs/device through the add APIs. */
    private void addAliceDevices() throws Exception {
        send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1", DomainSuffix.COM));
        send(new AddCameraRequest(camera("00626E5A0001", "ZDVCAM00000000000001D081",
                IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"), "Front door"), false));
        send(new AddCameraRequest(camera("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass", "Garden"), false));
        NvrDevice nvr = new NvrDevice();
        nvr.setDeviceId("00626E5A0003");
        nvr.setUid("ZDVNVR000000000000014201");
        nvr.setUserName("admin");
        nvr.setPassword("nvr1pass");
        nvr.setName("Recorder");
        send(new AddNvrRequest(nvr));
        BaseStation station = new BaseStation();
        station.setDeviceId("00626E5A0004");
        station.setUid("ZDVBST00000000000001B001");
        station.setUsername("admin");
        station.setPassword("station1pass");
        station.setName("Base station");
        send(new AddBaseStationRequest(station));
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
    }

    private static IpcCamera camera(String mac, String uid, String password, String name) {
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId(mac);
        camera.setUid(uid);
        camera.setUsername("admin");
        camera.setPassword(password);
        camera.setName(name);
        return camera;
    }

    private void send(Response2 request) throws InterruptedException {
        outcome = null;
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                outcome = "ok";
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
                outcome = "failed " + errorCode;
            }
        }, request).build());
        for (int i = 0; i < 500 && outcome == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("ok", outcome);
    }

    private static void run(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Signs in as the login screen does on success (its request, then the account kept), then
     * starts the app: the splash loads what is stored and routes the signed-in user home.
     */
    private MainActivity signIn(String email, String password) throws Exception {
        send(new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), email, password, DomainSuffix.COM));
        AppSettings.getInstance().setAccount(email);
        Robolectric.buildActivity(LoadActivity.class).setup();
        run(3100);
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        run(3000);
        return main;
    }

    private static ListView list(Activity main) {
        return main.findViewById(android.R.id.list);
    }

    /** The list row showing the device of this name. */
    private static View row(Activity main, String name) {
        ListView list = list(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("[" + name + "]")) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + texts(list));
    }

    static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("[").append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void listShowsTheAccountsDevicesWithNamesAndOnlineState() throws Exception {
        addAliceDevices();
        MainActivity main = signIn("alice@example.com", "secret1");
        assertEquals("[On]", texts(row(main, "Front door").findViewById(R.id.tv_online)).trim());
        assertEquals("[On]", texts(row(main, "Garden").findViewById(R.id.tv_online)).trim());
        row(main, "Recorder");
        row(main, "Base station");
    }
}
