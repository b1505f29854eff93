/*
 * Shows a QR code holding the Wi-Fi SSID, password and encryption type, plays a spoken prompt and,
 * for some UIDs, a sound-wave encoding of the same credentials, then polls the LAN for the device
 * and opens `AddCameraControl`. `onResume` reads the intent extras and builds the screen. The
 * prompt's completion, or the next button, calls `startDiscovery`, which starts `EZLinkService`
 * and a polling thread. That thread and the UI share `resumed` under `stateLock`; `onPause` clears
 * it so polling and the sound-wave chain stop. Back navigation stops the service by broadcast and
 * blocks any later scan.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fos.crypt.FosCryptJNI;
import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.module.add.service.EZLinkService;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.HashUtils;
import com.zendevo.cloudipc.util.QRCodeEncoder;
import com.ivyio.sdk.DiscoveryNode;
import com.myipc.xpgguard.R;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;
import voice.encoder.VoicePlayerListener;

/**
 * 生成WiFi配置二维码并等待设备上线
 *
 */
public class ScanGenerateQRActivity extends BaseActivity implements OnClickListener {

	/** 当前页面的状态 */
	private static enum ActivityState {
		/**
		 * Stays `ON_CREATE` until the first pause turns it into `BACKGROUND`, after which
		 * `playPrompt` is skipped; `START_ACTIVITY` marks that this screen opened
		 * `AddCameraControl`.
		 */
		ON_CREATE,
		BACKGROUND,
		START_ACTIVITY
	}

    /** 当前Activity整体状态 */
	private ActivityState activityState;

	/*** Timeout for device discovery. */
	private final long scanTimeoutMillis = 1000 * 90;

	/**
	 * 界面是否处于前台
	 */
	private boolean resumed = true;
	/**
	 * Guards `resumed`, which the polling thread reads while the UI thread writes it in `onResume`
	 * and `onPause`.
	 */
	private final Object stateLock = new Object();

	/** WIFI加密类型 */
	private byte encryptType = -1;

	// ----------生成二维码START----------//
	private String wifiSsid;

    private String wifiPwd;

    private int qrSize;

	private QRCodeEncoder qrGenerator;

	private String qrContent;

	private Bitmap qrBitmap;
	// ----------生成二维码END----------//

	private ImageView qrImageView;
	private MediaPlayer mediaPlayer;

    /*** Used to discover the camera in the LAN. */
	private CameraApi deviceDiscovery;

	/**
	 * 存放扫描到的设备信息
	 */
	private DiscoveryNode discoveredNode = null;

	// ----------声波相关START----------//
	/** 扫一扫之下一步按钮 */
    private Button nextButton;

	/** 播放声波动画 */
    ImageView soundWaveView;

	/** 声波播放 */
	private VoicePlayer voicePlayer;

	/*** The device UID. */
    private String deviceUid;

	/**
	 * Cleared by the left navigation button or the hardware back key; once false, `startDiscovery`
	 * does nothing for the rest of this instance.
	 */
	private boolean continueScan = true;

	/**
	 * 保存进入界面前的屏幕亮度，-1表示无需恢复
	 */
	private int savedBrightness = -1;
	// ----------声波相关END----------//

	/* 保持屏幕常亮 */
	private PowerManager.WakeLock wl = null;

	/**
	 * True when the UID's character at index 20 matches one of a fixed set; it chooses between the
	 * sound-wave animation and the next button.
	 */
	private boolean needsVoice = false;

