package com.zendevo.cloudipc.module.about;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AccountInfo;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    private static String[] names(RecyclerView list) {
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            View row = list.getLayoutManager().findViewByPosition(i);
            names[i] = ((TextView) row.findViewById(R.id.tv_list_setting_name)).getText().toString();
        }
        return names;
    }

    private static Activity deviceOrder(Activity settings) {
        click(settings, R.id.tv_list_set);
        Activity order = AccountScreens.follow();
        assertTrue(order instanceof ListSettingActivity);
        return order;
    }

    /**
     * Lets the main looper run for this long in small steps, so that what a task posts for later (the press
     * that becomes a long press, the next frame of a layout or an animation) also runs, as on a phone.
     */
    private static void pass(long millis) {
        for (long passed = 0; passed < millis; passed += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /**
     * Presses the second row's handle, holds it until its long press starts the drag, moves it up in steps
     * (a frame apart, so the list is laid out between them) until the row is above the first, lets go.
     */
    private static void dragSecondToTop(RecyclerView list) {
        View row = list.getChildAt(1);
        View handle = row.findViewById(R.id.iv_list_setting);
        float x = row.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = row.getTop() + handle.getTop() + handle.getHeight() / 2f;
        // the dragged row takes the first one's place once its top is above the first row's top
        float up = row.getTop() - list.getChildAt(0).getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pass(ViewConfiguration.getLongPressTimeout() + 100);
        for (int step = 1; step <= 4; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x, y - up * step / 4, 0));
            pass(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - up, 0));
        pass(1000);
    }

    @Test
    public void deviceOrderSurvivesComingBack() throws Exception {
        cloud.addUser("eve@example.com", "pass123");
        CloudFixtures.addCamera(cloud, "eve@example.com", "00626E5A0001", "Porch");
        CloudFixtures.addCamera(cloud, "eve@example.com", "00626E5A0002", "Garden");
        Activity main = AccountScreens.signIn("eve@example.com", "pass123");
        waitFor("both cameras listed", () -> AppGlobals.cameraList.size() == 2);
        Activity settings = openSettings(main);
        Activity order = deviceOrder(settings);
        RecyclerView list = order.findViewById(R.id.rcl_list_setting);
        String[] before = names(list);
        assertEquals(2, before.length);

        dragSecondToTop(list);
        assertEquals(before[1], names(list)[0]);
        click(order, R.id.btn_navigate_left);
        assertTrue(order.isFinishing());
        AccountScreens.lastController.pause().stop().destroy();

        RecyclerView again = deviceOrder(settings).findViewById(R.id.rcl_list_setting);
        assertEquals(before[1], names(again)[0]);
        // the phone keeps the order for its next start
        waitFor("order stored", () -> {
            for (IpcCamera camera : DatabaseOps.queryCameras(AppSettings.getInstance().getAccount())) {
                if (camera.getName().equals(before[1])) {
                    return camera.getPriority() == 0;
                }
            }
            return false;
        });
    }

    @Test
    public void updateCheckIsAnsweredFromTheCloud() throws Exception {
        Activity main = AccountScreens.signIn("dee@example.com", "pass123");
        Activity settings = openSettings(main);
        // no update offered for this version (452)
        click(settings, R.id.tv_app_upgrade);
        waitFor("told it is the latest", () -> settings.getString(R.string.about_check_latest_version)
                .equals(ShadowToast.getTextOfLatestToast()));

        CloudFixtures.setAppVersion(cloud, "451,452", "V2.2.4", "Faster live view");
        click(settings, R.id.tv_app_upgrade);
        waitFor("update offered", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity detail = AccountScreens.follow();
        assertTrue(detail instanceof AppVersionDetail);
        assertEquals("V2.2.4", ((TextView) detail.findViewById(R.id.tv_cloud_version)).getText().toString());
        assertEquals("Faster live view", ((TextView) detail.findViewById(R.id.tv_update_content)).getText().toString());
    }

    /** Each later start asks the cloud for an update: with none offered home carries on, with this version listed it asks. */
    @Test
    public void laterStartsAskForAnUpdate() throws Exception {
        AccountScreens.signIn("dee@example.com", "pass123");
        AccountScreens.clickInDialog(R.id.btn_skip_gesture);
        final AccountInfo before = AppGlobals.appVersionInfo;
        assertTrue(AccountScreens.startApp() instanceof MainActivity);
        waitFor("nothing offered", () -> AppGlobals.appVersionInfo != before);

        CloudFixtures.setAppVersion(cloud, "451,452", "V2.2.4", "Faster live view");
        assertTrue(AccountScreens.startApp() instanceof MainActivity);
        final ArrayList<View> shown = new ArrayList<>();
        waitFor("asked to update", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(shown, "Faster live view", View.FIND_VIEWS_WITH_TEXT);
            }
            return !shown.isEmpty();
        });
    }

    /** In the CN region Settings shows the mail subscription; quiet hours stay hidden as written. */
    @Test
    public void mailSubscriptionInTheCnRegionSurvivesComingBack() throws Exception {
        CloudFixtures.moveToChina(cloud, "dee@example.com");
        Activity main = AccountScreens.signIn("dee@example.com", "pass123");
        assertEquals(ApiUrls.cnBaseUrl, ApiUrls.baseUrl);
        Activity settings = openSettings(main);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rl_mail_subs).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.rl_disturb_time).getVisibility());
        assertFalse(((CompoundButton) settings.findViewById(R.id.tb_mail_subs)).isChecked());

        click(settings, R.id.tb_mail_subs);
        waitFor("the cloud keeps the subscription",
                () -> Long.valueOf(1).equals(CloudFixtures.accountField(cloud, "dee@example.com", "subscribeEdm")));
        click(settings, R.id.btn_navigate_left);
        AccountScreens.lastController.pause().stop().destroy();
        Activity again = openSettings(main);
        waitFor("shown subscribed", () -> ((CompoundButton) again.findViewById(R.id.tb_mail_subs)).isChecked());
    }
}
