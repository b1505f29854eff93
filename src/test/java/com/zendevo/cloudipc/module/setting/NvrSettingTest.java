package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.PlaybackRecordListInfoArgsType0;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.event.SyncSDKThread;
import com.zendevo.cloudipc.event.TaskManager;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.util.DateUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cloudstub.CloudFixtures;

import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitFor;
import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in NVR's settings (nvr1 of stubs/device): motion detection, reboot, playback of a
 * record from its disk and the disk's overwrite switch.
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

    @Test
    public void theSettingsScreenOpensWhenNoNvrIsCached() throws Exception {
        // as after the system restarted the app on this screen: the NVR cache is empty
        ActivityController<NVRSettingActivity> controller = Robolectric.buildActivity(NVRSettingActivity.class).setup();
        opened.add(controller);
        assertFalse(controller.get().isFinishing());
    }

    private <T extends android.app.Activity> T open(Class<T> screen) throws InterruptedException {
        openSettings().finish(); // leaves the NVR logged in and in the cache, as the settings screen does
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        waitFor(1500);
        return controller.get();
    }

    @Test
    public void rebootAsksFirstThenRestartsTheNvr() throws Exception {
        NVRSettingActivity screen = openSettings();
        screen.findViewById(R.id.ly_reboot_nvr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        waitUntil(screen::isFinishing, 5000);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecordOfThePastDayPlaysFromTheNvrDisk() throws Exception {
        NVRPlayBackActivity screen = open(NVRPlayBackActivity.class);
        // opens on the records with the type list closed and its label on all types
        assertFalse(screen.findViewById(R.id.lv_sdtype_nvr).isShown());
        assertEquals(screen.getString(R.string.sd_playback_all_type), ((TextView) screen.findViewById(R.id.tv_type_nvr)).getText().toString());
        pickYesterday(screen);
        ListView records = screen.findViewById(R.id.lv_sdvideo_nvr);
        long today = CloudFixtures.yesterdayAt(24);
        waitUntil(() -> records.getAdapter().getCount() > 0
                && ((PlaybackRecordListInfoArgsType0) records.getAdapter().getItem(0)).sTime < today, 10000);
        PlaybackRecordListInfoArgsType0 first = (PlaybackRecordListInfoArgsType0) records.getAdapter().getItem(0);
        // the NVR's live view, where its settings open from, has its SDK thread running: requests
        // made before that thread runs go out newest first, a close after the open
        SyncSDKThread sdk = TaskManager.getThread("00626E5A0003");
        waitUntil(() -> sdk.handler != null, 2000);
        shadowOf(records).performItemClick(0);
        NvrDevice nvr = (NvrDevice) ZendevoApplication.getInstance().takeCache("global_current_nvr", false);
        FrameData frame = new FrameData();
        waitUntil(() -> IvyIoSdkJni.getPlaybackRawStreamData(nvr.getNvrHandle(), 0, frame, new IvyIoInteger(0), 0) == 0, 10000);
        assertTrue(frame.dataLen > 0);
        assertTrue("frame at " + frame.pts + " of the record from " + first.sTime,
                frame.pts >= first.sTime * 1000 && frame.pts < first.eTime * 1000);
    }

    /** Taps yesterday on the screen's calendar (nvr1 recorded all of it) and searches that day. */
    private static void pickYesterday(NVRPlayBackActivity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_date_nvr).performClick();
        waitFor(500);
        Calendar day = Calendar.getInstance();
        // the calendar opens on today's month: yesterday is the cell before today's
        int cell = DateUtils.firstDayOfWeek(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1) + day.get(Calendar.DAY_OF_MONTH) - 2;
        if (cell < 0) { // the month starts a week: yesterday is only on the month before
            screen.findViewById(R.id.iv_PreMonth).performClick();
            waitFor(500);
            day.add(Calendar.DATE, -1);
            cell = DateUtils.firstDayOfWeek(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1) + day.get(Calendar.DAY_OF_MONTH) - 1;
        }
        ViewPager pages = screen.findViewById(R.id.vp_calendar);
        View card = ((VideoPagerAdapter) pages.getAdapter()).getViews()[pages.getCurrentItem() % 3];
        float x = (cell % 7 + 0.5f) * (card.getWidth() / 7), y = (cell / 7 + 0.5f) * 40 * screen.getResources().getDisplayMetrics().density;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals(DateUtils.format("MM-dd-yyyy", CloudFixtures.yesterdayAt(0) * 1000),
                ((TextView) screen.findViewById(R.id.tv_date_nvr)).getText().toString());
        screen.findViewById(R.id.iv_search_nvr).performClick();
    }

    @Test
    public void diskOverwriteSwitchedOffComesBackFromTheNvr() throws Exception {
        NVRPlaybcakSettingActivity screen = open(NVRPlaybcakSettingActivity.class);
        ToggleButton overwrite = screen.findViewById(R.id.tb_overwrite_switch);
        assertTrue(overwrite.isChecked());
        overwrite.performClick();
        waitFor(1500);
        screen.finish();

        screen = open(NVRPlaybcakSettingActivity.class);
        assertFalse(((ToggleButton) screen.findViewById(R.id.tb_overwrite_switch)).isChecked());
    }
}
