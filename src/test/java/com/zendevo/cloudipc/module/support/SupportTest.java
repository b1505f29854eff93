package com.zendevo.cloudipc.module.support;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.login.AccountScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import cloudstub.CloudServer;

import static com.zendevo.cloudipc.module.login.AccountScreens.click;
import static com.zendevo.cloudipc.module.login.AccountScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Support for a US account: its contacts, live chat while staffed, else a ticket. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
    private CloudServer cloud;

    /** Starts the cloud with live chat staffed on these weekdays ("" never, "1234567" always). */
    private void startCloud(String days) throws Exception {
        AccountScreens.startCloud().stop();
        Path state = Files.createTempFile("cloud", ".json");
        Files.write(state, ("{\"liveChat\":{\"days\":\"" + days + "\",\"from\":0,\"to\":24}}").getBytes(StandardCharsets.UTF_8));
        cloud = new CloudServer(state);
        ApiUrls.httpsPort = cloud.start(0);
        cloud.addUser("eve@example.com", "pass123");
    }

    private static Activity openSupport() throws Exception {
        return openSupport("US");
    }

    private static Activity openSupport(String country) throws Exception {
        Activity main = AccountScreens.signIn("eve@example.com", "pass123");
        AppSettings.getInstance().setCountryCode(country);
        click(main, R.id.ly_support);
        return AccountScreens.follow();
    }

    @Test
    public void liveChatOpensWhileStaffed() throws Exception {
        startCloud("1234567");
        Activity support = openSupport();
        waitFor("the replacement tells chat is staffed", () -> ReflectionHelpers.<Boolean>getField(support, "liveChatOpen"));
        click(support, R.id.ll_live_chat);
        assertEquals("", AccountScreens.nextStarted());
        // the chat's user is kept for the next visit
        assertFalse(new AppPreferences(support).getRestoreId().isEmpty());
    }

    @Test
    public void noLiveChatWhereNoneIsOffered() throws Exception {
        startCloud("1234567");
        Activity support = openSupport("DE");
        idle(1500);
        assertEquals(View.GONE, support.findViewById(R.id.ll_live_chat).getVisibility());
    }

    @After
    public void tearDown() {
        cloud.stop();
    }

    private static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void pick(Activity screen, int list, int row) {
        ListView view = screen.findViewById(list);
        view.performItemClick(view.getAdapter().getView(row, null, view), row, row);
    }

    @Test
    public void contactsAndATicketAboutAProblemAndACamera() throws Exception {
        startCloud("");
        Activity support = openSupport();
        assertEquals("support@support-us.example", ((TextView) support.findViewById(R.id.tv_send_support_email)).getText().toString());
        assertEquals(View.VISIBLE, support.findViewById(R.id.ll_live_chat).getVisibility());

        // the account's camera, as the device list holds it
        IpcCamera camera = new IpcCamera();
        camera.setDeviceId("00626E5A0002");
        camera.setMac("00626E5A0002");
        camera.setName("Garden");
        AppGlobals.cameraList.add(camera);
        // outside the staffed hours, or when the replacement says so, the chat row opens a ticket
        click(support, R.id.ll_live_chat);
        Activity problem = AccountScreens.follow();
        pick(problem, R.id.lv_problem, 0);
        Activity cameras = AccountScreens.follow();
        ListView cameraList = cameras.findViewById(R.id.lv_camera_model);
        cameraList.getAdapter().getView(0, null, cameraList).performClick();
        click(cameras, R.id.btn_camera_next);
        final Activity mail = AccountScreens.follow();
        ((EditText) mail.findViewById(R.id.et_create_ticket_input_email)).setText("eve@example.com");

        click(mail, R.id.btn_send_email);
        waitFor("asked", () -> AccountScreens.lastMailed("\\[cloud\\] (user\\.feedBackBySendEmail)") != null);
        idle(2000);
        assertNull("an empty description is not sent", AccountScreens.lastMailed("\\[cloud\\] (support \\{.*)"));
        assertFalse(mail.isFinishing());
        TextView told = ShadowDialog.getLatestDialog().findViewById(R.id.tv_conn);
        assertEquals("the refusal is not told as sent", mail.getString(R.string.about_check_app_version_faild), told.getText().toString());

        ((EditText) mail.findViewById(R.id.et_create_ticket_input_problem)).setText("The picture freezes at night");
        click(mail, R.id.btn_send_email);
        waitFor("sent", mail::isFinishing);
        String ticket = AccountScreens.lastMailed("\\[cloud\\] (support \\{.*)");
        assertTrue(ticket, ticket.contains("The picture freezes at night") && ticket.contains("00626E5A0002"));
    }
}
