/*
 * Drives the camera's pan/tilt, zoom and focus controls on the live screen and adds new presets.
 * Views are bound in onCreateView. onActivityCreated then creates the command object, passes the
 * camera to the pan/tilt view, sets which controls show from the camera's capabilities, and
 * fetches the preset names once. Holding a zoom or focus button sends one command code on press
 * and another on release, after checking that the camera is awake and supports that control.
 * presetNames, filled by the camera query or by setPresetNames, feeds the name chosen for each new
 * preset.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.live.userwidget.LiveVideoPtzOperView;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.ellara.sdk.ipc.ResetPointList;
import com.myipc.xpgguard.R;
import com.zendevo.cloudipc.util.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;

/*
 * PTZ panel: pan/tilt view + focus + zoom
 */

public class PtzOperFragment extends BaseFragment implements View.OnClickListener {

	@BindView(R.id.live_video_ptz_view)
	LiveVideoPtzOperView live_video_ptz_view;

	@BindView(R.id.imgbtn_ptz_zoomadd)
	ImageButton imgbtn_ptz_zoomadd;
	@BindView(R.id.imgbtn_ptz_zoomreduce)
	ImageButton imgbtn_ptz_zoomreduce;
	@BindView(R.id.imgbtn_ptz_focusadd)
	ImageButton imgbtn_ptz_focusadd;
	@BindView(R.id.imgbtn_ptz_focusreduce)
	ImageButton imgbtn_ptz_focusreduce;
	@BindView(R.id.fl_ptz_focus)
	FrameLayout fl_ptz_focus;
	@BindView(R.id.fl_ptz_zoom)
	FrameLayout fl_ptz_zoom;
	@BindView(R.id.ib_preset_add)
	ImageView ib_preset_add;
	private Unbinder unbinder;
	private IpcCamera device;
	private LiveStreamListener liveCallback;

	// 获取预置点名称
	private String[] presetNames = null;
	private boolean addingPreset = false;
	CameraApi cameraCommander;

