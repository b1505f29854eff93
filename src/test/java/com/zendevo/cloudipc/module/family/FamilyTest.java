package com.zendevo.cloudipc.module.family;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The owner invites family members by account, renames one who joined, and cancels both. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = AccountScreens.startCloud();
        cloud.addUser("ann@example.com", "pass123");
        cloud.addUser("bob@example.com", "pass456");
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    /** Bob signs in on his own phone, which joins him to the family. */
    private static void bobSignsIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiUrls.httpsPort + "/api/authorize").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write("account=bob@example.com&password=pass456".getBytes(StandardCharsets.UTF_8));
        }
        c.getInputStream().close();
    }

    private static void invite(Activity family, String name, String email) throws InterruptedException {
        click(family, R.id.tv_add_my_family_member);
        final Activity invite = AccountScreens.follow();
        ((CommonEditInputVisible) invite.findViewById(R.id.et_family_invite_name)).setText(name);
        ((CommonEditInputVisible) invite.findViewById(R.id.et_family_invite_email)).setText(email);
        click(invite, R.id.btn_family_invite);
        final TextView tip = invite.findViewById(R.id.tv_family_invite_tip);
        waitFor("invited", () -> tip.getText().length() > 0);
        assertEquals(invite.getString(R.string.my_family_invite_success), tip.getText().toString());
        AccountScreens.lastController.pause().stop().destroy();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static TextView status(ListView list, int row) {
        return list.getAdapter().getView(row, null, list).findViewById(R.id.tv_member_status);
    }

    @Test
    public void inviteRenameAndCancel() throws Exception {
        Activity main = AccountScreens.signIn("ann@example.com", "pass123");
        click(main, R.id.ly_my_family);
        final Activity family = AccountScreens.follow();
        final org.robolectric.android.controller.ActivityController<?> familyScreen = AccountScreens.lastController;
        invite(family, "Bob", "bob@example.com");
        invite(family, "Cy", "cy@example.com");
        bobSignsIn();

        familyScreen.pause().resume();
        final ListView list = family.findViewById(R.id.lv_my_family_member_list);
        waitFor("two members listed", () -> list.getAdapter().getCount() == 2);
        assertEquals(family.getString(R.string.my_family_member_status_default), status(list, 0).getText().toString());
        assertEquals(family.getString(R.string.my_family_member_invited), status(list, 1).getText().toString());

        // Cy's invitation is taken back
        status(list, 1).performClick();
        clickInDialog(R.id.tv_invitation_dialog_remove);
        clickInDialog(R.id.delete_ok);
        waitFor("invitation cancelled", () -> list.getAdapter().getCount() == 1);

        // Bob is renamed, then removed
        status(list, 0).performClick();
        Activity member = AccountScreens.follow();
        ((CommonEditInputVisible) member.findViewById(R.id.et_member_name)).setText("Bobby");
        click(member, R.id.btn_member_save);
        waitFor("renamed", member::isFinishing);
        familyScreen.pause().resume();
        waitFor("new name listed", () -> list.getAdapter().getCount() == 1
                && "Bobby".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_member_name)).getText().toString()));

        status(list, 0).performClick();
        final Activity again = AccountScreens.follow();
        click(again, R.id.btn_member_remove);
        clickInDialog(R.id.btn_dialog_ok);
        waitFor("removed", again::isFinishing);
        familyScreen.pause().resume();
        waitFor("no members left", () -> list.getAdapter().getCount() == 0);
    }
}
