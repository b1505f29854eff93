package com.zendevo.cloudipc.module.security;

import android.app.Activity;
import android.widget.TextView;

import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.login.AccountScreens;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app lock by gesture: set after signing in, asked for when the app starts again. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("eve@example.com", "pass123");
        AccountScreens.signIn("eve@example.com", "pass123");
        AccountScreens.clickInDialog(R.id.btn_enable_gesture);
        Activity set = AccountScreens.follow();
        assertEquals(GestureLockSetActivity.class, set.getClass());
        AccountScreens.draw(set.findViewById(R.id.gesture_lock_view), "01258");
        AccountScreens.draw(set.findViewById(R.id.gesture_lock_view), "01258");
        assertTrue("set", set.isFinishing());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void unlockAtNextStart() {
        Activity unlock = AccountScreens.startApp();
        assertEquals(GestureUnlockActivity.class, unlock.getClass());
        AccountScreens.draw(unlock.findViewById(R.id.gesture_lock_view), "03678");
        assertEquals(unlock.getString(R.string.gesture_unlock_wrong, 4),
                ((TextView) unlock.findViewById(R.id.tv_gesture_tip)).getText().toString());
        assertEquals("", AccountScreens.nextStarted());
        AccountScreens.draw(unlock.findViewById(R.id.gesture_lock_view), "01258");
        assertEquals(MainActivity.class.getName(), AccountScreens.nextStarted());
    }

    @Test
    public void fiveWrongGesturesSignOut() {
        Activity unlock = AccountScreens.startApp();
        for (int i = 0; i < 5; i++) {
            AccountScreens.draw(unlock.findViewById(R.id.gesture_lock_view), "03678");
        }
        assertFalse(AppSettings.getInstance().isLoggedIn());
        assertEquals(LoadActivity.class.getName(), AccountScreens.nextStarted());
    }
}
