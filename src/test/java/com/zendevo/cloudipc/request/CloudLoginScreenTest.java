package com.zendevo.cloudipc.request;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-mail sign-in on the login screen, from the program's start, against the cloud replacement. */
@RunWith(RobolectricTestRunner.class)
public class CloudLoginScreenTest {
    private CloudServer cloud;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        // The loading spinner turns forever: its frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        cloud = new CloudServer(null);
        cloud.addUser("alice@example.com", "secret1");
        CloudFixtures.addListedDevice(cloud, "alice@example.com", "cam2");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new AppPreferences(RuntimeEnvironment.getApplication()).setSavedVersion(452);
    }

    @After
    public void stopCloud() {
        // Closing the screens lets the login form go (it is kept as one instance while shown).
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        opened.clear();
        cloud.stop();
    }

    private Activity openStarted() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        opened.add(screen);
        Activity activity = screen.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    /** Splash, login choice, then the e-mail form filled in and sent. */
    private Activity signIn(String password) throws Exception {
        Robolectric.buildActivity(LoadActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Activity login = openStarted();
        login.findViewById(R.id.btn_choise_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ((EmailInput) login.findViewById(R.id.ei_username)).emailInput.setText("alice@example.com");
        ((PassWordInput) login.findViewById(R.id.pi_pwd)).passwordInput.setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void signInOpensHomeWithTheAccountsDevices() throws Exception {
        final Activity login = signIn("secret1");
        waitUntil(login::isFinishing);
        final Activity home = openStarted();
        assertEquals(MainActivity.class, home.getClass());
        final ArrayList<View> shown = new ArrayList<>();
        waitUntil(() -> {
            home.getWindow().getDecorView().findViewsWithText(shown, "Garden", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty();
        });
        assertFalse("cam2 of the account is listed", shown.isEmpty());
        // its live view logs in with the password the account keeps for it: frames come, no account screen
        home.findViewById(R.id.imgbtn_cameraplay).performClick();
        final Activity live = openStarted();
        final TextView rate = live.findViewById(R.id.iv_net_flow_speed);
        BooleanSupplier frames = () -> rate.isShown() && rate.getText().length() > 0 && rate.getText().charAt(0) != '0';
        waitUntil(frames);
        assertTrue("frames come", frames.getAsBoolean());
        assertNull("no account screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheAppsError() throws Exception {
        final Activity login = signIn("wrong");
        final TextView tip = login.findViewById(R.id.tv_login_error_tip);
        waitUntil(tip::isShown);
        assertEquals(login.getString(R.string.foscloud_err_userorpwd), tip.getText().toString());
        assertFalse(login.isFinishing());
    }
}
