/*
 * Source that reports a count and binds an IpcCamera, reporting the outcome through an
 * ApiCallback.
 */
package com.zendevo.cloudipc.module.add.view;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.entity.IpcCamera;

public interface CameraListProvider {
	int getCount();
	void bindCamera(IpcCamera camera, ApiCallback callback);
}
