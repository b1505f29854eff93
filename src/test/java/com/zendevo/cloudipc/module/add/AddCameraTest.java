package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.add.service.EZLinkService;
import com.zxing.activity.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a stand-in camera of stubs/device by its UID, each way the app offers. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraTest extends AddFlow {
    private static final String FRONT_DOOR = "ZDVCAM00000000000001D081";
    /** Off the LAN until it hears Cooee. */
    private static final String HALL = "ZDVCAM00000000000003B0A3";
    /** Off the LAN until it hears the sound wave. */
    private static final String PORCH = "ZDVCAM00000000000004I0A4";

    /** Off the LAN until it hears the Wi-Fi the phone shows as a QR code. */
    private static final String STAIRS = "ZDVCAM00000000000005D0A5";

    /** On newer firmware, reset to the account it came with. */
    private static final String KITCHEN = "ZDVCAM00000000000006D0A6";

    /** The Wi-Fi screen: the network the phone is on and its password, then Connect. */
    private static void giveWifi(AddCameraWifiConfig config) {
        ((com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible) config.findViewById(R.id.et_wifi_pwd)).setText("homepass1");
        click(config, R.id.btn_conn);
    }

    private static IpcCamera listedCamera(String uid) {
        for (IpcCamera camera : AppGlobals.cameraList) {
            if (uid.equals(camera.getUid())) return camera;
        }
        return null;
    }

    private boolean listed(String uid) {
        return listedCamera(uid) != null;
    }

    private void addedAndListed(AddCameraControl control, String uid, String mac) throws Exception {
        waitFor(() -> shown(control, R.id.ll_add_success) && listed(uid), 20);
        assertTrue(texts(control), shown(control, R.id.ll_add_success));
        assertTrue(listed(uid));
        waitFor(() -> cloudHolds().contains(mac), 5);
        assertTrue(cloudHolds().contains(mac));
    }

    @Test
    public void scannedCameraAddedByCable() throws Exception {
        open(CaptureActivity.class, new Intent().putExtra("scan_result", FRONT_DOOR));
        ScanAddChooseWay way = next(ScanAddChooseWay.class);
        click(way, R.id.btn_add_wired);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        addedAndListed(next(AddCameraControl.class), FRONT_DOOR, "00626E5A0001");
    }

    /** A camera reset to its factory account and on the phone's LAN is taken over; it then pushes the account's alarms. */
    @Test
    public void resetCameraIsTakenOverAndPushesTheAccountsAlarms() throws Exception {
        open(CaptureActivity.class, new Intent().putExtra("scan_result", KITCHEN));
        click(next(ScanAddChooseWay.class), R.id.btn_add_wired);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        addedAndListed(next(AddCameraControl.class), KITCHEN, "00626E5A0009");
        assertTrue(cloudHolds(), cloudHolds().contains("\"channelConflict\":\"1\""));
        Response push = new Response(); // as text: it has no rich-media plan
        IvyIoSdkJni.sendCommand(listedCamera(KITCHEN).getHandlerId(), 34021, "{}", push, 1000);
        JSONObject config = new JSONObject(push.resp);
        assertEquals(1, config.getInt("isEnable"));
        assertEquals(0, config.getInt("richMediaEnable"));
    }

    /** A reset camera that another account has is taken over too: it moves to the account that adds it. */
    @Test
    public void resetCameraOfAnotherAccountMovesToTheAddingAccount() throws Exception {
        cloud.addUser("bob@example.com", "secret2");
        cloudstub.CloudFixtures.addListedDevice(cloud, "bob@example.com", "cam6");
        open(CaptureActivity.class, new Intent().putExtra("scan_result", KITCHEN));
        click(next(ScanAddChooseWay.class), R.id.btn_add_wired);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        addedAndListed(next(AddCameraControl.class), KITCHEN, "00626E5A0009");
        assertEquals("alice@example.com", cloudstub.CloudFixtures.cameraOwner(cloud, "00626E5A0009"));
    }

    @Test
    public void cameraJoinsWifiBySmartConfig() throws Exception {
        onWifi("HomeNet");
        open(CaptureActivity.class, new Intent().putExtra("scan_result", HALL));
        AddCameraChooseWay way = next(AddCameraChooseWay.class);
        way.addCameraWayPager.setCurrentItem(1);
        click(way, R.id.btn_add_wifi);
        giveWifi(next(AddCameraWifiConfig.class));
        addedAndListed(next(AddCameraControl.class), HALL, "00626E5A0005");
    }

    @Test
    public void cameraJoinsWifiBySoundWave() throws Exception {
        // the spoken prompt lasts 0.1 s; as on a phone, the player reports prepared from the main looper
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                new Handler(Looper.getMainLooper()).post(shadow::invokePreparedListener));
        onWifi("HomeNet");
        open(CaptureActivity.class, new Intent().putExtra("scan_result", PORCH));
        ScanAddChooseWay way = next(ScanAddChooseWay.class);
        way.addCameraWayPager.setCurrentItem(1);
        click(way, R.id.btn_scan_guide_ready);
        giveWifi(next(AddCameraWifiConfig.class));
        next(ScanGenerateQRActivity.class);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20);
        addedAndListed(next(AddCameraControl.class), PORCH, "00626E5A0006");
    }

    @Test
    public void cameraJoinsWifiByQrCodeOnThePhone() throws Exception {
        onWifi("HomeNet");
        open(CaptureActivity.class, new Intent().putExtra("scan_result", STAIRS));
        ScanAddChooseWay way = next(ScanAddChooseWay.class);
        way.addCameraWayPager.setCurrentItem(1);
        click(way, R.id.btn_scan_guide_ready);
        giveWifi(next(AddCameraWifiConfig.class));
        click(next(ScanGenerateQRActivity.class), R.id.btn_scan_generate_next);
        // the system starts the pairing service the screen asked for
        Robolectric.buildService(EZLinkService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        addedAndListed(next(AddCameraControl.class), STAIRS, "00626E5A0007");
    }

    @Test
    public void cameraPickedFromLanSearch() throws Exception {
        clickText(open(CaptureActivity.class, new Intent()), "Other ways");
        click(next(AddCameraOtherWay.class), R.id.ll_add_camera_wlan);
        AddCameraWlanSearch search = next(AddCameraWlanSearch.class);
        ListView found = search.lv_camerasearch;
        waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0, 5);
        int row = 0;
        while (!FRONT_DOOR.equals(((IpcCamera) found.getAdapter().getItem(row)).getUid())) row++;
        found.performItemClick(found.getAdapter().getView(row, null, found), row, row);
        addedAndListed(next(AddCameraControl.class), FRONT_DOOR, "00626E5A0001");
    }

    @Test
    public void cameraByIpAskedForItsAccount() throws Exception {
        clickText(open(CaptureActivity.class, new Intent()), "Other ways");
        click(next(AddCameraOtherWay.class), R.id.ll_add_camera_manul);
        AddCameraManual manual = next(AddCameraManual.class);
        assertEquals(R.id.rb_add_camera_manual_uid, manual.rg_add_camera_manual.getCheckedRadioButtonId());
        click(manual, R.id.rb_add_camera_manual_ip);
        manual.et_add_camera_manual_ipport.setText("89");
        manual.et_add_camera_manual_ip.setText("http://127.0.0.1");
        click(manual, R.id.btn_manual_conn);
        AddCameraControl control = next(AddCameraControl.class);
        waitFor(() -> shadowOf(control).peekNextStartedActivityForResult() != null, 10);
        Intent askAccount = shadowOf(control).getNextStartedActivityForResult().intent;
        AddCameraModifyAccount account = open(AddCameraModifyAccount.class, askAccount);
        account.et_add_camera_username.setText("admin");
        account.et_add_camera_password.setText("cam2pass");
        click(account, R.id.btn_conn);
        shadowOf(control).receiveResult(askAccount, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
        addedAndListed(control, "ZDVCAM00000000000002F001", "00626E5A0002");
    }

    @Test
    public void uidOfNoDeviceShowsTheFailure() throws Exception {
        open(CaptureActivity.class, new Intent().putExtra("scan_result", "ZDVCAM00000000000099A099"));
        AddCameraChooseWay way = next(AddCameraChooseWay.class);
        click(way, R.id.btn_add_wired);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        AddCameraControl control = next(AddCameraControl.class);
        waitFor(() -> shown(control, R.id.ll_add_faild), 20);
        assertEquals(control.getString(R.string.add_camera_scan_failed_tip), control.add_faild_error.getText().toString());
        assertTrue(cloudHolds().indexOf("ipcUid") < 0);
    }
}
