package com.zendevo.cloudipc.module.login;

import android.app.Activity;
import android.widget.EditText;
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

/** A user who forgot the password gets a mailed code, sets a new password and signs in with it. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private static final int[] CODE_BOXES = {R.id.verify_code1, R.id.verify_code2, R.id.verify_code3,
            R.id.verify_code4, R.id.verify_code5, R.id.verify_code6};
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("dan@example.com", "old123a");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static void typeCode(Activity activity, String code) {
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(CODE_BOXES[i])).setText(code.substring(i, i + 1));
        }
    }

    @Test
    public void resetWithMailedCodeThenSignIn() throws Exception {
        final Activity activity = AccountScreens.startApp();
        click(activity, R.id.btn_choise_login);
        click(activity, R.id.btn_forget);
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_forget_email)).setText("dan@example.com");
        click(activity, R.id.btn_forget_send_code);
        waitFor("code mailed", () -> AccountScreens.lastMailed("dan@example.com: password reset code (\\d{6})") != null);
        String code = AccountScreens.lastMailed("dan@example.com: password reset code (\\d{6})");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_forget_new_pwd)).setText("new456b");
        ((RegisterEditInputVisible) activity.findViewById(R.id.rei_forget_new_pwd_confirm)).setText("new456b");

        typeCode(activity, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(activity, R.id.btn_forget_reset);
        final TextView tip = activity.findViewById(R.id.tv_forget_error_tip);
        waitFor("wrong code refused", () -> tip.isShown());
        assertEquals(activity.getString(R.string.forgetpwd_code_invalid), tip.getText().toString());

        typeCode(activity, code);
        click(activity, R.id.btn_forget_reset);
        waitFor("back at the login", () -> activity.findViewById(R.id.btn_login) != null);
        ((EmailInput) activity.findViewById(R.id.ei_username)).emailInput.setText("dan@example.com");
        ((PassWordInput) activity.findViewById(R.id.pi_pwd)).passwordInput.setText("new456b");
        click(activity, R.id.btn_login);
        waitFor("signed in", () -> activity.isFinishing());
        assertEquals(MainActivity.class.getName(), AccountScreens.nextStarted());
    }
}