	/**
	 * May be called before or after the views exist: if the pan/tilt view is already bound it gets
	 * the camera now, and otherwise initView passes the camera on.
	 */
	public void bindDevice(LiveStreamListener callback, IpcCamera camera) {
		liveCallback = callback;
		device = camera;
		if (null != live_video_ptz_view) {
			live_video_ptz_view.bindDevice(liveCallback, device);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_video_menu_ptz, container, false);
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	private void initView() {
		cameraCommander = new EllaRaMethodImpl();
		live_video_ptz_view.bindDevice(liveCallback, device);
		// Sets this fragment as the click listener directly, replacing any listener set on the
		// view before.
		ib_preset_add.setOnClickListener(this);
		// Both steps read device, which bindDevice has to set before this point; loadPresets does
		// nothing without it.
		refreshPtzState();
		loadPresets();
	}

	/**
	 * Queries only once: a non-null presetNames, whether loaded here or set through
	 * setPresetNames, skips the call. If the camera reports no points, presetNames becomes an
	 * empty array so addPreset can create the first one.
	 */
	private void loadPresets() {
		if (device == null) {
			return;
		}
		if (presetNames != null) {
			return;
		}
		cameraCommander.getPresetPointList(device.getHandlerId(), new ApiCallback() {

			@Override
			public void onResult(Object ret) {
				ResetPointList pointList = (ResetPointList) ret;
				if (pointList == null) {
					return;
				}
				// A positive count with missing names matches neither branch and leaves
				// presetNames null, so addPreset does nothing until names arrive through
				// setPresetNames.
				if (pointList.pointCnt > 0 && pointList.pointName != null && pointList.pointName.length > 0) {
					presetNames = pointList.pointName;
				} else if (pointList.pointCnt <= 0) {
					presetNames = new String[0];
				}
			}

			@Override
			public void onResult(Object data, int errorCode) {

			}

			@Override
			public void onComplete() {}
		});
	}

	/**
	 * Returns false in every case, so the button still handles the event itself, for example to
	 * show its pressed state. A press sends 17, 16, 11 or 12 depending on the button. Release or
	 * cancel sends 18 for either focus button and 0 for either zoom button, with upFlag true.
	 */
	@OnTouch({R.id.imgbtn_ptz_zoomadd, R.id.imgbtn_ptz_zoomreduce, R.id.imgbtn_ptz_focusadd, R.id.imgbtn_ptz_focusreduce})
	public boolean onTouch(View v, MotionEvent event) {
		try {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					switch (v.getId()) {
						case R.id.imgbtn_ptz_focusadd: {
							sendFocusCommand(17, false);
							break;
						}
						case R.id.imgbtn_ptz_focusreduce: {
							sendFocusCommand(16, false);
							break;
						}
						case R.id.imgbtn_ptz_zoomadd: {
							sendZoomCommand(11, false);
							break;
						}
						case R.id.imgbtn_ptz_zoomreduce: {
							sendZoomCommand(12, false);
							break;
						}
					}
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					switch (v.getId()) {
						case R.id.imgbtn_ptz_focusadd: {
							sendFocusCommand(18, true);
							break;
						}
						case R.id.imgbtn_ptz_focusreduce: {
							sendFocusCommand(18, true);
							break;
						}
						case R.id.imgbtn_ptz_zoomadd: {
							sendZoomCommand(0, true);
							break;
						}
						case R.id.imgbtn_ptz_zoomreduce: {
							sendZoomCommand(0, true);
							break;
						}
					}
					break;
				}
			}

		} catch (Exception e) {
			// Any exception from a command is printed, and the touch is still reported as not
			// consumed.
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Checks run in order: bound device, awake camera, product info, then zoom support. A sleeping
	 * camera shows the connect message on both press and release. Unsupported zoom shows its
	 * message only on press, because upFlag is true on release.
	 */
	private void sendZoomCommand(int command, boolean upFlag) {

		if (device == null) {
			return;
		}
		if (!device.isWakeFlag()) {
			ToastUtils.showToastRes(R.string.live_video_conn_device);
			return;
		}
		ProductAllInfo card = device.getProductInfo();
		if (card == null) {
			return;
		}
		if (!(CommonUtils.hasZoom(card) || CommonUtils.isAmbaModel(card))) {
			if (!upFlag) {
				ToastUtils.showToastRes(R.string.live_video_not_support_zoom);
			}
			return;
		}

		cameraCommander.moveZoom(device.getHandlerId(), command);
	}

	/**
	 * Uses the same checks as sendZoomCommand, but support is read from isReserveFlagOdd and the
	 * message is the general unsupported one.
	 */
	private void sendFocusCommand(int command, boolean upFlag) {

		if (device == null) {
			return;
		}
		if (!device.isWakeFlag()) {
			ToastUtils.showToastRes(R.string.live_video_conn_device);
			return;
		}
		ProductAllInfo card = device.getProductInfo();
		if (card == null) {
			return;
		}
		if (!CommonUtils.isReserveFlagOdd(card)) {
			if (!upFlag) {
				ToastUtils.showToastRes(R.string.live_video_no_support);
			}
			return;
		}

		cameraCommander.moveFocus(device.getHandlerId(), command);
	}
	/**
	 * Disabling also hides the whole zoom container with GONE, so it takes no space in the layout.
	 */
	private void setZoomEnabled(boolean enabled) {

		if (imgbtn_ptz_zoomadd != null) {
			imgbtn_ptz_zoomadd.setEnabled(enabled);
		}
		if (imgbtn_ptz_zoomreduce != null) {
			imgbtn_ptz_zoomreduce.setEnabled(enabled);
		}
		if (fl_ptz_zoom != null) {
			fl_ptz_zoom.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}

	}

	private void setFocusEnabled(boolean enabled) {

		if (imgbtn_ptz_focusadd != null) {
			imgbtn_ptz_focusadd.setEnabled(enabled);
		}
		if (imgbtn_ptz_focusreduce != null) {
			imgbtn_ptz_focusreduce.setEnabled(enabled);
		}
		if (fl_ptz_zoom != null) {
			fl_ptz_focus.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}

	}

	private void setPtzViewEnabled(boolean enabled) {
		if (live_video_ptz_view != null) {
			live_video_ptz_view.setEnabled(enabled);
		}
	}

	private void setPresetAddVisible(boolean enabled) {
		if (ib_preset_add != null) {
			ib_preset_add.setVisibility(enabled ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Each setter checks its view for null, so this can run before or after binding. When the
	 * camera is online and ready, focus, zoom and preset add follow the product's capabilities,
	 * and the pan/tilt view is enabled only when getLoginRetry() returns 1. Otherwise all four
	 * controls are disabled or hidden.
	 */
	public void refreshPtzState() {

		if (CommonUtils.isOnlineAndReady(device)) {

			setFocusEnabled(CommonUtils.isReserveFlagOdd(device.getProductInfo()));
			setZoomEnabled(CommonUtils.hasZoom(device.getProductInfo()) || CommonUtils.isAmbaModel(device.getProductInfo()));
			setPtzViewEnabled((1 == device.getLoginRetry()) ? true : false);
			setPresetAddVisible(CommonUtils.hasPt(device.getProductInfo()));
		} else {

			setZoomEnabled(false);
			setFocusEnabled(false);
			setPtzViewEnabled(false);
			setPresetAddVisible(false);
		}
	}

	/**
	 * Copies the list into a new array; a null or empty list leaves presetNames unchanged.
	 * Non-null names also stop loadPresets from querying the camera.
	 */
	public void setPresetNames(ArrayList<String> presetList) {

		if ((null != presetList) && (presetList.size() > 0)) {
			presetNames = new String[presetList.size()];
			for (int i = 0; i < presetList.size(); i++) {
				presetNames[i] = presetList.get(i);
			}
		}
	}

	/**
	 * Nulling unbinder here keeps onDestroy from unbinding again, which would throw
	 * IllegalStateException.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (unbinder != null) {
			unbinder.unbind();
			unbinder = null;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (unbinder != null) {
			unbinder.unbind();
		}
	}

	@OnClick(R.id.ib_preset_add)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_preset_add: {

				addPreset();
				break;
			}
		}

	}

	/**
	 * With 16 or more names the add is refused with a message. Otherwise the next name follows the
	 * highest number after a leading "scene"; for example, {"scene01", "scene09"} gives scene10,
	 * and an empty array gives scene01.
	 */
	private void addPreset() {
		if (presetNames == null) {
			return;
		}
		if (addingPreset) {
			return;
		}
		if (presetNames.length >= 16) {
			ToastUtils.showToastRes(R.string.live_video_overlay_max_preset_count);
			return;
		}
		int maxIndex = 0;
		for (String name : presetNames) {
			if (name.contains("scene")) {
				try {
					int index = Integer.parseInt(name.substring("scene".length(), name.length()));
					if (index > maxIndex) {
						maxIndex = index;
					}
				} catch (NumberFormatException e) {
					// Not a "sceneNN" name; skip it.
				}
			}
		}
		maxIndex = maxIndex + 1;
		final String presetName = "scene" + (maxIndex > 9 ? (maxIndex + "") : ("0" + maxIndex));
		// Every callback clears this, so a failed or finished save allows another add.
		addingPreset = true;
		cameraCommander.savePreset(device.getHandlerId(), presetName, new ApiCallback() {

			@Override
			public void onResult(Object ret) {
				addingPreset = false;
				// Builds the longer array first and assigns it in one step, so presetNames never
				// holds a slot without a name.
				if (presetNames != null) {
					String[] names = Arrays.copyOf(presetNames, presetNames.length + 1);
					names[names.length - 1] = presetName;
					presetNames = names;
				}
				ToastUtils.showToastRes(R.string.live_video_preset_add_success);
				if (liveCallback != null) {
					liveCallback.onStatusText(presetName);
				}
			}

			@Override
			public void onResult(Object data, int errorCode) {
				addingPreset = false;
			}

			@Override
			public void onComplete() {
				addingPreset = false;
			}
		});
	}
}
