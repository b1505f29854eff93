package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.module.setting.BaseStationMyPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudstub.CloudFixtures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The base station's plan screen, opened from its settings: its plan and camera quota, or the
 * error panel while it holds none; the cameras the plan serves, as the station keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationPlanTest extends PayCloud {
    private static final String STATION_MAC = "00626E5A0004"; // station1 of stubs/device
    private BaseStation station;

    @Before
    public void addStation() throws Exception {
        Properties devices = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/device/devices.properties"))) {
            devices.load(in);
        }
        cloud.addDevice("alice@example.com", devices, "station1");
        station = new BaseStation();
        station.setDeviceId(STATION_MAC);
        station.setUid(devices.getProperty("station1.uid"));
        station.setUsername("admin");
        station.setPassword("station1pass");
        station.setName("Base station");
        ZendevoApplication.getInstance().putCache("payment_station", station);
    }

    private Activity openPlan() throws ClassNotFoundException {
        return open(new Intent(RuntimeEnvironment.getApplication(), BaseStationMyPlanActivity.class));
    }

    @Test
    public void planShowsItsCameraQuota() throws Exception {
        assertEquals(0, station.login());
        BpiInfo camera = new BpiInfo(); // paired on channel 0, as the app keeps it from the station's channel list
        camera.setDeviceId("00626E5A0104");
        camera.setName("Driveway");
        camera.setIndex(0);
        camera.setHandle(1);
        station.getChannels()[0] = camera;
        CloudFixtures.buyPlan(cloud, "alice@example.com", STATION_MAC, "CLOUD-30D-365", "T1");
        Activity plan = openPlan();
        until(() -> plan.findViewById(R.id.rl_order_need_active).getVisibility() == View.VISIBLE);
        assertEquals("30-day cloud recording, one year", ((TextView) plan.findViewById(R.id.tv_free_service_tittle)).getText().toString());
        assertEquals(plan.getString(R.string.support_camera) + 4, ((TextView) plan.findViewById(R.id.tv_free_service_detail1)).getText().toString());

        plan.findViewById(R.id.bt_free_service_active).performClick();
        until(() -> plan.findViewById(R.id.ll_my_plan_detail).getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) plan.findViewById(R.id.tv_my_plan_support_num)).getText().toString());

        // activating wrote the plan to the station: its room, and the camera it serves until taken off
        plan.findViewById(R.id.rl_my_plan_manage_camera).performClick();
        Intent manageCameras = nextStarted();
        Activity manage = open(manageCameras);
        ViewGroup active = manage.findViewById(R.id.ll_active_container);
        until(() -> active.getChildCount() == 1);
        assertEquals(plan.getString(R.string.support_camera) + 4, ((TextView) manage.findViewById(R.id.tv_upgrade_tip)).getText().toString());
        active.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        ViewGroup inactive = manage.findViewById(R.id.ll_unactive_container);
        until(() -> inactive.getChildCount() == 1);

        Activity again = open(manageCameras); // asked again, the station still has it off
        ViewGroup onAgain = again.findViewById(R.id.ll_active_container);
        ViewGroup offAgain = again.findViewById(R.id.ll_unactive_container);
        until(() -> onAgain.getChildCount() + offAgain.getChildCount() == 1);
        assertEquals(1, offAgain.getChildCount());
    }

    /** A plan bought for the station (PayPal confirmed, the order paid) goes in force from the result screen; its plan shows it. */
    @Test
    public void aPaidPlanGoesInForceAndTheStationsPlanShowsIt() throws Exception {
        assertEquals(0, station.login());
        AppGlobals.deviceList.clear();
        AppGlobals.deviceList.add(station); // as the home list holds it
        Activity plan = openPlan();
        until(() -> plan.findViewById(R.id.ll_order_active_fail).getVisibility() == View.VISIBLE);
        plan.findViewById(R.id.bt_my_plan_subscribe).performClick();
        Activity plans = open(nextStarted());
        ExpandableListView list = plans.findViewById(R.id.product_group_list_bpi);
        until(() -> list.getExpandableListAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000);
        list.performItemClick(null, 2, 0);
        plans.findViewById(R.id.btn_confirm_purchase_bpi).performClick();
        Activity order = open(nextStarted());
        PaymentActivity.confirmNextPaymentForTest("PAY-1", "2026-01-02T03:04:05Z");
        order.findViewById(R.id.btn_confirm_pay).performClick();
        Intent[] payPal = new Intent[1];
        until(() -> { // PayPal's screen, among those started for a result
            for (ShadowActivity.IntentForResult started; (started = shadowOf(order).getNextStartedActivityForResult()) != null; ) {
                if (PaymentActivity.class.getName().equals(started.intent.getComponent().getClassName())) {
                    payPal[0] = started.intent;
                }
            }
            return payPal[0] != null;
        });
        Activity payPalScreen = Robolectric.buildActivity(PaymentActivity.class, payPal[0]).setup().get();
        Matcher tradeOrderNo = Pattern.compile("\"tradeOrderNo\":\"(T[^\"]+)\"").matcher(cloudState());
        assertTrue(tradeOrderNo.find());
        cloud.payOrder(tradeOrderNo.group(1));
        shadowOf(order).receiveResult(payPal[0], Activity.RESULT_OK, shadowOf(payPalScreen).getResultIntent());

        Activity result = open(nextStarted());
        assertEquals(BaseStationPaymentResultActivity.class, result.getClass());
        until(() -> cloudState().contains("\"grantStatus\":\"2\""));
        assertEquals(View.VISIBLE, result.findViewById(R.id.payment_result_layout).getVisibility());
        assertTrue(cloudState().contains("\"grantStatus\":\"2\""));

        Activity again = openPlan();
        until(() -> again.findViewById(R.id.rl_order_need_active).getVisibility() == View.VISIBLE);
        assertEquals("7-day cloud recording, 30 days", ((TextView) again.findViewById(R.id.tv_free_service_tittle)).getText().toString());
    }

    @Test
    public void noPlanShowsTheErrorPanelAndThePlansToSubscribe() throws Exception {
        Activity plan = openPlan();
        until(() -> plan.findViewById(R.id.ll_order_active_fail).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, plan.findViewById(R.id.rl_order_need_active).getVisibility());

        plan.findViewById(R.id.bt_my_plan_subscribe).performClick();
        Activity plans = open(nextStarted());
        ExpandableListView list = plans.findViewById(R.id.product_group_list_bpi);
        until(() -> list.getExpandableListAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 3000); // every row of the first group drawn, its last one in the spaced layout
        list.performItemClick(null, 2, 0); // the header, the group, then its first plan
        plans.findViewById(R.id.btn_confirm_purchase_bpi).performClick();
        Intent order = nextStarted();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("CLOUD-7D-30", order.getStringExtra("serialNo"));
    }
}
