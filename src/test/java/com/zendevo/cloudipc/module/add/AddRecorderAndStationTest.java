package com.zendevo.cloudipc.module.add;

import android.app.Activity;
import android.content.Intent;

import com.myipc.xpgguard.R;
import com.zxing.activity.BaseStationCaptureActivity;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding the stand-in NVR and base station: the device's code is scanned, then its account given. */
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
        waitFor(() -> shadowOf(control).peekNextStartedActivityForResult() != null, 10);
        Intent askAccount = shadowOf(control).getNextStartedActivityForResult().intent;
        AddCameraModifyAccount account = open(AddCameraModifyAccount.class, askAccount);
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
        scan(R.id.add_bpikit, BaseStationCaptureActivity.class, "ZDVBST00000000000001B001");
        AddStationControl control = next(AddStationControl.class);
        giveAccount(control, "station1pass");
        waitFor(() -> shown(control, R.id.tv_add_station_success), 20);
        assertTrue(texts(control), shown(control, R.id.tv_add_station_success));
        waitFor(() -> cloudHolds().contains("00626E5A0004"), 5);
        assertTrue(cloudHolds().contains("00626E5A0004"));
    }
}
