package com.zendevo.apppush;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.OneTouchCallActivity;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pushes reach FCMService as the messaging stand-in delivers them: an alarm is noted, a call rings. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {
    private static final String MAC = "00626E5A0002";

    @Before
    public void signedIn() {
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
        // the phone's ringtone plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        deliver(17, "102");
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
        Robolectric.buildActivity(LiveVideoActivity.class, live).setup();
    }
}
