package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.widget.ToggleButton;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;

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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in NVR's settings (nvr1 of stubs/device): motion detection set and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class NvrSettingTest {
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void signedIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
    }

    @After
    public void leaveTheAppAsFound() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    private NVRSettingActivity openSettings() throws InterruptedException {
        NvrDevice nvr = new NvrDevice();
        nvr.setDeviceId("00626E5A0003");
        nvr.setUid("ZDVNVR000000000000014201");
        nvr.setUserName("admin");
        nvr.setPassword("nvr1pass");
        nvr.setName("Recorder");
        ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
        ActivityController<NVRSettingActivity> controller = Robolectric.buildActivity(NVRSettingActivity.class).setup();
        opened.add(controller);
        NVRSettingActivity screen = controller.get();
        waitFor(2000);
        return screen;
    }

    @Test
    public void motionDetectionSwitchedOnComesBackFromTheNvr() throws Exception {
        NVRSettingActivity screen = openSettings();
        ToggleButton motion = screen.findViewById(R.id.tb_nvr_motion_detection);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ly_nvr_motion_detection).getVisibility());
        motion.performClick();
        waitFor(1500);
        screen.finish();

        screen = openSettings();
        assertTrue(((ToggleButton) screen.findViewById(R.id.tb_nvr_motion_detection)).isChecked());
    }
}
