package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ivyio.crypto.IvyCryptoJni;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.CaptureType;
import com.zendevo.cloudipc.request.CloudRecordDateRequest;
import com.zendevo.cloudipc.util.DateUtils;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import cloudstub.CloudFixtures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A coupon code read by the scanner from the plan list's coupon row and checked with the cloud: a
 * known one grants the camera its plan, activated through the camera, and its cloud video opens; a
 * wrong one shows the error screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponCodeTest extends PayCloud {

    /** The coupon row of the plan list opens the scanner, which reads the code: the screen it leads to. */
    private Activity scan(String code) throws Exception {
        Activity plans = open(new Intent(RuntimeEnvironment.getApplication(), BaseStationProductActivity.class));
        plans.findViewById(R.id.rl_coupon_codes_bpi).performClick();
        Intent scanner = nextStarted();
        assertEquals(CaptureType.CAPTURE_COUPON.ordinal(), scanner.getIntExtra("capture_type", -1));
        open(scanner.putExtra(CaptureActivity.EXTRA_SCAN_RESULT, code));
        Intent[] next = new Intent[1];
        until(() -> (next[0] = nextStarted()) != null);
        return open(next[0]);
    }

    @Test
    public void knownCodeGrantsTheCameraItsPlan() throws Exception {
        cloud.addCoupon("WELCOME30", "CLOUD-7D-30");
        camera.setPassword(IvyCryptoJni.generatePassword(camera.getUid())); // as the device list holds it
        ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
        Activity activate = scan("WELCOME30");
        assertTrue(activate instanceof CouponCodeActivateActivity);
        assertEquals("WELCOME30", ((TextView) activate.findViewById(R.id.tv_coupon_code_activate)).getText().toString());
        activate.findViewById(R.id.btn_coupon_code_activate).performClick();
        Intent[] result = new Intent[1];
        until(() -> (result[0] = nextStarted()) != null && CouponCodeResultActivity.class.getName().equals(result[0].getComponent().getClassName()));
        assertEquals(0, result[0].getIntExtra("result", -1));
        Activity shown = open(result[0]);
        assertEquals(shown.getString(R.string.code_is_activate),
                ((TextView) shown.findViewById(R.id.tv_coupon_activate_result)).getText().toString());
        assertTrue(cloudState(), cloudState().contains("\"ipcMac\":\"" + MAC + "\",\"permissionCode\":\"S-CLOUD-7DAYS\""));
        assertTrue(cloudState(), cloudState().contains("\"grantStatus\":\"2\"")); // activated through the camera

        long start = CloudFixtures.yesterdayAt(10); // cloud video opens: the live view's record dates answer
        CloudFixtures.addRecord(cloud, MAC, start, start + 60, 1);
        boolean[] dated = new boolean[1];
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                dated[0] = true;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            }
        }, new CloudRecordDateRequest(camera)).build());
        until(() -> dated[0]);
        assertEquals(Collections.singletonList(DateUtils.format("yyyyMMdd", start * 1000)), camera.getRecordDates());
    }

    @Test
    public void wrongCodeShowsTheErrorScreen() throws Exception {
        Activity error = scan("NOSUCH");
        assertTrue(error instanceof CouponErrorActivity);
        assertEquals(error.getString(R.string.coupon_code_is_not_exist),
                ((TextView) error.findViewById(R.id.tv_coupon_error_tip)).getText().toString());
        assertEquals("NOSUCH", ((TextView) error.findViewById(R.id.tv_coupon_code_error_value)).getText().toString());
    }
}
