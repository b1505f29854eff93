/*
 * Callbacks for camera list changes and selection, refresh, finish and empty states, progress and
 * its range, a collapse toggle, and a result carrying a boolean and a name.
 */
package com.zendevo.cloudipc.module.add.view;

import com.zendevo.cloudipc.entity.IpcCamera;

public interface AddCameraCallback {
	void onCameraAdded(IpcCamera camera);
	void onCameraAddedAt(IpcCamera camera, int index);
	void onCameraRemoved(IpcCamera camera);
	void onCameraUpdated(IpcCamera camera);
	void onCameraSelected(IpcCamera camera);
	void onSelected(int index);
	void onRefresh();
	void onFinish();
	void onEmpty();
	void onRangeChanged(int max, int min);
	void onProgress(int progress);
	void onToggle(boolean isCollapsed);
	void onResult(boolean authenticated, String name);
}
