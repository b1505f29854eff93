package com.zendevo.cloudipc.module.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.module.setting.BaseStationMyPlanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

import cloudstub.CloudFixtures;

import static org.junit.Assert.assertEquals;

/**
 * The base station's plan screen, opened from its settings: its plan and camera quota, or the
 * error panel while it holds none.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseStationPlanTest extends PayCloud {
    private static final String STATION_MAC = "00626E5A0004"; // station1 of stubs/device

    @Before
    public void addStation() throws Exception {
        Properties devices = new Properties();
        try (InputStream in = Files.newInputStream(Paths.get("stubs/device/devices.properties"))) {
            devices.load(in);
        }
        cloud.addDevice("alice@example.com", devices, "station1");
        BaseStation station = new BaseStation();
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
        CloudFixtures.buyPlan(cloud, "alice@example.com", STATION_MAC, "CLOUD-30D-365", "T1");
        Activity plan = openPlan();
        until(() -> plan.findViewById(R.id.rl_order_need_active).getVisibility() == View.VISIBLE);
        assertEquals("30-day cloud recording, one year", ((TextView) plan.findViewById(R.id.tv_free_service_tittle)).getText().toString());
        assertEquals(plan.getString(R.string.support_camera) + 4, ((TextView) plan.findViewById(R.id.tv_free_service_detail1)).getText().toString());

        plan.findViewById(R.id.bt_free_service_active).performClick();
        until(() -> plan.findViewById(R.id.ll_my_plan_detail).getVisibility() == View.VISIBLE);
        assertEquals("4", ((TextView) plan.findViewById(R.id.tv_my_plan_support_num)).getText().toString());
    }

    @Test
    public void noPlanShowsTheErrorPanel() throws Exception {
        Activity plan = openPlan();
        until(() -> plan.findViewById(R.id.rl_order_need_active).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.ll_order_active_fail).getVisibility());
    }
}
