package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.view.SurfaceView;
import android.widget.ListView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ivyio.sdk.FrameData;
import com.ivyio.sdk.IvyIoInteger;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.WindowSurfaces;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.zendevo.cloudipc.module.setting.CameraSettingTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Playing what a stand-in camera (cam1 of stubs/device) recorded on its SD card: from the day's
 * file list and from the timeline.
 */
@RunWith(RobolectricTestRunner.class)
public class SdPlaybackTest {
    private IpcCamera camera;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void loginCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        IpcCamera cam = camera = new IpcCamera();
        cam.setDeviceId("00626E5A0001");
        cam.setUid("ZDVCAM00000000000001D081");
        cam.setUsername("admin");
        cam.setPassword(com.ivyio.crypto.IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"));
        assertEquals(0, cam.connect());
        ProductAllInfo info = new ProductAllInfo();
        assertEquals(0, EllaRaJNI.GetProductAllInfo(cam.getHandlerId(), 3000, info));
        cam.setProductInfo(info);
        ZendevoApplication.getInstance().putCache("global_current_camera", cam);
    }

    @After
    public void leaveTheAppAsFound() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    private <T extends android.app.Activity> T open(Class<T> screen) {
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The time of the next frame the camera plays back, or 0 when it plays none. */
    private long playbackFrame() throws InterruptedException {
        FrameData frame = new FrameData();
        waitUntil(() -> EllaRaJNI.GetRawPBData3(camera.getHandlerId(), frame, new IvyIoInteger(0)) == 0, 10000);
        return frame.dataLen > 0 ? frame.pts : 0;
    }

    @Test
    public void aFileOfTheDaysListPlaysFromTheCard() throws Exception {
        SDPlayBackSetting screen = open(SDPlayBackSetting.class);
        // the calendar opens only from the date label
        assertFalse(screen.findViewById(R.id.vp_calendar).isShown());
        ListView files = screen.findViewById(R.id.lv_sdvideo);
        waitUntil(() -> files.getAdapter().getCount() > 0, 10000);
        assertTrue(files.getAdapter().getCount() > 0);
        String first = (String) files.getAdapter().getItem(0);
        assertTrue(first, first.matches(".*/schedule_\\d{8}_\\d{6}\\.mp4"));
        long start = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
                .parse(first.substring(first.lastIndexOf('/') + 10, first.length() - 4)).getTime();

        shadowOf(files).performItemClick(0);
        // Robolectric's SurfaceView has no surface to decode onto: the frames are pulled as the screen's decoder would
        long pts = playbackFrame();
        assertTrue("frame at " + pts + " of the file from " + start, pts >= start && pts < start + 600_000);
        // the camera tells how long the file plays (event 42028): the progress bar spans it
        android.widget.SeekBar progress = screen.findViewById(R.id.sb_progress);
        long length = Math.min(600_000, System.currentTimeMillis() - start);
        waitUntil(() -> Math.abs(progress.getMax() - length) < 5000, 5000);
        assertEquals(length, progress.getMax(), 5000);

        // dragged to the middle: the file plays on from there
        progress.setProgress(progress.getMax() / 2);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        long middle = start + progress.getMax() / 2;
        FrameData frame = new FrameData();
        waitUntil(() -> EllaRaJNI.GetRawPBData3(camera.getHandlerId(), frame, new IvyIoInteger(0)) == 0 && Math.abs(frame.pts - middle) < 3000, 10000);
        assertEquals(middle, frame.pts, 3000);
    }

    @Test
    public void theDaysTimelinePlaysItsFirstRecording() throws Exception {
        open(SDPlayBackSettingXh.class);
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        midnight.set(java.util.Calendar.MILLISECOND, 0);
        long pts = playbackFrame();
        assertTrue("frame at " + pts, pts >= midnight.getTimeInMillis() && pts < midnight.getTimeInMillis() + 60_000);
    }

    @Test
    @Config(shadows = WindowSurfaces.Plain.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // draws on a surface that keeps what was posted
    public void aFileStartedBeforeTheSurfaceHasASizeShowsOnceItHasOne() throws Exception {
        ShadowBuild.setManufacturer("samsung"); // a phone the view decodes for in software, drawing on the surface
        SDPlayBackSetting screen = open(SDPlayBackSetting.class);
        ListView files = screen.findViewById(R.id.lv_sdvideo);
        waitUntil(() -> files.getAdapter().getCount() > 0, 10000);
        SurfaceView surface = screen.findViewById(R.id.sd_sfv);
        surface.layout(0, 0, 0, 0); // no size yet: the surface gives no canvas to draw on

        shadowOf(files).performItemClick(0);
        android.widget.SeekBar progress = screen.findViewById(R.id.sb_progress);
        waitUntil(() -> progress.getMax() > 0, 10000);
        waitUntil(() -> false, 1000); // the file's frames come while there is nothing to draw them on

        surface.layout(0, 0, 640, 360);
        waitUntil(() -> WindowSurfaces.Plain.posted(surface) != null, 5000);
        assertNotNull("no frame drawn once the surface has a size", WindowSurfaces.Plain.posted(surface));
    }
}
