package com.zendevo.cloudipc.module.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ellara.sdk.ipc.DevSystemTime;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.WifiConfig;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.alert.MotionDetectionActivity;
import android.widget.ToggleButton;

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
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A stand-in camera's settings (cam1 of stubs/device): sync time, reboot, Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingTest {
    private IpcCamera camera;
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void loginCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowChoreographer.setPaused(true); // the progress spinner's frames run only as the clock moves
        SessionGuard.getInstance().setSessionState(1);
        camera = login("00626E5A0001", "ZDVCAM00000000000001D081",
                com.ivyio.crypto.IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"));
    }

    /** A camera signed in as the settings screen finds it: logged in, its product info known. */
    private static IpcCamera login(String mac, String uid, String password) {
        IpcCamera cam = new IpcCamera();
        cam.setDeviceId(mac);
        cam.setUid(uid);
        cam.setUsername("admin");
        cam.setPassword(password);
        assertEquals(0, cam.connect());
        ProductAllInfo info = new ProductAllInfo();
        assertEquals(0, EllaRaJNI.GetProductAllInfo(cam.getHandlerId(), 3000, info));
        cam.setProductInfo(info);
        return cam;
    }

    @After
    public void leaveTheAppAsFound() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SessionGuard.getInstance().setSessionState(-1);
        ShadowChoreographer.setPaused(false);
    }

    static void waitFor(long ms) throws InterruptedException {
        waitUntil(() -> false, ms);
    }

    static void waitUntil(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        for (int i = 0; i < ms / 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
    }

    private <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        ZendevoApplication.getInstance().putCache("global_current_camera", camera);
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        opened.add(controller);
        T activity = controller.get();
        waitFor(1500);
        return activity;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void syncTimeSetsThePhoneClockOnTheCamera() throws Exception {
        CameraSettingActivity activity = open(CameraSettingActivity.class);
        activity.findViewById(R.id.ly_sync_time).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.fs_sync_time_to_cam_succ), toast());
        DevSystemTime time = new DevSystemTime();
        assertEquals(0, EllaRaJNI.GetSystemTime(camera.getHandlerId(), 3000, time));
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE), time.hour * 60 + time.minute, 1);
        assertEquals(-now.getTimeZone().getOffset(now.getTimeInMillis()) / 1000, time.timeZone);
    }

    @Test
    public void rebootAsksFirstThenRestartsTheCamera() throws Exception {
        CameraSettingActivity activity = open(CameraSettingActivity.class);
        activity.findViewById(R.id.ly_reboot_camera).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.delete_ok).performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null, 5000);
        assertEquals(activity.getString(R.string.setting_restart_camera_success), toast());
        assertTrue("the restart drops the camera's sessions", !camera.verifyHandle());
    }

    @Test
    public void theSdPlaybackRowOfACameraWithACardOpensItsPlayback() throws Exception {
        CameraSettingActivity activity = open(CameraSettingActivity.class);
        android.view.View row = activity.findViewById(R.id.tv_sd_playback);
        assertTrue("a camera with a card offers its playback", row.isShown());
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the bound rows take one click per frame
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(next), next != null && next.getComponent().getClassName().startsWith(SDPlayBackSetting.class.getName()));
    }

    @Test
    public void wifiListComesFromTheCameraAndTheChosenNetworkIsKept() throws Exception {
        NetworkActivity activity = open(NetworkActivity.class);
        android.widget.ListView list = activity.findViewById(R.id.lv_wifisetting);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.wifi_ssid)).getText().toString());
        shadowOf(list).performItemClick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_wifi_dialog)).setText("office-pass");
        dialog.findViewById(R.id.bn_wifi_add).performClick();
        waitFor(1000);
        assertEquals("Office", ((TextView) activity.findViewById(R.id.wifi_ssid)).getText().toString());
        WifiConfig joined = new WifiConfig();
        assertEquals(0, EllaRaJNI.GetWifiConfig(camera.getHandlerId(), 3000, joined));
        assertEquals("Office", joined.ssid);
    }

    @Test
    public void aWiredCameraJoinsTheChosenNetwork() throws Exception {
        camera = login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass");
        NetworkActivity activity = open(NetworkActivity.class);
        shadowOf((android.widget.ListView) activity.findViewById(R.id.lv_wifisetting)).performItemClick(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_wifi_dialog)).setText("homepass1");
        dialog.findViewById(R.id.bn_wifi_add).performClick();
        waitFor(1000);
        activity.finish();

        camera = login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass");
        activity = open(NetworkActivity.class);
        assertEquals("HomeNet", ((TextView) activity.findViewById(R.id.wifi_ssid)).getText().toString());
    }

    @Test
    public void motionDetectionSwitchedOnComesBackFromTheCamera() throws Exception {
        MotionDetectionActivity screen = open(MotionDetectionActivity.class);
        ToggleButton detection = screen.findViewById(R.id.tb_detection);
        assertFalse(detection.isChecked());
        detection.performClick();
        waitFor(1000);
        screen.finish();

        camera = login("00626E5A0001", "ZDVCAM00000000000001D081",
                com.ivyio.crypto.IvyCryptoJni.generatePassword("ZDVCAM00000000000001D081"));
        screen = open(MotionDetectionActivity.class);
        assertTrue(((ToggleButton) screen.findViewById(R.id.tb_detection)).isChecked());
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_alert_setting).getVisibility());
    }

    @Test
    public void formattingTheSdCardOfAnAmbaCameraFreesItsSpace() throws Exception {
        camera = login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass");
        SDCardSettingActivity screen = open(SDCardSettingActivity.class);
        TextView available = screen.findViewById(R.id.tv_sdcard_storage_available);
        String label = screen.getString(R.string.sdcard_setting_storage_available);
        assertEquals(label + "16.0G", available.getText().toString());
        screen.findViewById(R.id.ll_sdcard_format).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        waitFor(1500);
        assertEquals(label + "32.0G", available.getText().toString());
    }

    @Test
    public void anUpgradeOfTheCameraShowsOnItsFirmwareScreen() throws Exception {
        camera = login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass");
        FirmwareUpgradeActivity screen = open(FirmwareUpgradeActivity.class);
        // the test programme (DeviceDebugService) has the camera fetch and run a new firmware
        new com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl().setOnlineUpgrade(
                login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass"), "https://fw.example/cam_2.1.0.9.bin", null);
        com.zendevo.cloudipc.common.userwidget.ProgressUpgrade bar = screen.findViewById(R.id.progress_upgrade);
        waitUntil(() -> bar.getProgress() >= 80, 5000);
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.ll_upgrade_progress).getVisibility());
        assertEquals(screen.getString(R.string.firmwareupgrade_downloading), ((TextView) screen.findViewById(R.id.tv_progress_tip)).getText().toString());
        screen.finish();

        camera = login("00626E5A0002", "ZDVCAM00000000000002F001", "cam2pass");
        screen = open(FirmwareUpgradeActivity.class);
        assertEquals(screen.getString(R.string.firmwareupgrade_current_version) + "1.0.0.1_2.1.0.9",
                ((TextView) screen.findViewById(R.id.tv_latest_current_version)).getText().toString());
    }

    @Test
    public void firmwareCheckShowsTheCamerasVersions() throws Exception {
        FirmwareUpgradeActivity screen = open(FirmwareUpgradeActivity.class);
        assertEquals(screen.getString(R.string.firmwareupgrade_current_version) + "1.0.0.1_1.0.0.1",
                ((TextView) screen.findViewById(R.id.tv_latest_current_version)).getText().toString());
        assertFalse("no upgrade offered to a camera on the latest firmware", screen.findViewById(R.id.btn_upgrade).isShown());
    }
}
