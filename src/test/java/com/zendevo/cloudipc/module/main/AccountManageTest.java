package com.zendevo.cloudipc.module.main;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zendevo.cloudipc.LoadActivity;
import com.zendevo.cloudipc.MainActivity;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.common.userwidget.EmailInput;
import com.zendevo.cloudipc.common.userwidget.PassWordInput;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.login.AccountScreens;
import com.zendevo.cloudipc.module.login.LoginManagerActivity;
import com.myipc.xpgguard.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's account: rename, new password, deletion, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("gil@example.com", "pass123");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Signs in and opens the account screen from the drawer's header. */
    private Activity accountScreen() throws Exception {
        Activity main = AccountScreens.signIn("gil@example.com", "pass123");
        click(main, R.id.ly_header_view);
        Activity account = AccountScreens.follow();
        assertEquals(ModifyAccountInfoActivity.class, account.getClass());
        return account;
    }

    @Test
    public void rename() throws Exception {
        Activity account = accountScreen();
        click(account, R.id.ly_modify_account);
        final Activity name = AccountScreens.follow();
        ((EditText) name.findViewById(R.id.et_first_name)).setText("Gil");
        ((EditText) name.findViewById(R.id.et_last_name)).setText("Stone");
        click(name, R.id.ly_navigate_rightsave);
        waitFor("saved", name::isFinishing);
        assertEquals("Gil", AppSettings.getInstance().getPhoneNumber());
        assertEquals("Stone", AppSettings.getInstance().getVerifyCode());
    }

    @Test
    public void changePasswordThenSignInWithIt() throws Exception {
        Activity account = accountScreen();
        click(account, R.id.ly_change_password);
        final Activity change = AccountScreens.follow();
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_old_password)).setText("pass123");
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_new_password)).setText("next456");
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_reenter_new_password)).setText("next456");
        click(change, R.id.btn_submit_account);
        waitFor("signed out", change::isFinishing);
        assertEquals(LoginManagerActivity.class.getName(), AccountScreens.nextStarted());
        assertEquals(MainActivity.class, AccountScreens.signIn("gil@example.com", "next456").getClass());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        Activity account = accountScreen();
        click(account, R.id.ly_change_password);
        final Activity change = AccountScreens.follow();
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_old_password)).setText("wrong99");
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_new_password)).setText("next456");
        ((CommonEditInputVisible) change.findViewById(R.id.et_account_reenter_new_password)).setText("next456");
        click(change, R.id.btn_submit_account);
        waitFor("refused", () -> ShadowToast.getLatestToast() != null);
        assertEquals(change.getString(R.string.old_password_error),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_tip)).getText().toString());
        assertFalse(change.isFinishing());
    }

    /** The mailed link finishes the deletion: the account can't sign in after it. */
    @Test
    public void deleteSendsTheMailAndSignsOut() throws Exception {
        Activity account = accountScreen();
        click(account, R.id.tv_delete_account);
        Activity confirm = AccountScreens.follow();
        click(confirm, R.id.btn_delete_account_continue);
        final Activity delete = AccountScreens.follow();
        click(delete, R.id.btn_delete_account_confirm);
        waitFor("signed out", delete::isFinishing);
        assertFalse(AppSettings.getInstance().isLoggedIn());
        assertEquals(LoadActivity.class.getName(), AccountScreens.nextStarted());
        assertEquals(200, AccountScreens.open(AccountScreens.lastMailed("mail to gil@example.com: delete the account at (\\S+)")));

        final Activity login = AccountScreens.startApp();
        ((EmailInput) login.findViewById(R.id.ei_username)).emailInput.setText("gil@example.com");
        ((PassWordInput) login.findViewById(R.id.pi_pwd)).passwordInput.setText("pass123");
        click(login, R.id.btn_login);
        final TextView tip = login.findViewById(R.id.tv_login_error_tip);
        waitFor("refused", tip::isShown);
        assertEquals(login.getString(R.string.forgetpwd_account_not_exists), tip.getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void signOutReturnsToLogin() throws Exception {
        Activity main = AccountScreens.signIn("gil@example.com", "pass123");
        click(main, R.id.ly_sign_out);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_ok).performClick();
        AccountScreens.follow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(LoginManagerActivity.class.getName(), AccountScreens.nextStarted());
    }
}
