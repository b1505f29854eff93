package com.zendevo.cloudipc.module.about;

import android.app.Activity;
import android.widget.CompoundButton;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings switches are kept: Wi-Fi only on this phone, promotion pushes on the cloud. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("dee@example.com", "pass123");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static Activity openSettings(Activity main) {
        click(main, R.id.ly_setting);
        Activity settings = AccountScreens.follow();
        assertTrue(settings instanceof AboutActivity);
        return settings;
    }

    @Test
    public void wifiOnlyAndPromotionPushSurviveComingBack() throws Exception {
        Activity main = AccountScreens.signIn("dee@example.com", "pass123");
        Activity settings = openSettings(main);
        final CompoundButton wifi = settings.findViewById(R.id.tb_wifi_connect);
        final CompoundButton promotion = settings.findViewById(R.id.tb_push_promotion);
        assertFalse(wifi.isChecked());
        boolean promoted = promotion.isChecked();

        click(settings, R.id.tb_wifi_connect);
        click(settings, R.id.tb_push_promotion);
        assertTrue(promotion.isChecked() != promoted);
        click(settings, R.id.btn_navigate_left);
        assertTrue(settings.isFinishing());
        AccountScreens.lastController.pause().stop().destroy();

        Activity again = openSettings(main);
        final CompoundButton promotionAgain = again.findViewById(R.id.tb_push_promotion);
        assertTrue(((CompoundButton) again.findViewById(R.id.tb_wifi_connect)).isChecked());
        assertTrue(new AppPreferences(again).isWifiOnlyPlay());
        waitFor("promotion state loaded from the cloud", () -> promotionAgain.isChecked() != promoted);
    }
}
