/*
 * Logs a camera in on a pool thread with the blocking `camera.loginSync(true)`, then posts the
 * outcome through a Handler. The callback gets `onResult(camera)` when the result is 0, and
 * `onResult(camera, result)` with the nonzero code otherwise. `getCount` always reports 1.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Handler;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.add.view.CameraListProvider;

/**
 * 登录设备
 *
 */
public class AddCameraLoginCamera implements CameraListProvider {

	private String logTag = "AddCameraLoginCamera";

	/*** Posts results back to the main thread. */
	private Handler handler = new Handler();
	
	@Override
	public void bindCamera(final IpcCamera camera, final ApiCallback callback) {	
		
		AppGlobals.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Logger.debug(logTag, "loginCamera start.\n" + "uid=" + camera.getUid() + "\nhandlerNO="
						+ camera.getHandlerId());
				// Blocking call, which is why it runs on the thread pool rather than on the thread
				// that called `bindCamera`.
				int result = camera.loginSync(true);
				Logger.debug(logTag, "loginCamera end. result=" + result);
				if (result == 0) {
					// The Handler is created with this object, so callbacks run on the creating
					// thread's Looper, not on the pool thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A null callback is allowed: the login still runs and only the report
							// is dropped.
							if (callback != null) {
								callback.onResult(camera);
							}
						}
					});
				} else {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onResult(camera, result);
							}
						}
					});
					
				}
				
			}
		});
		
		
	}

	@Override
	public int getCount() {
		return 1;
	}
}
