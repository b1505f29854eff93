/*
 * Runs in the background to push favourite, non-shared cameras through a server-side debug flow.
 * It checks cameraList once on creation and then, every minute after a one-minute delay, fetches
 * the debug list and re-checks only if that request succeeds. Each check acts on the camera's
 * numeric state: it reports version info, fetches firmware and sends it to the device, or stops
 * the service, and each successful server step is followed by a status update request.
 */
package com.zendevo.cloudipc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.request.DeviceDebugGetFirmwareEntity;
import com.zendevo.cloudipc.request.DeviceDebugModifyStatusEntity;
import com.zendevo.cloudipc.request.DeviceDebugSaveVersionEntity;
import com.zendevo.cloudipc.request.DevDebugListRequest;
import com.ellara.sdk.ipc.DevInfo;

import java.util.Timer;
import java.util.TimerTask;

public class DeviceDebugService extends Service {

	/** @category 时间定时器 */
	private Timer timer;
	private TimerTask checkTask;

	@Override
	public void onCreate() {
		Logger.log("DeviceDebugService", "DeviceDebugService onCreate.");
		// 检查设备状态
		super.onCreate();
		// Runs once at start-up, so cameras are acted on without waiting for the first timer tick.
		checkDevices();

		timer = new Timer();
		// The task runs on the timer's own thread and only queues the list request; the re-check
		// happens in its success callback, so a failed request skips that minute.
		checkTask = new TimerTask() {
			@Override
			public void run() {
				Logger.log("DeviceDebugService", "timerTask is running...");

				// 取debug列表
				DevDebugListRequest req = new DevDebugListRequest();
				RequestManager.getInstance().add(
						RequestManager.newRequest(new ResponseListener() {

							@Override
							public void onResponseSucceed(Response2 res, Object result) {
								// 重新检查设备
								checkDevices();
							}

							@Override
							public void onResponseFailed(Response2 res, int returnCode, String errorMsg) {

							}
						}, req).build());
			}
		};
		// 1分钟
		timer.schedule(checkTask, 60 * 1000, 60 * 1000);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onDestroy() {
		Logger.log("DeviceDebugService", "DeviceDebugService onDestroy.");
		super.onDestroy();

		// Cancelling the timer stops future runs; onCreate creates both the timer and the task, so
		// neither is null here.
		timer.cancel();
		checkTask.cancel();
		timer = null;
		checkTask = null;
	}

	/**
	 * 判断debug设备状态
	 */
	private void checkDevices() {
		// 得到所有设备
		for (final IpcCamera camera : AppGlobals.cameraList) {
			// 判断设备是否为非分享设备
			if (camera.getShareState() != ShareStatus.SHARED) {
				// 判断所有的 收藏debug 设备
				if (camera.isFavorite()) {
					// States other than 1, 4 and 9 are ignored, as are shared and non-favourite
					// cameras.
					switch (camera.getState()) {
					case 1:
						// 先保存版本信息
						DeviceDebugSaveVersionEntity versionEntity = null;

						if (camera.getDevInfo() != null) {

							DevInfo devInfo = camera.getDevInfo();
							versionEntity = new DeviceDebugSaveVersionEntity(camera.getDeviceId(),
									devInfo.hardwareVer,
									devInfo.firmwareVer);
						} else {
							// continue moves to the next camera, so a state-1 camera without
							// device info sends nothing until a later check.
							continue;
						}

						RequestManager.getInstance().add(
								RequestManager.newRequest(new ResponseListener() {
									@Override
									public void onResponseSucceed(Response2 res, Object result) {
										// 成功后 修改camera的状态
										DeviceDebugModifyStatusEntity debugStatus =
												new DeviceDebugModifyStatusEntity(camera, "CHECK_VERSION");
										RequestManager.getInstance().add(
												RequestManager.newRequest(null, debugStatus).build());
									}

									@Override
									public void onResponseFailed(Response2 res, int returnCode, String errorMsg) {

									}
								}, versionEntity).build());
						break;
					case 4:
						// 获取固件信息
						DeviceDebugGetFirmwareEntity firmwareEntity =
								new DeviceDebugGetFirmwareEntity(camera.getDeviceId());
						RequestManager.getInstance().add(
								RequestManager.newRequest(new ResponseListener() {
									@Override
									public void onResponseSucceed(Response2 res, Object result) {
										// 升级
										String firmwareStr = (String) result;
										EllaRaMethodImpl ellaRa = new EllaRaMethodImpl();
										// Base64 编码固件信息
										String encodeStr = Base64.encodeToString(firmwareStr.getBytes(), Base64.NO_WRAP);
										// 升级接口
										ellaRa.setOnlineUpgrade(camera, encodeStr, new ApiCallback() {

											@Override
											public void onResult(Object data) {
												// 成功后 修改camera的状态
												DeviceDebugModifyStatusEntity debugStatus =
														new DeviceDebugModifyStatusEntity(
																camera, "ACCEPTED");
												RequestManager.getInstance().add(
														RequestManager.newRequest(null, debugStatus).build());
											}

											@Override
											public void onComplete() {

											}

											@Override
											public void onResult(Object data, int errorCode) {

											}
										});

									}

									@Override
									public void onResponseFailed(Response2 res, int returnCode, String errorMsg) {

									}
								}, firmwareEntity).build());

						break;
					case 9:
						// 停止service
						stopSelf();
						break;
					}
				}
			}
		}
	}

}
