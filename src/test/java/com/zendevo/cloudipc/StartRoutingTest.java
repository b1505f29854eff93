package com.zendevo.cloudipc;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The splash's routing: a fresh install sees the guide, a returning signed-out user the login. */
@RunWith(RobolectricTestRunner.class)
public class StartRoutingTest {

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent routeAfterSplash() {
        Robolectric.buildActivity(LoadActivity.class).setup();
        assertNull("the splash waits before routing",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void freshInstallOpensGuide() {
        assertEquals(GuideActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void guideEndsOnLogin() {
        Intent guide = routeAfterSplash();
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.guide_tip_4_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void returningSignedOutUserOpensLogin() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setSavedVersion(452);
        assertEquals(LoginManagerActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
