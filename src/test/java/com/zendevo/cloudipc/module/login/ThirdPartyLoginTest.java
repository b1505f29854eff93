package com.zendevo.cloudipc.module.login;

import android.app.Activity;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;
import com.zendevo.cloudipc.MainActivity;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;

/** Sign-in through the QQ and Weibo buttons of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
        Tencent.setTestIdentity(null, null);
        SsoHandler.setTestIdentity(null, null);
    }

    private void signInWith(int button) throws Exception {
        final Activity activity = AccountScreens.startApp();
        click(activity, R.id.btn_choise_login);
        click(activity, button);
        waitFor("signed in", () -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), AccountScreens.nextStarted());
    }

    @Test
    public void qqButtonSignsIn() throws Exception {
        Tencent.setTestIdentity("QQ0001", "qq user");
        signInWith(R.id.third_login_qq);
    }

    @Test
    public void weiboButtonSignsIn() throws Exception {
        SsoHandler.setTestIdentity("1234567", "weibo user");
        signInWith(R.id.third_login_sina);
    }
}