	/**
	 * Set once `startDiscovery` has submitted its polling task, and cleared by that task if it
	 * quits because the screen paused, so a later trigger can scan again.
	 */
	private boolean scanStarted = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		activityState = ActivityState.ON_CREATE;
		setContentView(R.layout.scan_generate_qr_activity);
		AppGlobals.foregroundActivities.add(this);
		deviceDiscovery = new EllaRaMethodImpl();

		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		if (pm != null) {
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "myApp:myLock");
		}
	}

	private void refreshContent() {
		Intent intent = getIntent();
		deviceUid = intent.getStringExtra("add_device_uid");
		wifiSsid = intent.getStringExtra("add_wifi_ssid");
		wifiPwd = intent.getStringExtra("add_wifi_pwd");
		// A missing extra gives 0 here, so -1 is only seen if the caller passes it explicitly.
		encryptType = intent.getByteExtra("add_wifi_encrypt_type", (byte) 0);
		
		if (!TextUtils.isEmpty(deviceUid)) {
			// Needs at least 21 characters; an empty or null UID leaves the previous value, false
			// at first.
			needsVoice = deviceUid.length() > 20 
					&& (deviceUid.charAt(20) == 'F' || deviceUid.charAt(20) == 'f'
					|| deviceUid.charAt(20) == 'I' || deviceUid.charAt(20) == 'i'
					|| deviceUid.charAt(20) == '9');
		}
		
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        ((TextView) findViewById(R.id.navigate_title)).setText(R.string.add_camera_wifi_config);
        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
        
        //实例化控件
        soundWaveView = findViewById(R.id.iv_sound_wave_anim);

        qrImageView = findViewById(R.id.iv_scan_generate_qr);
		nextButton = findViewById(R.id.btn_scan_generate_next);

		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Manual path to the same scan the prompt's completion starts; if one is already
				// running, the `scanStarted` guard makes this a no-op.
				startDiscovery();
				if (savedBrightness != -1) {
					ActivityUtil.restoreScreenBrightness(ScanGenerateQRActivity.this, savedBrightness);
				}
				Intent intent = new Intent(ScanGenerateQRActivity.this, AddCameraControl.class);
				intent.putExtra("add_device_type", 2);
				intent.putExtra("add_device_uid", deviceUid);
				intent.putExtra("add_wifi_ssid", wifiSsid);
				intent.putExtra("add_wifi_pwd", wifiPwd);
				intent.putExtra("add_wifi_encrypt_type", encryptType);
				intent.putExtra("scanTimeOut", false);
				// Recorded before navigating so the state no longer reads `ON_CREATE` when this
				// activity pauses.
				activityState = ActivityState.START_ACTIVITY;
				startActivity(intent);
			}
		});

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			Point point = new Point();
			display.getSize(point);
			int width = point.x;
			int height = point.y;
			qrSize = width < height ? width : height;
		}
		// The QR side is 7/8 of the shorter screen edge, e.g. 1080x1920 gives 1080*7/8 = 945 px;
		// if `WindowManager` is null, `qrSize` stays 0.
		qrSize = qrSize * 7 / 8;
		// Example: SSID "home", password "pw", type 3 gives `<S>home</S><P>pw</P><T>3</T>`; type
		// -1 is written as 255, its unsigned byte value.
		qrContent = "<S>" + wifiSsid + "</S>" + "<P>" + wifiPwd + "</P><T>"
				+ (encryptType == -1 ? "255" : encryptType) + "</T>";
		
		// Encoding runs off the UI thread; the bitmap is applied on the UI thread, and the prompt
		// plays even if encoding returned null.
		AppGlobals.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				qrGenerator = new QRCodeEncoder(ScanGenerateQRActivity.this, qrContent, qrSize, false);
				qrBitmap = qrGenerator.encodeAsBitmap();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (qrBitmap != null) {
							qrImageView.setBackgroundColor(getResources().getColor(R.color.text_white));
							qrImageView.setImageBitmap(qrBitmap);
						}
						playPrompt();
					}
				});
			}
		});

		// Only one control is shown: the animated sound-wave image when a voice transfer will
		// follow, otherwise the manual next button.
		if (needsVoice) {
			nextButton.setVisibility(View.GONE);
			soundWaveView.setVisibility(View.VISIBLE);
			soundWaveView.setImageResource(R.drawable.add_camera_sound_wave_anim);
			AnimationDrawable animation  = (AnimationDrawable)soundWaveView.getDrawable();
			animation.start();
		} else {
			nextButton.setVisibility(View.VISIBLE);
			soundWaveView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		synchronized (stateLock) {
            resumed = true;
        }
        // Runs on every resume, so the extras, QR code and controls are rebuilt each time the
        // screen returns.
        refreshContent();
		// 600*10000 = 6,000,000 ms, so the dim wake lock lapses by itself after 100 minutes if
		// `onPause` never releases it.
		wl.acquire(600 * 10000);
		// ---------屏幕亮度调整为0.7f---------//
		if(ActivityUtil.getBrightnessMode(this) == 1) {
			ActivityUtil.setScreenBrightness(this, 0.7f);
		}else{
			// Saved only when it will be overridden; -1 means the current level is kept and
			// nothing needs restoring on the way out.
			savedBrightness = ActivityUtil.getScreenBrightness(this);
			if(savedBrightness < 0.4f || savedBrightness > 0.9f) {
				ActivityUtil.setScreenBrightness(this, 0.7f);
			} else {
				savedBrightness = -1;
			}
		}
	}

	/**
	 * 开启设备扫描
	 */
	private synchronized void startDiscovery() {
		// Both guards return before starting the service, so the back key or a running scan stops
		// every further start.
		if (!continueScan) {
			return;
		}
		if(scanStarted) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("add_device_uid", deviceUid);
		bundle.putString("add_wifi_ssid", wifiSsid);
		bundle.putString("add_wifi_pwd", wifiPwd);
		bundle.putByte("add_wifi_encrypt_type", encryptType);
		Intent serviceIntent = new Intent(this, EZLinkService.class);
		serviceIntent.putExtras(bundle);
		// startService方法对于一个service,多次启动只会执行一次onCreate方法。
		startService(serviceIntent);
		// Polls `resolveNode` every 20 ms until a node appears or 90,000 ms pass, then hands the
		// outcome to the UI thread.
		AppGlobals.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				long startTime = System.currentTimeMillis();
				long endTime = System.currentTimeMillis();
				do {
					discoveredNode = deviceDiscovery.resolveNode(deviceUid);
					if (discoveredNode != null || (endTime - startTime) >= scanTimeoutMillis) {
						Logger.info("ScanGenerateQRActivity", "SCAN CommonUtils.discoveryDeviceInWLAN device="
								+ discoveredNode + ",(endTime - startTime)=" + (endTime - startTime));
						break;
					}
					SystemClock.sleep(20);
					// `endTime` is refreshed after the sleep, so the timeout test in the next pass
					// sees the time elapsed so far.
					endTime = System.currentTimeMillis();
                    synchronized (stateLock) {
                        // A paused screen ends the task without navigating and clears
                        // `scanStarted`, so the next trigger can restart polling.
                        if (!resumed) {
                            scanStarted = false;
                            return;
                        }
                    }
				} while (true);

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
                        // Checked again on the UI thread because the activity may have paused
                        // after polling ended.
                        synchronized (stateLock) {
                            if (!resumed) {
                                return;
                            }
                            if (savedBrightness != -1) {
                                ActivityUtil
                                        .restoreScreenBrightness(ScanGenerateQRActivity.this, savedBrightness);
                            }
                            Intent completedIntent = new Intent(ScanGenerateQRActivity.this, AddCameraControl.class);
                            completedIntent.putExtra("add_device_type", 2); // 为了区分 2 是扫描二维码的方式
                            completedIntent.putExtra("add_device_uid", deviceUid);
                            completedIntent.putExtra("add_wifi_ssid", wifiSsid);
                            completedIntent.putExtra("add_wifi_pwd", wifiPwd);
                            completedIntent.putExtra("add_wifi_encrypt_type", encryptType);
                            // A null node means the 90 s ran out; the service is then left running
                            // and `AddCameraControl` is told the scan timed out.
                            if (discoveredNode == null) {
                                completedIntent.putExtra("scanTimeOut", true);
                            } else {
                                sendBroadcast(new Intent(EZLinkService.STOP_ACTION));
                                completedIntent.putExtra("scanTimeOut", false);
                            }
                            activityState = ActivityState.START_ACTIVITY;
                            startActivity(completedIntent);
                        }
					}
				});
			}
		});
		// The method is synchronized, so two callers such as the button and the prompt completion
		// cannot both pass the `scanStarted` check.
		scanStarted = true;
	}

	/**
	 * 准备完成后开始播放提示语
	 */
	private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mediaPlayer.start();
		}
	};

	/**
	 * 播放完扫一扫之后的回调，在这里开启设备扫描和声波播放
	 */
	private OnCompletionListener completeListener = new OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
            // Discovery starts first, then the prompt player is released and nulled so `onPause`
            // will not stop it again, and the sound wave follows.
            startDiscovery();
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			nextButton.setEnabled(true);
            playVoice();
		}
	};

	/**
	 * 通过Media播放即将发声的提示语
	 */
	private void playPrompt() {
		// After the first pause the state is `BACKGROUND`, so a return to this screen replays no
		// prompt.
		if (activityState == ActivityState.BACKGROUND) {
			return;
		}
		try {
			if(ActivityUtil.isChineseLocale()) {
                mediaPlayer = MediaPlayer.create(ScanGenerateQRActivity.this, R.raw.scan_qr_zh);
			}else{
                mediaPlayer = MediaPlayer.create(ScanGenerateQRActivity.this, R.raw.scan_qr_en);
			}
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(completeListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
		} catch (Exception e) {
    		// On failure no completion listener is set, so discovery then starts only from the
    		// next button.
    		e.printStackTrace();
    	}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				// Stops the scan for good and tells `EZLinkService` to stop before closing.
				continueScan = false;
				sendBroadcast(new Intent(EZLinkService.STOP_ACTION));
				finish();
				break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		try {
            synchronized (stateLock) {
                // Read by the polling thread and the sound-wave listener; false makes both stop at
                // their next check.
                resumed = false;
            }
            if (mediaPlayer != null) {
               mediaPlayer.stop();
               mediaPlayer.release();
            }
            mediaPlayer = null;
            wl.release();
            // Activity 停留在该界面	(在ON_CREATE之后同等于BACKGROUND状态)
    		if (activityState == ActivityState.ON_CREATE) {
    			// Only the first pause after creation counts as going to the background; a pause
    			// caused by opening `AddCameraControl` leaves `START_ACTIVITY`.
    			activityState = ActivityState.BACKGROUND;
    		}
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		if (voicePlayer != null) {
			voicePlayer.stop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		AppGlobals.foregroundActivities.remove(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Same effect as the left navigation button, but the normal back handling still
			// finishes the activity.
			continueScan = false;
			sendBroadcast(new Intent(EZLinkService.STOP_ACTION));
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 生成声波数据并播放
	 */
	private void playVoice() {
		if (needsVoice) {
			// Null when the UID or SSID is empty; in that case no sound wave is played.
			final String[] voices = buildSoundWaveData();
	        if(voices == null){
	        	return;
	        }
	        // 播放声波
	        if (voicePlayer == null) {
	        	// Created on first use only, so a later call reuses this player and its listener.
	        	voicePlayer = new VoicePlayer(44100, 8000);
	        	voicePlayer.setListener(new VoicePlayerListener() {
					int index = 0;
	        		@Override
	        		public void onPlayStart() {

	        		}
	        		@Override
	        		public void onPlayEnd() {
	        			index++;
		        		// Plays the chunks one after another: each end advances the index until
		        		// the array is used up or the screen pauses.
		        		if (resumed && index < voices.length) {
		        			voicePlayer.play(voices[index]);
		        		}
	        		}
	        	});
			}
			if(voices.length > 0){
	        	voicePlayer.play(voices[0]);
				}
		}
	}

	/**
	 * 生成声波数据
	 *
	 * @return 生成的声波数据
	 */
	private String[] buildSoundWaveData() {
		// Both values feed the payload and the key, so neither may be empty.
		if (TextUtils.isEmpty(deviceUid) || TextUtils.isEmpty(wifiSsid)) {
			return null;
		}
		// Example: SSID "home" and password "pw" give `[S:home][P:pw]`, which is then encrypted.
		String data = "[S:" + wifiSsid + "][P:" + wifiPwd + "]";

		// The key is characters 8 to 23 of the UID hash, 16 characters in all.
		String strkey = HashUtils.hash(deviceUid).substring(8, 24); // 由UID生成16字节密钥
		byte[] inbuffer = data.getBytes();
	 	// Sized at twice the input length; `AesEncrypt` returns how many of these bytes hold
	 	// ciphertext.
	 	byte[] outbuffer = new byte[inbuffer.length * 2];
		// AES加密,密文存入outbuffer,返回密文长度
		int aeslen = FosCryptJNI.AesEncrypt(inbuffer, inbuffer.length, outbuffer, strkey.getBytes());
		// A negative or oversized length yields an empty hex string here.
		String detailData = toHexString(outbuffer, aeslen);

		String plainTextOrig = detailData;
		Logger.error("", "发送的总内容：" + plainTextOrig);

		// 文本分组
		final int PLAIN_TEXT_LENGTH = 32;
		// Ceiling division into 32-character chunks, e.g. 70 hex chars gives 69/32+1 = 3 chunks of
		// 32, 32 and 6; an empty string still gives 1 empty chunk.
		int count = (plainTextOrig.length() - 1) / PLAIN_TEXT_LENGTH + 1;
		String[] plainTextArray = new String[count];
		// Each chunk is prefixed with the chunk count and its index, e.g. "31" then text for chunk
		// 1 of 3; with 10 or more chunks the prefix length becomes ambiguous.
		for (int step = 0; step < count; step++) {
			// 分组
			// plainText (1) 包数 ; (2) 包序 ; (3)片段文本
			String plainText = "" + count + step + plainTextOrig.substring(step * PLAIN_TEXT_LENGTH,
					(count == step + 1 ? plainTextOrig.length() : (step + 1) * PLAIN_TEXT_LENGTH));
			// Each prefixed chunk is turned into the string `VoicePlayer.play` expects.
			String encodedText = DataEncoder.encodeString(plainText);
			Logger.error("", "总包数：" + count + ";包序：" + step + ";\n发送文本：" + plainText + "\n编码后文本："
					+ encodedText);
			plainTextArray[step] = encodedText;
		}

		return plainTextArray;
	}
	
	/**
	 * Returns an empty string for a null array or a length past its end; a negative length also
	 * yields an empty string.
	 */
	private static String toHexString(byte[] bytes, int length) {
        if (bytes == null || length > bytes.length) {
            return "";
        }
        StringBuffer retStr = new StringBuffer(length * 2);
        for (int i = 0; i < length; i++) {
            appendHexPair(retStr, bytes[i]);
        }
        return retStr.toString();
    }

	private static void appendHexPair(StringBuffer retStr, byte b) {
        final String HEXES = "0123456789ABCDEF";
        // Example: byte 0xAB (-85) gives `(-85>>4)&0x0f` = 0xA and `-85&0x0f` = 0xB, so "AB"; the
        // mask drops the sign-extended high bits.
        retStr.append(HEXES.charAt((b >> 4) & 0x0f)).append(HEXES.charAt(b & 0x0f));
    }

}
