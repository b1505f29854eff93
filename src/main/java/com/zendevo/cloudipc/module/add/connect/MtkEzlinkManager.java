/*
 * Runs a provisioning session for a camera uid on two background threads and reports the outcome
 * to the callback on the main thread. start launches a connect task and a search task together.
 * The connect task copies a bundled RSA public key into app storage, hands a string built from the
 * password and uid to MyRSA, then passes through timed start and stop phases. The search task
 * polls the finder for the uid every two seconds. They share the volatile running and
 * searchEnabled flags, and the end of the search clears running, which ends the connect task's
 * waits. setCredentials must be called before start.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.module.add.AddCameraControl;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.myrsa.MyRSA;
import com.ivyio.sdk.DiscoveryNode;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MtkEzlinkManager {

	private String uid;
	private Context context;

	private ApiCallback callback;

	private String ssid;
	private String wifiPwd;
	/**
	 * Stays -1 until setCredentials supplies a value; in this class it is only written to the log.
	 */
	private byte pskType = -1;
	/**
	 * 120000 ms is two minutes, the upper bound on the search loop and so on the whole session,
	 * because the search task's exit clears running.
	 */
	private final int timeoutMs = 120000;

	/**
	 * Keeps the connect task's timed waits going; stop or the end of the search clears it, and
	 * each wait notices within one 500 ms sleep.
	 */
	private volatile boolean running = false;

	private Thread connectThread = null;

	private CameraApi finder;

	private DiscoveryNode foundNode = null;

	/**
	 * The search loop checks this before each lookup, and at the end it decides whether the
	 * callback gets a search result or configfailt.
	 */
	private volatile boolean searchEnabled = true;

	/**
	 * Only stores references; nothing runs until start.
	 */
	public MtkEzlinkManager(Context ctx, ApiCallback cb) {
		this.context = ctx;
		this.callback = cb;
		finder = new EllaRaMethodImpl();
	}

	public void setCredentials(String uid, String ssid, String wifiPwd,
			byte pskType) {
		this.uid = uid;
		this.ssid = ssid;
		this.wifiPwd = wifiPwd;
		this.pskType = pskType;

		Logger.debug("MtkEZlinkManage", "uid = " + uid + " , Wi-Fi ssid = " + ssid
				+ " , Wi-Fi pwd = ******" + " , pskType = " + pskType);
	}

	/**
	 * The null check stops a second call from starting another pair of threads while a search is
	 * under way; stop and cancelSearch clear the field, so start may be called again afterwards.
	 */
	public void start() {
		if (searchThread == null) {
			searchEnabled = true;
			running = true;
			connectThread = new Thread(smartConnectTask);
			connectThread.start();

			searchThread = new Thread(searchTask);
			searchThread.start();
		}
	}

	/**
	 * Unlike stop, this leaves running true; the connect task keeps waiting until the search
	 * thread reaches its next loop check (within about 2 s), exits and clears running, and then
	 * the callback gets configfailt.
	 */
	void cancelSearch() {
		searchEnabled = false;
		searchThread = null;
	}

	/**
	 * Each task sees the cleared flags within one sleep (500 ms for connect, 2 s for search) and
	 * ends; the search task still posts configfailt to a non-null callback.
	 */
	public void stop() {
		searchEnabled = false;
		running = false;
		searchThread = null;
	}

	private Handler mainHandler = new Handler(Looper.getMainLooper());
	private Runnable smartConnectTask = new Runnable() {
		@Override
		public void run() {
			String wifiInfo = "[P:" + wifiPwd + "]" + "[U:" + uid + "]";
			// The key file is kept in the app's private files directory so later runs reuse it
			// instead of copying it again.
			String downloadPath = context.getFilesDir().getPath();

			int loadPublicKeyResult = 0;
			String publicKeyPath = downloadPath + "/zendevo.pem";// 公钥路径

			File public_f = new File(publicKeyPath);
			// 判断是否已有公钥文件
			if (!public_f.exists()) {
				try {
					public_f.createNewFile();

					// The leading slash makes this an absolute resource path, looked up from the
					// root of the class path.
					InputStream is = AddCameraControl.class.getResourceAsStream("/assets/pem/sm_cn_public.pem");
					FileUtil.saveStreamToFile(public_f.getAbsolutePath(),
							is);

				} catch (IOException e) {
					Logger.error("MtkEZlinkManage", "IOException:"+e.getMessage());
				}
				// saveStreamToFile only logs a failed copy; an empty file would be reused by later runs
				if (public_f.length() == 0) {
					public_f.delete();
				}
			}

			// 加载公钥
			loadPublicKeyResult = MyRSA.loadRSAPublicKey(public_f
					.getAbsolutePath());

			// 公钥加密，结果未使用
			MyRSA.encryptRSA(wifiInfo);

			// 释放公钥
			MyRSA.unloadRSAPublicKey();

			Logger.debug("MtkEZlinkManage", "uid = " + uid + " , Wi-Fi ssid = " + ssid
					+ " , Wi-Fi pwd = ******" + " , pskType = " + pskType
					+ " , MyRSA.loadRSAPublicKey = " + loadPublicKeyResult);

			Logger.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");

			// Each phase records its start time and polls every 500 ms until its length has passed
			// or running is cleared; with running still true the phases last 10, 25, 10, 25 and 10
			// s, about 80 s in all, inside the 120 s search window.
			long lastMtkApiCallTs = System.currentTimeMillis();
			long now = System.currentTimeMillis();

			while (true) {
				if (running && (now - lastMtkApiCallTs) < 10000) {
					SystemClock.sleep(500);
					now = System.currentTimeMillis();
				} else {
					break;
				}
			}

			Logger.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");

			lastMtkApiCallTs = System.currentTimeMillis();
			now = lastMtkApiCallTs;

			while (true) {
				if (running && (now - lastMtkApiCallTs) < 25000) {
					SystemClock.sleep(500);
					now = System.currentTimeMillis();
				} else {
					break;
				}
			}

			// Once stop or the end of the search clears running, the second and third rounds are
			// skipped.
			if (running) {
				Logger.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");

				lastMtkApiCallTs = System.currentTimeMillis();
				now = lastMtkApiCallTs;

				while (true) {
					if (running && (now - lastMtkApiCallTs) < 10000) {
						SystemClock.sleep(500);
						now = System.currentTimeMillis();
					} else {
						break;
					}
				}

				Logger.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");

				lastMtkApiCallTs = System.currentTimeMillis();
				now = lastMtkApiCallTs;

				while (true) {
					if (running && (now - lastMtkApiCallTs) < 25000) {
						SystemClock.sleep(500);
						now = System.currentTimeMillis();
					} else {
						break;
					}
				}
			}

			if (running) {
				Logger.debug("MtkEZlinkManage", "MTKAPI.StartSmartConnection");

				lastMtkApiCallTs = System.currentTimeMillis();
				now = lastMtkApiCallTs;

				while (true) {
					if (running && (now - lastMtkApiCallTs) < 10000) {
						SystemClock.sleep(500);
						now = System.currentTimeMillis();
					} else {
						break;
					}
				}

				Logger.debug("MtkEZlinkManage", "MTKAPI.StopSmartConnection");
			}

		}
	};

	/**
	 * Volatile because start, stop and cancelSearch write it from the caller's thread while the
	 * search thread compares it and clears it.
	 */
	private volatile Thread searchThread = null;

	private Runnable searchTask = new Runnable() {
		@Override
		public void run() {
			// Reset so that a node left from an earlier run cannot end this loop at once.
			foundNode = null;

			long startTs = System.currentTimeMillis();

			long now = System.currentTimeMillis();

			while (true) {
				// The timeout is checked before each lookup, so with 2 s sleeps the finder gets
				// about 60 tries (at 0, 2, … about 118 s), each also taking its own lookup time.
				if (searchEnabled && foundNode == null
						&& (now - startTs) < timeoutMs) {
					foundNode = finder.resolveNode(uid);

					SystemClock.sleep(2000);
				} else {
					break;
				}
				now = System.currentTimeMillis();
			}
			// Ends the connect task's waits, so a finished search also ends the provisioning
			// phases.
			running = false;
			connectThread = null;
			// The field is cleared only while it still refers to this thread, so a thread started
			// by a later start call is not lost.
			if (searchThread == Thread.currentThread()) {
				searchThread = null;
			}

			// With a null callback, as EZLinkService passes, nothing is posted.
			if (callback != null) {
				// If searchEnabled is still true, the loop ended by finding the node or by timing
				// out; if it is false, stop or cancelSearch ended it, and that is reported as
				// configfailt even when a node was found.
				if (searchEnabled) {
					if (foundNode != null) {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								// Success carries null, not the node, so callers learn only that
								// the uid answered.
								callback.onResult(null);
							}
						});
					} else {
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResult(null, R.string.ezlink_search_fail);
							}
						});
					}
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(null, R.string.configfailt);
						}
					});
				}
			}
		}
	};
}
