package com.zendevo.cloudipc.module.message;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.SessionGuard;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Alarm messages stored as pushes are stored, listed by camera, type and day; a picture opens and
 * messages are deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AlarmMessageTest {
    private final Calendar today = Calendar.getInstance();
    private final Calendar yesterday = Calendar.getInstance();

    @Before
    public void setUp() throws Exception {
        SessionGuard.getInstance().setSessionState(1);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppSettings.getInstance().setEmail("alice@example.com");
        AppGlobals.cameraList.clear();
        AppGlobals.cameraList.add(camera("C0FFEE000001", "Porch"));
        AppGlobals.cameraList.add(camera("C0FFEE000002", "Garden"));
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        push("C0FFEE000001", 1, today, 1);
        push("C0FFEE000001", 2, today, 2);
        push("C0FFEE000002", 1, today, 3);
        push("C0FFEE000001", 1, yesterday, 4);
    }

    private static IpcCamera camera(String mac, String name) {
        IpcCamera camera = new IpcCamera();
        camera.setMac(mac);
        camera.setDeviceId(mac);
        camera.setName(name);
        return camera;
    }

    private static void push(String mac, int type, Calendar when, int msgId) throws Exception {
        JSONObject message = new JSONObject().put("mac", mac).put("msgId", String.valueOf(msgId)).put("type", type)
                .put("title", "Alarm").put("message", "Motion at " + mac)
                .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(when.getTime()))
                .put("times", String.valueOf(when.getTimeInMillis() / 1000 - msgId)).put("media", "pic" + msgId)
                .put("mediaRes", "jpg").put("mediaPre", "0").put("devType", 0);
        CommonUtils.handlePushMessage(message.toString(), false, false);
    }

    private static void choose(AlarmMessageActivity2 activity, int filterLabel, int row) {
        activity.findViewById(filterLabel).performClick();
        ListView filter = activity.findViewById(R.id.lv_alarm_filter);
        filter.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void filtersOpensAPictureAndDeletes() {
        AlarmMessageActivity2 activity = Robolectric.buildActivity(AlarmMessageActivity2.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_alarm_message);
        assertEquals(3, list.getAdapter().getCount());

        choose(activity, R.id.tv_alarm_device, 0);
        assertEquals(2, list.getAdapter().getCount());
        choose(activity, R.id.tv_alarm_type, 1);
        assertEquals(1, list.getAdapter().getCount());
        activity.onDateSelected(new SimpleDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1,
                yesterday.get(Calendar.DAY_OF_MONTH)), 0);
        assertEquals(1, list.getAdapter().getCount());

        DeviceInfo alarm = (DeviceInfo) list.getAdapter().getItem(0);
        FileUtil.saveAlarmPicture(alarm, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.child_layout).performClick();
        assertEquals(MessagePicDetailActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.tv_navigate_rightselect).performClick();
        list.getChildAt(0).findViewById(R.id.child_layout).performClick();
        activity.findViewById(R.id.tv_alarm_delete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        activity.onDateSelected(new SimpleDate(), 0);
        assertEquals(1, list.getAdapter().getCount());
    }
}
