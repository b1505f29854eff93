/*
 * Moves every listener event onto the thread of the given Handler, the main looper when
 * DownloadQueue builds it, and turns each into at most one DownloadCallback call. cancelNotified
 * is only read and written on that thread.
 */
package com.zendevo.cloudipc.common.download;

import android.os.Handler;

import java.util.concurrent.Executor;

class MainThreadDownloadListener implements DownloadListener {

	private final Executor mainExecutor;

	MainThreadDownloadListener(final Handler handler) {

		mainExecutor = new Executor() {
			@Override
			public void execute(Runnable command) {
				handler.post(command);
			}
		};
	}

	@Override
	public void onStateChanged(DownloadRequest request, boolean isStart, boolean isSuccess, boolean isfailure,float progress,int errorCode) 
	{
		mainExecutor.execute(new StateNotifier(request, isStart, isSuccess, isfailure, progress,errorCode));
	}

	private class StateNotifier implements Runnable {

		private final DownloadRequest request;
		private final boolean isStart;
		private final boolean isSuccess;
		private final boolean isFailure;
		private final float progress;
		private final int errorCode;

		StateNotifier(DownloadRequest request, boolean isStart, boolean isSuccess, boolean isfailure,float progress,int errorCode) {
			this.request = request;
			this.isStart = isStart;
			this.isSuccess = isSuccess;
			this.errorCode = errorCode;
			this.isFailure = isfailure;
			this.progress = progress;
		}

		@Override
		public void run() {
			// Checked first, so once a request is cancelled the next event of any kind yields a
			// single onCancel and finish, and later ones do nothing. Start, success and failure
			// events carry progress 0 and fall past the progress test; a plain progress event of
			// exactly 0 is dropped.
			if (request.isCancelled()) {
				if (!request.cancelNotified) {
					request.cancelNotified = true;
					request.notifyCancel();
					request.finish();
				}
			} else if (progress >0 && progress<=100) {
				request.notifyProgress(progress);
			}else if (isStart) {
			      request.notifyStart();
			}else if (isSuccess) {
				request.notifyComplete();
				request.finish();
			} else if (isFailure) {
				request.notifyFailure(errorCode);
				request.finish();
			} 
		}
	}
}
