/*
 * Listener for close and play actions, size changes and integer state changes.
 */
package com.zendevo.cloudipc.module.add.view;

public interface AddCameraVideoListener {
	void onClose();
	void onPlay();
	void onSizeChanged(int width, int height);
	void onStateChanged(int state);
}
