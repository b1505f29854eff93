package com.zendevo.cloudipc.module.roll;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album lists a camera's snapshots and recordings; one opens full screen, is shared and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

    @Test
    public void browsesOpensSharesAndDeletes() throws Exception {
        SessionGuard.getInstance().setSessionState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        IpcCamera camera = new IpcCamera();
        camera.setMac("C0FFEE000001");
        camera.setDeviceId("C0FFEE000001");
        camera.setName("Porch");
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera);
        File snapshot = new File(AppGlobals.appRootDir + "/Image/C0FFEE000001/2026-12-15-10-00-00.jpg");
        snapshot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(snapshot)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        File recording = new File(CommonUtils.getMoviesDir("/MyIPCVApp/") + "C0FFEE000001/2026-12-15-11-00-00.mp4");
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());

        RollActivity album = Robolectric.buildActivity(RollActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(album.getWindow().getDecorView().findViewWithTag("iv_" + recording.getAbsolutePath()) != null);
        album.getWindow().getDecorView().findViewWithTag("iv_" + snapshot.getAbsolutePath()).performClick();
        Intent open = shadowOf(album).getNextStartedActivity();
        assertEquals(RollBrowserActivity.class.getName(), open.getComponent().getClassName());

        RollBrowserActivity browser = Robolectric.buildActivity(RollBrowserActivity.class, open).setup().get();
        // a tap on the picture hides the bar with Share and Delete, a second brings it back
        tapCentre(browser.findViewById(R.id.vp_photo_album));
        assertFalse(browser.findViewById(R.id.iv_roll_file_share).isShown());
        tapCentre(browser.findViewById(R.id.vp_photo_album));
        assertTrue(browser.findViewById(R.id.iv_roll_file_delete).isShown());
        browser.findViewById(R.id.iv_roll_file_share).performClick();
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        browser.findViewById(R.id.iv_roll_file_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_ok).performClick();
        assertFalse(snapshot.exists());
        assertTrue(recording.exists());
    }

    private static void tapCentre(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
