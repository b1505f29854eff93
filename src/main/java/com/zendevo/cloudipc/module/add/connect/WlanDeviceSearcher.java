/*
 * Polls the finder for one uid on a background thread for up to two minutes, and reports the first
 * node found, or completion without one, to a callback on the main thread. setUid must be called
 * before startSearch.
 */
package com.zendevo.cloudipc.module.add.connect;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.ivyio.sdk.DiscoveryNode;

public class WlanDeviceSearcher {

	private String uid;
	/**
	 * 120000 ms, two minutes.
	 */
	private final long timeoutMs = 120000L;

	ApiCallback callback;
	CameraApi finder;

	public WlanDeviceSearcher() {
		finder = new EllaRaMethodImpl();
	}

	public void setUid(String uid) {
		this.uid = uid;

		Logger.debug("SearchDevInWlanPresenter", "uid = " + uid);
	}

	public void startSearch(ApiCallback cb) {
		this.callback = cb;
		// searchThread is never reset, so at most one search runs per instance; later calls only
		// replace the callback that the search will use.
		if (searchThread == null) {
			searchThread = new Thread(searchTask);
			searchThread.start();
		}
	}

	Handler mainHandler = new Handler(Looper.getMainLooper());

	private Thread searchThread = null;

	/**
	 * Nothing in this class clears it, so the loop ends only when a node is found or the timeout
	 * passes.
	 */
	private boolean searching = true;

	private Runnable searchTask = new Runnable() {
		@Override
		public void run() {

			long startTime = System.currentTimeMillis();
			long endTime = System.currentTimeMillis();

			DiscoveryNode device = null;

			while (searching) {
				// The lookup runs before the timeout check, so one more lookup is made after 120 s
				// have passed before the loop gives up.
				device = finder.resolveNode(uid);
				if (device != null) {
					break;
				} else if ((endTime - startTime) < timeoutMs) {
					SystemClock.sleep(20);
					// endTime is updated only after a sleep, so the elapsed time in the log is
					// measured to the last 20 ms pause.
					endTime = System.currentTimeMillis();
					continue;
				} else {
					break;
				}
			}

			Logger.info("SearchDevInWlanPresenter",
					"SCAN CommonUtils.discoveryDeviceInWLAN device=" + device
							+ ",(endTime - startTime)=" + (endTime - startTime));

			// A found node goes to onResult; a timeout goes to onComplete, with no argument.
			if (callback != null) {
				if (device != null) {
					final DiscoveryNode foundNode = device;
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(foundNode);
						}
					});
				} else {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onComplete();
						}
					});
				}
			}
		}
	};


}
