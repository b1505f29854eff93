package com.zendevo.cloudipc.module.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.zendevo.cloudipc.entity.AppSettings;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.prefs.AppPreferences;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloudstub.CloudServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the cloud replacement on a free port, its mail log, and waiting on the screens. */
public final class AccountScreens {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static PrintStream original;

    /** The lifecycle of the screen follow() opened last. */
    public static ActivityController<? extends Activity> lastController;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private AccountScreens() {
    }

    /** Starts the cloud here, points the app at it, and records what it prints (its mail). */
    public static CloudServer startCloud() throws Exception {
        if (original == null) {
            original = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    synchronized (log) {
                        log.write(b);
                    }
                    original.write(b);
                }
            }, true));
        }
        // The loading spinner turns forever: frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Screens an earlier test left open go, as they would with that test's process.
        for (ActivityController<?> screen : opened) {
            try {
                screen.destroy();
            } catch (RuntimeException alreadyGone) {
                // destroyed by the app itself
            }
        }
        opened.clear();
        AppSettings.getInstance().reset(RuntimeEnvironment.getApplication());
        AppGlobals.isLoggedIn = false;
        CloudServer cloud = new CloudServer(null);
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        return cloud;
    }

    /** The last match of regex (group 1) in the cloud's log, as a tester reads a mailed code. */
    public static String lastMailed(String regex) {
        String text;
        synchronized (log) {
            text = log.toString();
        }
        Matcher m = Pattern.compile(regex).matcher(text);
        String found = null;
        while (m.find()) {
            found = m.group(1);
        }
        return found;
    }

    /** Opens a mailed link, as the user's browser would. */
    public static int open(String link) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        int status = connection.getResponseCode();
        connection.getInputStream().close();
        return status;
    }

    /** Runs the main looper until condition holds (network replies arrive on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue(what, condition.getAsBoolean());
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Starts the program at its launcher (past the guide) and returns the screen the splash opens. */
    public static Activity startApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new AppPreferences(RuntimeEnvironment.getApplication()).setSavedVersion(452);
        opened.add(Robolectric.buildActivity(LoadActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return follow();
    }

    /** Opens the activity the app started last, as the system would. */
    public static Activity follow() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            lastController = Robolectric.buildActivity(cls, intent).setup();
            opened.add(lastController);
            Activity activity = lastController.get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** From the program's start, signs in with e-mail and password and opens the home screen. */
    public static Activity signIn(String email, String password) throws InterruptedException {
        final Activity login = startApp();
        if (login.findViewById(R.id.btn_choise_login) != null) { // first sign-in of this run
            click(login, R.id.btn_choise_login);
        }
        ((EmailInput) login.findViewById(R.id.ei_username)).emailInput.setText(email);
        ((PassWordInput) login.findViewById(R.id.pi_pwd)).passwordInput.setText(password);
        click(login, R.id.btn_login);
        waitFor("signed in", login::isFinishing);
        return follow();
    }

    /** Clicks the view with this id in whichever shown dialog holds it. */
    public static void clickInDialog(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(id) != null) {
                dialog.findViewById(id).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws a gesture (dot indexes 0-8, row by row) on a gesture lock view with one finger. */
    public static void draw(View view, String gesture) {
        float cell = view.getWidth() / 3f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < gesture.length(); i++) {
            int dot = gesture.charAt(i) - '0';
            float x = cell * (dot % 3) + cell / 2;
            float y = cell * (dot / 3) + cell / 2;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == gesture.length() - 1) {
                view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** The class name of the next activity the app started, or "" for none. */
    public static String nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? "" : intent.getComponent().getClassName();
    }
}
