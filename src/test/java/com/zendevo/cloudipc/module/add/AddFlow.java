package com.zendevo.cloudipc.module.add;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.DomainSuffix;
import com.zendevo.cloudipc.request.LoginFosCloudRequest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;

import cloudstub.CloudServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs a user in on the cloud replacement and follows the add screens as they open each other. */
public abstract class AddFlow {
    protected CloudServer cloud;
    private Path cloudState;

    @Before
    public void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        cloudState = Files.createTempFile("cloud", ".json");
        Files.delete(cloudState);
        cloud = new CloudServer(cloudState);
        cloud.addUser("alice@example.com", "secret1");
        ApiUrls.httpsPort = cloud.start(0);
        ApiUrls.baseUrl = ApiUrls.globalBaseUrl;
        final boolean[] done = {false};
        RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
            @Override
            public void onResponseSucceed(Response2 response, Object result) {
                done[0] = true;
            }

            @Override
            public void onResponseFailed(Response2 response, int errorCode, String errorMsg) {
            }
        }, new LoginFosCloudRequest(RuntimeEnvironment.getApplication(), "alice@example.com", "secret1",
                DomainSuffix.COM)).build());
        waitFor(() -> done[0], 5);
        assertTrue("signed in", done[0]);
        // as the splash does once the app has started
        com.zendevo.cloudipc.SessionGuard.getInstance().setSessionState(1);
    }

    @After
    public void stopCloud() throws Exception {
        cloud.stop();
        Files.deleteIfExists(cloudState);
    }

    /** What the cloud replacement holds now. */
    protected String cloudHolds() throws Exception {
        return Files.exists(cloudState) ? new String(Files.readAllBytes(cloudState), StandardCharsets.UTF_8) : "";
    }

    /** The phone is on the Wi-Fi network ssid. */
    protected static void onWifi(String ssid) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                        android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI,
                        0, true, android.net.NetworkInfo.State.CONNECTED));
        android.net.wifi.WifiInfo info = org.robolectric.shadows.ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((android.net.wifi.WifiManager) app.getSystemService(android.content.Context.WIFI_SERVICE))
                .setConnectionInfo(info);
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens the screen the app started last, checking it is the one expected. */
    protected static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("opened " + (intent == null ? "nothing" : intent.getComponent()),
                intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        return open(screen, intent);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the button showing this text (the scanner stand-in's buttons have no ids). */
    protected static void clickText(Activity screen, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean shown(Activity screen, int id) {
        View view = screen.findViewById(id);
        return view != null && view.isShown();
    }

    /** The texts the screen shows, for failure messages. */
    protected static String texts(Activity screen) {
        StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName());
        collect(screen.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.append(" [").append(((android.widget.TextView) view).getText()).append("]");
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Lets the main looper and the app's worker threads run until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }
}
