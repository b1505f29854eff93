package com.zendevo.apppush;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.ellara.sdk.ipc.EllaRaJNI;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.OneTouchCallActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.login.AccountScreens;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cloudstub.CloudFixtures;
import cloudstub.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reach FCMService as the messaging stand-in delivers them: an alarm is noted, a call rings. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String MAC = "00626E5A0002";

    @Before
    public void signedIn() {
        com.zendevo.cloudipc.module.live.Microphone.speaking();
        ShadowChoreographer.setPaused(true);
        SessionGuard.getInstance().setSessionState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        AppSettings.getInstance().setEmail("alice@example.com");
        IpcCamera camera = new IpcCamera();
        camera.setUid("ZDVCAM00000000000002F001");
        camera.setDeviceId(MAC);
        camera.setMac(MAC);
        camera.setUsername("admin");
        camera.setPassword("cam2pass");
        camera.setName("Garden");
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera);
    }

    private static void deliver(int type, String msgId) throws Exception {
        String json = new JSONObject().put("mac", MAC).put("msgId", msgId).put("type", type)
                .put("title", "Alarm").put("message", "Motion in the garden").toString();
        Intent intent = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("from", "sender").putExtra("msg", Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void alarmIsNotifiedAndListed() throws Exception {
        deliver(1, "101");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Motion in the garden", shadowOf(shadowOf(manager).getAllNotifications().get(0))
                .getContentText().toString());
        // the same message again is not told twice
        deliver(1, "101");
        assertEquals(1, shadowOf(manager).size());

        AlarmMessageActivity2 list = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.lv_alarm_message)).getAdapter().getCount());
    }

    @Test
    public void callRingsAndAnsweringOpensLiveViewWithTalk() throws Exception {
        org.robolectric.android.controller.ActivityController<LiveVideoActivity> screen = answerCall("102");
        // the camera hears the phone and the phone listens to the camera
        byte[] voice = new byte[320];
        assertEquals(0, EllaRaJNI.SendTalkData(AppGlobals.cameraList.get(0).getHandlerId(), voice, voice.length));
        assertTrue(screen.get().findViewById(R.id.ib_audio).isSelected());
        screen.pause().stop().destroy();
    }

    @Test
    public void closingTheAnsweredCallsLiveViewClosesTalkOnTheCamera() throws Exception {
        org.robolectric.android.controller.ActivityController<LiveVideoActivity> screen = answerCall("103");
        int handle = AppGlobals.cameraList.get(0).getHandlerId();
        screen.pause().stop().destroy();
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // the camera no longer takes the phone's voice
        byte[] voice = new byte[320];
        assertNotEquals(0, EllaRaJNI.SendTalkData(handle, voice, voice.length));
    }

    /** The camera calls, the user answers and lets the call use the microphone: its live view opens. */
    private static org.robolectric.android.controller.ActivityController<LiveVideoActivity> answerCall(String msgId) throws Exception {
        // the phone's ringtone plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        deliver(17, msgId);
        Intent ring = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(ring);
        assertEquals(OneTouchCallActivity.class.getName(), ring.getComponent().getClassName());

        OneTouchCallActivity call = Robolectric.buildActivity(OneTouchCallActivity.class, ring).setup().get();
        call.findViewById(R.id.ib_call_accept).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.isFinishing());
        Intent live = shadowOf(call).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), live.getComponent().getClassName());
        assertTrue(live.getBooleanExtra("isOpenDoubleAudio", false));
        // the user lets the call use the microphone
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        org.robolectric.android.controller.ActivityController<LiveVideoActivity> screen =
                Robolectric.buildActivity(LiveVideoActivity.class, live).setup();
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        return screen;
    }

    private static int alarmsListed() {
        org.robolectric.android.controller.ActivityController<AlarmMessageActivity2> screen =
                Robolectric.buildActivity(AlarmMessageActivity2.class).setup();
        int count = ((ListView) screen.get().findViewById(R.id.lv_alarm_message)).getAdapter().getCount();
        screen.pause().stop().destroy();
        return count;
    }

    private static boolean notified(NotificationManager manager, String text) {
        for (android.app.Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(String.valueOf(shadowOf(n).getContentText()))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The camera's alarm goes through the cloud to PushService's native client, under the push tag
     * the cloud handed the app at sign-in, and on to the same handler.
     */
    @Test
    public void nativePushClientNotifiesAndLists() throws Exception {
        CloudServer cloud = AccountScreens.startCloud();
        ApiUrls.httpPort = ApiUrls.httpsPort;
        cloud.addUser("alice@example.com", "pass123");
        CloudFixtures.addCamera(cloud, "alice@example.com", MAC);
        CloudFixtures.subscribePush(cloud, "alice@example.com", MAC);
        try {
            AccountScreens.signIn("alice@example.com", "pass123");
            AccountScreens.waitFor("the cloud's server info is kept", () -> !AppSettings.getInstance().getDeviceToken().isEmpty());
            String msg = new JSONObject().put("mac", MAC).put("msgId", "201").put("type", 1)
                    .put("title", "Alarm").put("message", "Sound at the door").toString();
            HttpURLConnection send = (HttpURLConnection) new URL("http://127.0.0.1:" + ApiUrls.httpsPort
                    + "/api/push.send?mac=" + MAC + "&msg=" + URLEncoder.encode(msg, "UTF-8")).openConnection();
            assertEquals(200, send.getResponseCode());

            int listed = alarmsListed();
            ServiceController<PushService> service = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 100 && !notified(manager, "Sound at the door"); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue(notified(manager, "Sound at the door"));
            // the service's own foreground notification leaves the alarm channel as loud as it was
            assertEquals(NotificationManager.IMPORTANCE_HIGH,
                    manager.getNotificationChannel("alarm_message_notification_channel_id").getImportance());
            service.destroy();

            assertEquals(listed + 1, alarmsListed());
        } finally {
            cloud.stop();
        }
    }
}
