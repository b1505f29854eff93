package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.widget.TextView;

import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.zendevo.cloudipc.common.userwidget.RegisterEditInputVisible;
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

/** A new user registers, activates the account from the mailed link and signs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    @Test
    public void registerActivateAndSignIn() throws Exception {
        final Activity activity = AccountScreens.startApp();
        click(activity, R.id.btn_choise_register);
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_email)).setText("bob@example.com");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_pwd)).setText("abc123");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_pwd_confirm)).setText("abc123");
        click(activity, R.id.btn_register_submit);
        waitFor("the activation screen", () -> activity.findViewById(R.id.tv_verify_email) != null);
        assertEquals(200, AccountScreens.open(AccountScreens.lastMailed("mail to bob@example.com: activate at (\\S+)")));

        click(activity, R.id.btn_verify_login);
        assertEquals("bob@example.com", ((EmailInput) activity.findViewById(R.id.ei_username)).emailInput.getText().toString());
        ((PassWordInput) activity.findViewById(R.id.pi_pwd)).passwordInput.setText("abc123");
        click(activity, R.id.btn_login);
        waitFor("signed in", () -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), AccountScreens.nextStarted());
    }

    @Test
    public void notActivatedAccountIsRefusedWithTheAppsMessage() throws Exception {
        final Activity activity = AccountScreens.startApp();
        click(activity, R.id.btn_choise_register);
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_email)).setText("carol@example.com");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_pwd)).setText("abc123");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_register_pwd_confirm)).setText("abc123");
        click(activity, R.id.btn_register_submit);
        waitFor("the activation screen", () -> activity.findViewById(R.id.tv_verify_email) != null);
        click(activity, R.id.btn_verify_login);
        ((PassWordInput) activity.findViewById(R.id.pi_pwd)).passwordInput.setText("abc123");
        click(activity, R.id.btn_login);
        final TextView tip = activity.findViewById(R.id.tv_login_error_tip);
        waitFor("refused", () -> tip.isShown());
        assertEquals(activity.getString(R.string.s_account_not_activation), tip.getText().toString());
        assertEquals("", AccountScreens.nextStarted());
    }
}
