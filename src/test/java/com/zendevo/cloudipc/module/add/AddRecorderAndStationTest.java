package com.zendevo.cloudipc.module.add;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.ivyio.sdk.IvyIoSdkJni;
import com.ivyio.sdk.Response;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.live.BpiLiveVideoActivity;
import com.zendevo.cloudipc.module.live.SettingWizardActivity;
import com.zendevo.cloudipc.module.live.SettingWizardStep2Activity;
import com.zendevo.cloudipc.module.live.SettingWizardStep3Activity;
import com.zendevo.cloudipc.module.live.SettingWizardStep4Activity;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zxing.activity.BaseStationCaptureActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;

import cloudstub.CloudFixtures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding the stand-in NVR and base station: the device's code is scanned, then its account given;
 * then a battery camera paired to the station and the station's setup wizard.
 */
@RunWith(RobolectricTestRunner.class)
public class AddRecorderAndStationTest extends AddFlow {

    /** Chooses the device kind and scans the code on it. */
    private void scan(int kind, Class<? extends Activity> scanner, String code) {
        AddDeviceChoiceActivity choice = open(AddDeviceChoiceActivity.class, new Intent());
        choice.findViewById(kind).findViewById(R.id.rl_add_device).performClick();
        AddBaseStationNoteActivity note = next(AddBaseStationNoteActivity.class);
        click(note, R.id.btn_add_station_next);
        open(scanner, shadowOf(note).getNextStartedActivityForResult().intent.putExtra("scan_result", code));
    }

