package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitFor;
import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in base station (station1 of stubs/device) and the camera on its first channel.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationSettingTest {
    private BaseStation station;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void loginStation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        station = new BaseStation();
        station.setDeviceId("00626E5A0004");
        station.setUid("ZDVBST00000000000001B001");
        station.setUsername("admin");
        station.setPassword("station1pass");
        station.setName("Base station");
        station.setCameraSlots(4);
        assertEquals(0, station.login());
        // the camera paired on channel 0, as the app keeps it from the station's device list
        BpiInfo camera = new BpiInfo();
        camera.setDeviceId("00626E5A0104");
        camera.setUid("ZDVBPI00000000000001B101");
        camera.setName("Driveway");
        camera.setIndex(0);
        camera.setHandle(1);
        station.getChannels()[0] = camera;
    }

    @After
    public void leaveTheAppAsFound() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
        ZendevoApplication.getInstance().putCache("global_current_station", station);
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        waitFor(1500);
        return controller.get();
    }

    @Test
    public void syncTimeShowsTheStationsNewTime() throws Exception {
        BaseStationSettingActivity screen = open(BaseStationSettingActivity.class, null);
        TextView time = screen.findViewById(R.id.tv_sys_time);
        time.setText("");
        screen.findViewById(R.id.ly_sync_time_station).performClick();
        waitUntil(() -> time.getText().length() > 0, 10000);
        assertTrue(time.getText().length() > 0);
    }

    @Test
    public void aStationTimeShiftedPastMidnightShowsTheNextMonthAtTwelve() throws Exception {
        // the phone shows 12-hour times; the station's clock reads 31 Jan 2024 23:30 at UTC+1
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "12");
        DevSystemTime clock = new DevSystemTime();
        clock.ntpServer = "";
        clock.year = 2024;
        clock.mon = 1;
        clock.day = 31;
        clock.hour = 23;
        clock.minute = 30;
        clock.timeZone = -3600;
        assertEquals(0, FosNVRJNI.SetSystemTime(station.getHandle(), 3000, clock));
        BaseStationSettingActivity screen = open(BaseStationSettingActivity.class, null);
        TextView time = screen.findViewById(R.id.tv_sys_time);
        waitUntil(() -> time.getText().toString().contains("2024"), 10000);
        String shown = time.getText().toString();
        assertTrue(shown, shown.matches("(02/01/2024|2024/02/01) 12:3\\d \\S+"));
    }

    @Test
    public void theChannelCamerasLedSwitchedOffComesBackFromTheStation() throws Exception {
        StationBpiListActivity list = open(StationBpiListActivity.class, null);
        ViewGroup rows = list.findViewById(R.id.ly_bpi_container);
        assertEquals(1, rows.getChildCount());
        assertEquals("Driveway", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_bpi_name)).getText().toString());
        rows.getChildAt(0).performClick();
        Intent settings = shadowOf(list).getNextStartedActivity();

        BpiSettingActivity screen = open(BpiSettingActivity.class, settings);
        ToggleButton led = screen.findViewById(R.id.tb_status_led);
        boolean was = led.isChecked();
        led.performClick();
        waitFor(1000);
        screen.finish();

        screen = open(BpiSettingActivity.class, settings);
        assertEquals(!was, ((ToggleButton) screen.findViewById(R.id.tb_status_led)).isChecked());
    }
}
