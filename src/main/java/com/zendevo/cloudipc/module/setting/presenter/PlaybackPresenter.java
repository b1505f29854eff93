/*
 * Handles recorded-file playback for an SDPlayBackView. It asks the EllaRaMethodImpl requester for
 * the days with recordings and the record segments of a month, opens a file by path, resumes or
 * closes playback, and checks device state. Every request is asynchronous, and each outcome
 * reaches the view only when the view is non-null. openPlayback, startPlayback and stopPlayback
 * map to the requester's open, resume and close calls. Resume and close pass false where
 * PlaybackListPresenter passes true.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.StringListResult;
import com.zendevo.cloudipc.event.TaskException;
import com.zendevo.cloudipc.module.setting.view.SDPlayBackView;
import com.ivyio.sdk.OpenPlaybackArgsType3;

public class PlaybackPresenter {

	private SDPlayBackView view;
	private CameraApi requester;

	public PlaybackPresenter(SDPlayBackView view) {
		this.view = view;
		requester = new EllaRaMethodImpl();
	}

	public void queryRecords(IpcCamera camera, int year, int month) {
		if (camera == null) {
			return;
		}
		// A null result is ignored here; hiding the busy indicator is left to onComplete and the
		// error callback.
		requester.getDayRecordings(camera, year, month, new ApiCallback() {

			@Override
			public void onResult(Object response) {
				StringListResult result = (StringListResult) response;
				if (result == null) {
					return;
				}

				if (view != null) {
					view.showRecords(result);
				}
			}

			@Override
			public void onComplete() {
				if (view != null) {
					view.hideBusy();
				}
			}

			@Override
			public void onResult(Object response, int errorcode) {
				if (view != null) {
					view.hideBusy();
				}
			}
		});
	}

	public void openPlayback(IpcCamera camera, String filePath) {
		if (camera == null) {
			return;
		}
		try {
			// The file is named by path in an OpenPlaybackArgsType3, unlike the date fields that
			// PlaybackListPresenter sends.
			OpenPlaybackArgsType3 args = new OpenPlaybackArgsType3();
			args.filePath = filePath;
			requester.openPlayback(camera, args, new ApiCallback() {

				@Override
				public void onResult(Object response) {
					if (view != null) {
						view.onOpenSuccess();
					}
				}

				@Override
				public void onComplete() {
					// onComplete reports a failed open as well, like the error callback.
					if (view != null) {
						view.onOpenFailed();
					}
				}

				@Override
				public void onResult(Object response, int errorcode) {
					if (view != null) {
						view.onOpenFailed();
					}
				}
			});
		} catch (TaskException e) {
			e.printStackTrace();
			if (view != null) {
				view.onOpenFailed();
			}
		}
	}

	public void startPlayback(IpcCamera camera) {
		if (camera == null) {
			return;
		}
		try {
			// This false flag matches the one that stopPlayback passes to closePlayback.
			requester.resumePlayback(camera, false, new ApiCallback() {

				@Override
				public void onResult(Object response) {
					if (view != null) {
						view.onStartSuccess();
					}
				}

				@Override
				public void onComplete() {
					if (view != null) {
						view.onStartFailed();
					}
				}

				@Override
				public void onResult(Object response, int errorcode) {
					if (view != null) {
						view.onStartFailed();
					}
				}
			});
		} catch (TaskException e) {
			e.printStackTrace();
			if (view != null) {
				view.onStartFailed();
			}
		}
	}

	public void stopPlayback(IpcCamera camera) {
		if (camera == null) {
			return;
		}
		try {
			// Closing reports back through the start callbacks, onStartSuccess or onStartFailed.
			requester.closePlayback(camera, false, new ApiCallback() {

				@Override
				public void onResult(Object response) {
					if (view != null) {
						view.onStartSuccess();
					}
				}

				@Override
				public void onComplete() {
					if (view != null) {
						view.onStartFailed();
					}
				}

				@Override
				public void onResult(Object response, int errorcode) {
					if (view != null) {
						view.onStartFailed();
					}
				}
			});
		} catch (TaskException e) {
			e.printStackTrace();
			if (view != null) {
				view.onStartFailed();
			}
		}
	}

	public void queryRecordSegments(IpcCamera camera, int year, int month) {
		if (camera == null) {
			return;
		}
		// The month's segments come through seekPlayback. The response is not read; the view only
		// learns whether loading succeeded.
		requester.seekPlayback(camera, year, month, new ApiCallback() {

			@Override
			public void onResult(Object response) {
				if (view != null) {
					view.onSegmentsLoaded();
				}
			}

			@Override
			public void onComplete() {
				if (view != null) {
					view.onSegmentsFailed();
				}
			}

			@Override
			public void onResult(Object response, int errorcode) {
				if (view != null) {
					view.onSegmentsFailed();
				}
			}
		});

	}

	public void refresh() {
		if (view != null) {
			view.refresh();
		}
	}

	public void checkPlayback(IpcCamera camera) {
		// Unlike the other requests, camera is passed on without a null check. Only a successful
		// state reply triggers a refresh, and other outcomes do nothing.
		requester.getDevState(camera, new ApiCallback() {

			@Override
			public void onResult(Object response) {
				if (view != null) {
					view.refresh();
				}
			}

			@Override
			public void onComplete() {
			}

			@Override
			public void onResult(Object response, int errorcode) {
			}
		});
	}
}
