/*
 * Logs a camera in over the LAN with `camera.loginInLan()` on a pool thread and posts the outcome
 * through a Handler. Result 0 calls `onResult(camera)`, and any other value calls
 * `onResult(camera, result)` with that code. `getCount` returns the fixed `loginType` of 4.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Handler;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.add.view.CameraListProvider;

/**
 * 登录LAN设备
 *
 */

public class AddCameraLoginCameraInLan implements CameraListProvider {

	private String logTag = "AddCameraLoginCameraInLan";

	/**
	 * Returned unchanged by `getCount`; it is final, so every instance reports 4.
	 */
	public final int loginType = 4;
	
	/*** Posts results back to the main thread. */
	private Handler handler = new Handler();

	@Override
	public void bindCamera(final IpcCamera camera, final ApiCallback callback) {
		
		
		AppGlobals.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Logger.debug(logTag, "loginCamera start.\n" + "uid=" + camera.getUid() + "\nhandlerNO="
						+ camera.getHandlerId());
				// Blocks the pool thread until the LAN login finishes; the int is the only signal
				// of success (0) or failure.
				int result = camera.loginInLan();

				Logger.debug(logTag, "loginCamera end. result=" + result);
				if (result == 0) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (callback != null) {
								callback.onResult(camera);
							}
						}
					});
				} else {
					handler.post(new Runnable() {

						@Override
						public void run() {
							// A null callback is tolerated; the login result is then only logged.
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
		return loginType;
	}
}
