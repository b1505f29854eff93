/*
 * Listener for a stepped process: its step range, the current step, and completion.
 */
package com.zendevo.cloudipc.module.add.view;

public interface AddCameraStateCallback {
	void onStepRange(int max, int min);
	void onStep(int step);
	void onDone();
}
