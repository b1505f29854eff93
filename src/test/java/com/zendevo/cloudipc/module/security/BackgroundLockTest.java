package com.zendevo.cloudipc.module.security;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import com.zendevo.cloudipc.module.login.AccountScreens;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With a gesture lock set, two minutes in the background ask for the gesture again. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundLockTest {
    private CloudServer cloud;
    private ActivityController<?> home;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("hal@example.com", "pass123");
        AccountScreens.signIn("hal@example.com", "pass123");
        home = AccountScreens.lastController;
        AccountScreens.clickInDialog(R.id.btn_enable_gesture);
        AccountScreens.draw(AccountScreens.follow().findViewById(R.id.gesture_lock_view), "01258");
        AccountScreens.draw(AccountScreens.lastController.get().findViewById(R.id.gesture_lock_view), "01258");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** The app leaves the screen (home key: no process of the app in front), then comes back. */
    private static String awayFor(ActivityController<?> screen, Duration away) {
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.<ActivityManager.RunningAppProcessInfo>emptyList());
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(away);
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return AccountScreens.nextStarted();
    }

    @Test
    public void homeLocksAfterTwoMinutes() {
        assertEquals(GestureUnlockActivity.class.getName(), awayFor(home, Duration.ofSeconds(121)));
    }

    @Test
    public void otherScreenLocksOnlyAfterTwoMinutes() {
        click(home.get(), R.id.ly_header_view);
        AccountScreens.follow();
        ActivityController<?> account = AccountScreens.lastController;
        assertEquals("", awayFor(account, Duration.ofSeconds(60)));
        assertEquals(GestureUnlockActivity.class.getName(), awayFor(account, Duration.ofSeconds(121)));
    }
}
