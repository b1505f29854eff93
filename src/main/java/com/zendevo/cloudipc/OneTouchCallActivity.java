/*
 * Shows an incoming one-touch call from a camera. The launch intent supplies the camera MAC, which
 * is matched against AppGlobals.cameraList, and the message id. The screen then plays the default
 * ringtone in a loop with vibration and arms a 45-second auto-hangup. Accept marks the message
 * read, opens LiveVideoActivity with two-way audio and caches the camera for it. Refuse or the
 * timeout stops the ringing and closes the screen. BaseActivity calls create() only after the
 * session check passes, and calls destroy() from onDestroy.
 */
package com.zendevo.cloudipc;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.database.AlarmMsgSql;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;
import com.myipc.xpgguard.R;

import java.io.IOException;
import java.util.Iterator;

/**
 *          一键呼叫设备通知页面
 */

public class OneTouchCallActivity extends BaseActivity {

    /**
     * The activity is built on the main thread, so this handler runs timeoutRunnable on the main
     * thread, where stopping the MediaPlayer and finish() are expected.
     */
    private Handler handler = new Handler();
    /**
     * 一键呼叫对应的设备
     */
    private IpcCamera selectedCamera;
    /**
     * Null when not ringing or when preparing the ringtone failed; stopRinging relies on this.
     */
    private MediaPlayer ringtonePlayer;
    private Vibrator vibrator;

    /**
     * 一键呼叫消息id
     */
    private String cameraId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void create() {
        // The layout is set and bound before ringing starts, so the buttons can already receive
        // clicks while the phone rings.
        setContentView(R.layout.one_touch_call_view);
        ButterKnife.bind(this);
        startIncomingCall();
    }


    /**
     * 接到来点现象
     */
    private void startIncomingCall() {
        Intent intent = getIntent();
        if (intent != null) {
            // With no matching MAC, an empty MAC or an empty list, selectedCamera stays null; the
            // phone still rings, but accepting then only closes the screen.
            String cameraMac = intent.getStringExtra(AppConstants.pushCurrentMacKey);
            cameraId = intent.getStringExtra(AppConstants.oneCallMessageIdKey);
            if (!TextUtils.isEmpty(cameraMac) && AppGlobals.cameraList != null && AppGlobals.cameraList.size() > 0) {
                Iterator<IpcCamera> iterator = AppGlobals.cameraList.iterator();
                while (iterator.hasNext()) {
                    IpcCamera camera = iterator.next();
                    if (camera.getMac().equals(cameraMac)) {
                        selectedCamera = camera;
                        break;
                    }
                }
            }
        }

        // 45000 ms gives 45 seconds of ringing before the screen hangs up by itself; the timer is
        // armed before startRinging so a ringing failure cannot leave it unset.
        handler.postDelayed(timeoutRunnable, 45000);
        startRinging();
    }

    /**
     * 超时未接听自动挂断
     */
    Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stopRinging();
            finish();
        }
    };


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 移除超时挂断回调
     */
    @Override
    public void destroy() {
        // Removing the callback keeps the 45-second timeout from calling finish() on an activity
        // that is already destroyed.
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * 点击接受/拒绝按钮回调
     */
    @OnClick
    public void onClick(View view) {
        // 标记来自一键呼叫的跳转
        AlarmMessageActivity2.isFromOneTouchCall = true;
        // The one-touch flag above is set for every click, before the switch, so both accept and
        // refuse leave it true.
        switch (view.getId()) {
            case R.id.ib_call_accept: // 接受按钮
                stopRinging();
                if (selectedCamera != null) {
                    //将消息置为已读
                    if (!TextUtils.isEmpty(cameraId)) {
                        // The message is marked read only with a non-empty id; without an id,
                        // accepting still opens the live view.
                        DatabaseHelper.getInstance().execRawSql(AlarmMsgSql.markAlarmReadBySeqNo(cameraId));
                    }

                    Intent intent = new Intent(this, LiveVideoActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("isOpenDoubleAudio", true);
                    startActivity(intent);

                    // startActivity only queues the launch, and the new activity's onCreate runs
                    // later on this same main thread, so these cache entries are written before it
                    // can read them.
                    ZendevoApplication.getInstance().putCache("global_current_camera", selectedCamera);
                    ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, selectedCamera);
                }
                // Finishing sits outside the null check, so accepting always closes the call
                // screen, even when no camera matched.
                finish();
                break;
            case R.id.ib_call_refuse: // 拒绝按钮
                stopRinging();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming every key, back included, means only the two buttons or the timeout can close
        // this screen.
        return true;
    }


    /**
     * 播放来电响铃
     */
    private void startRinging() {
        ringtonePlayer = new MediaPlayer();
        try {
            // Only IOException is caught; on failure the player is released and nulled so
            // stopRinging skips it, while vibration still starts below.
            ringtonePlayer.setDataSource(this, RingtoneManager.getDefaultUri
                    (RingtoneManager.TYPE_RINGTONE));
            ringtonePlayer.prepare();
            ringtonePlayer.start();
            ringtonePlayer.setLooping(true);
        } catch (IOException e) {
            e.printStackTrace();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Read as {delay 1000 ms, vibrate 1000 ms}, with repeat index 0 looping the whole pattern,
        // this gives one-second pulses until cancel() is called.
        long[] pattern = {1000, 1000};
        vibrator.vibrate(pattern, 0);
    }

    /**
     * 挂断来电响铃
     */
    private void stopRinging() {
        // The null checks let the timeout and both buttons call this in any order; after the first
        // call the rest do nothing.
        if (ringtonePlayer != null) {
            ringtonePlayer.setLooping(false);
            ringtonePlayer.stop();
            ringtonePlayer.release();
            ringtonePlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

}