    /** The add screen asks for the device's account; the user types it. */
    private void giveAccount(Activity control, String password) throws Exception {
        // the scanner's plain start of the add screen is logged too; wait for the account screen's own start
        ComponentName accountScreen = new ComponentName(control, AddCameraModifyAccount.class);
        waitFor(() -> shadowOf(control).peekNextStartedActivityForResult() != null
                && accountScreen.equals(shadowOf(control).peekNextStartedActivityForResult().intent.getComponent()), 10);
        Intent askAccount = shadowOf(control).getNextStartedActivityForResult().intent;
        AddCameraModifyAccount account = open(AddCameraModifyAccount.class, askAccount);
        waitFor(() -> false, 1); // typing takes the user a moment; the app drops the refused handle meanwhile
        account.et_add_camera_username.setText("admin");
        account.et_add_camera_password.setText(password);
        click(account, R.id.btn_conn);
        shadowOf(control).receiveResult(askAccount, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
    }

    @Test
    public void recorderAdded() throws Exception {
        scan(R.id.add_nvr, CaptureActivity.class, "ZDVNVR000000000000014201");
        AddNVRControl control = next(AddNVRControl.class);
        giveAccount(control, "nvr1pass");
        waitFor(() -> shown(control, R.id.tv_add_nvr_success), 20);
        assertTrue(texts(control), shown(control, R.id.tv_add_nvr_success));
        waitFor(() -> cloudHolds().contains("00626E5A0003"), 5);
        assertTrue(cloudHolds().contains("00626E5A0003"));
    }

    @Test
    public void baseStationAdded() throws Exception {
        addStation();
        waitFor(() -> cloudHolds().contains("00626E5A0004"), 5);
        assertTrue(cloudHolds().contains("00626E5A0004"));
    }

    private void addStation() throws Exception {
        scan(R.id.add_bpikit, BaseStationCaptureActivity.class, "ZDVBST00000000000001B001");
        AddStationControl control = next(AddStationControl.class);
        giveAccount(control, "station1pass");
        waitFor(() -> shown(control, R.id.tv_add_station_success), 20);
        assertTrue(texts(control), shown(control, R.id.tv_add_station_success));
        assertFalse(texts(control), shown(control, R.id.tv_add_station_failed_title));
    }

    /** A station already on another account is refused: only the failure panel shows, with Try Again. */
    @Test
    public void stationOfAnotherAccountShowsOnlyTheFailurePanel() throws Exception {
        cloud.addUser("bob@example.com", "secret2");
        CloudFixtures.addListedDevice(cloud, "bob@example.com", "station1");
        scan(R.id.add_bpikit, BaseStationCaptureActivity.class, "ZDVBST00000000000001B001");
        AddStationControl control = next(AddStationControl.class);
        giveAccount(control, "station1pass");
        waitFor(() -> shown(control, R.id.rl_add_station_fail), 20);
        assertTrue(texts(control), shown(control, R.id.tv_add_station_failed_title) && shown(control, R.id.btn_add_station_try_again));
        assertFalse(texts(control), shown(control, R.id.pb_add_station) || shown(control, R.id.tv_entip));
    }

    /** A battery camera's pair button is pressed while the pairing screen waits; the user names it. */
    @Test
    public void cameraPairedToStation() throws Exception {
        addStation();
        waitFor(() -> CommonUtils.findGroupByMac("00626E5A0004") != null, 5);
        BaseStation station = CommonUtils.findGroupByMac("00626E5A0004");
        AddBpiStep1Activity tip = open(AddBpiStep1Activity.class, new Intent());
        click(tip, R.id.btn_add_bpi_tip_next);
        AddBpiStep2Activity pairing = next(AddBpiStep2Activity.class);
        assertTrue(IvyIoSdkJni.pressPairButton("bpi1"));
        waitFor(() -> shown(pairing, R.id.ll_add_bpi_success), 10);
        assertTrue(texts(pairing), shown(pairing, R.id.ll_add_bpi_success));
        ((EditText) pairing.findViewById(R.id.et_add_bpi_set_name)).setText("Driveway cam");
        click(pairing, R.id.btn_add_bpi_name_commit);
        waitFor(pairing::isFinishing, 5);
        assertTrue(texts(pairing), pairing.isFinishing());
        assertEquals("Driveway cam", station.getChannels()[0].getName());
        Response osd = new Response();
        IvyIoSdkJni.sendCommand(station.getHandle(), 24045, "{\"channel\":0}", osd, 1000);
        assertTrue(osd.resp, osd.resp.contains(Base64.encodeToString("Driveway cam".getBytes(), Base64.NO_WRAP)));

        // the app starts again: the splash loads the stored station, the home screen lists the camera under it
        waitFor(() -> DatabaseOps.queryBpiList(AppSettings.getInstance().getAccount()).stream()
                .anyMatch(camera -> "Driveway cam".equals(camera.getName())), 5);
        AppGlobals.deviceList = new ArrayList<>();
        open(LoadActivity.class, new Intent());
        waitFor(() -> CommonUtils.findGroupByMac("00626E5A0004") != null, 5);
        MainActivity home = open(MainActivity.class, new Intent());
        waitFor(() -> texts(home).contains("Driveway cam"), 5);
        assertTrue(texts(home), texts(home).contains("Driveway cam"));
    }

    /** The setup wizard that follows adding a station: quality, detection, schedule, then the free plan. */
    @Test
    public void stationSetUpByWizard() throws Exception {
        BaseStation station = wizardThroughSchedule("CLOUD-30D-365");
        SettingWizardStep4Activity plan = next(SettingWizardStep4Activity.class);
        assertTrue(texts(plan), texts(plan).contains("30-day cloud recording, one year"));
        click(plan, R.id.btn_setting_wizard_next);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
        assertEquals(BpiLiveVideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        Response reply = new Response();
        IvyIoSdkJni.sendCommand(station.getHandle(), 24025, "{\"channel\":-1}", reply, 1000);
        assertTrue(reply.resp, reply.resp.contains("\"streamMode\":0"));
        IvyIoSdkJni.sendCommand(station.getHandle(), 24033, "{\"channel\":-1}", reply, 1000);
        assertTrue(reply.resp, reply.resp.contains("\"alarmType\":5") && reply.resp.contains("264020229492735"));
        ShadowChoreographer.setPaused(false);
    }

    /** A station with no plan: the cloud has no free plan for it, so the schedule step goes straight to live video. */
    @Test
    public void stationWithoutPlanSetUpByWizard() throws Exception {
        wizardThroughSchedule(null);
        assertEquals(BpiLiveVideoActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        ShadowChoreographer.setPaused(false);
    }

    /** The station on the cloud (with this plan bought, if any) goes through the wizard's first three steps. */
    private BaseStation wizardThroughSchedule(String plan) throws Exception {
        CloudFixtures.addListedDevice(cloud, "alice@example.com", "station1");
        BaseStation station = new BaseStation();
        station.setDeviceId("00626E5A0004");
        station.setUid("ZDVBST00000000000001B001");
        station.setUsername("admin");
        station.setPassword("station1pass");
        if (plan != null) {
            CloudFixtures.buyPlan(cloud, "alice@example.com", "00626E5A0004", plan, "");
        }
        assertEquals(0, station.login());
        AppGlobals.currentDevice = station;

        SettingWizardActivity quality = open(SettingWizardActivity.class, new Intent());
        click(quality, R.id.rl_best_video);
        click(quality, R.id.btn_setting_wizard_next);
        SettingWizardStep2Activity detection = next(SettingWizardStep2Activity.class);
        click(detection, R.id.rl_human_detect);
        click(detection, R.id.btn_setting_wizard_next);
        SettingWizardStep3Activity schedule = next(SettingWizardStep3Activity.class);
        click(schedule, R.id.rl_schedule_mode);
        waitFor(() -> false, 1); // the user reads the screen while the app asks the cloud for a free plan
        ShadowChoreographer.setPaused(true); // the progress dialog spins for as long as it shows
        click(schedule, R.id.btn_setting_wizard_next);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5);
        return station;
    }
}
