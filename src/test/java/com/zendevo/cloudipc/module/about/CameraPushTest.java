package com.zendevo.cloudipc.module.about;

import android.app.Activity;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Push messages are turned on and off per camera and the cloud keeps the choice. */
@RunWith(RobolectricTestRunner.class)
public class CameraPushTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("fay@example.com", "pass123");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static CompoundButton pushSwitch(Activity settings) throws InterruptedException {
        click(settings, R.id.tv_push_message);
        Activity general = AccountScreens.follow();
        for (int i = 0; i < 15; i++) { // the cloud answers which cameras push
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ListView list = general.findViewById(R.id.lv_msg_camera);
        assertEquals(1, list.getAdapter().getCount());
        return list.getAdapter().getView(0, null, list).findViewById(R.id.tb_ada_push);
    }

    @Test
    public void pushForOneCameraIsKept() throws Exception {
        Activity main = AccountScreens.signIn("fay@example.com", "pass123");
        click(main, R.id.ly_setting);
        Activity settings = AccountScreens.follow();
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId("00626E5A0002");
        camera.setMac("00626E5A0002");
        camera.setName("Garden");
        camera.setDdnsType(2);
        AppGlobals.cameraList.add(camera);

        // a new camera is not yet subscribed here: on, then off, each asked again on coming back
        assertEquals(true, flip(settings, camera));
        assertEquals(false, flip(settings, camera));
    }

    /** A base station that the cloud has not subscribed shows its push off; turned on, the cloud subscribes it. */
    @Test
    public void aStationShowsThePushTheCloudHolds() throws Exception {
        CloudFixtures.addListedDevice(cloud, "fay@example.com", "station1");
        AccountScreens.signIn("fay@example.com", "pass123");
        AccountScreens.clickInDialog(R.id.btn_skip_gesture);
        AccountScreens.waitFor("the home list set up the station's push",
                () -> "2".equals(String.valueOf(CloudFixtures.stationField(cloud, "00626E5A0004", "hasusertag"))));
        Activity main = AccountScreens.startApp(); // the next start lists it with its push set up
        AccountScreens.waitFor("station listed", () -> AppGlobals.deviceList.size() == 1 && AppGlobals.deviceList.get(0).getStreamType() == 2);
        click(main, R.id.ly_setting);
        Activity settings = AccountScreens.follow();
        CompoundButton push = pushSwitch(settings);
        assertFalse(push.isChecked());
        push.performClick();
        AccountScreens.waitFor("the cloud subscribes it",
                () -> String.valueOf(CloudFixtures.accountField(cloud, "fay@example.com", "pushDevices")).contains("00626E5A0004"));
    }

    private static boolean flip(Activity settings, IpcCamera camera) throws InterruptedException {
        CompoundButton push = pushSwitch(settings);
        boolean before = push.isChecked();
        push.performClick();
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        AccountScreens.lastController.pause().stop().destroy();
        camera.setVisible(before); // what the phone remembered is asked again
        return pushSwitch(settings).isChecked();
    }
}
