/*
 * Shows the presets stored on a camera as a grid and lets the user move the camera to one, add one
 * or delete one. bindDevice supplies the camera and listener. onActivityCreated then creates the
 * command object and the adapter, and each onResume asks the bound camera for its preset names.
 * The raw names are kept in presetNames, which is used to pick the next free name. They are also
 * filtered into presetItems, the list the adapter shares and redraws. Grid taps come back through
 * the adapter listener as a go-to call or a deletion, and the delete button switches the adapter's
 * delete mode on and off.
 */
package com.zendevo.cloudipc.module.live.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zendevo.cloudipc.base.BaseFragment;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.entity.SnapshotEntry;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.live.callback.LiveStreamListener;
import com.zendevo.cloudipc.module.live.widget.PresetPicAdapter;
import com.ellara.sdk.ipc.ResetPointList;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class PresetFragment extends BaseFragment implements View.OnClickListener {

	private GridView presetGrid;
	private PresetPicAdapter presetAdapter;
	private ImageButton deleteButton;
	private ImageButton addButton;
	private LinearLayout emptyView;
	/**
	 * Shared with PresetPicAdapter, so it is cleared and refilled in place rather than replaced;
	 * the adapter shows changes only after notifyDataSetChanged.
	 */
	private ArrayList<SnapshotEntry> presetItems = new ArrayList<SnapshotEntry>();

	private IpcCamera device;

	// 获取预置点名称
	private String[] presetNames = null;
	/**
	 * Set while a savePreset call is in flight so that a second tap on add does nothing; every
	 * callback of that call clears it.
	 */
	private boolean addingPreset = false;
	CameraApi cameraCommander;

	private LiveStreamListener liveCallback;
	private Unbinder unbinder;

	/**
	 * Should run before onResume, because loadPresets and every camera call read device; while it
	 * is unset, loadPresets does nothing.
	 */
	public void bindDevice(LiveStreamListener callback, IpcCamera camera) {
		liveCallback = callback;
		device = camera;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_video_preset_view, container, false);
		unbinder = ButterKnife.bind(this, view);

		presetGrid = (GridView) view.findViewById(R.id.gv_preset_list);
		deleteButton = (ImageButton) view.findViewById(R.id.ib_preset_delete);
		addButton = (ImageButton) view.findViewById(R.id.ib_preset_add);
		emptyView = (LinearLayout) view.findViewById(R.id.ll_no_preset);

		deleteButton.setOnClickListener(this);
		addButton.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupAdapter();
	}

	/**
	 * Runs from onActivityCreated, which comes before onResume, so cameraCommander exists by the
	 * time loadPresets uses it.
	 */
	private void setupAdapter() {
		cameraCommander = new EllaRaMethodImpl();
		if (CommonUtils.isOnlineAndReady(device)) {
			CommonUtils.hasPtOrRs485(device.getProductInfo());
		}
		presetAdapter = new PresetPicAdapter(getActivity(), presetItems, presetGrid);

		presetAdapter.setListener(new PresetPicAdapter.PresetListener() {
			@Override
			public void onPresetClicked(String name) {

				Logger.e("", "预置点击 onPresetReached：" + name);
				if (cameraCommander != null) {
					// The callback is null, so no result of the go-to call is handled.
					cameraCommander.gotoPreset(device.getHandlerId(), name, null);
				}
			}

			@Override
			public void onPresetDeleted(int position) {
				deletePreset(position);
			}
		});
		presetGrid.setAdapter(presetAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPresets();
	}

	/**
	 * Runs on each resume, so the grid is rebuilt from the camera's current list every time the
	 * fragment comes back. Only the one-argument onResult acts; the error variant leaves the list
	 * as it was.
	 */
	private void loadPresets() {
		if (device == null) {
			return;
		}
		cameraCommander.getPresetPointList(device.getHandlerId(), new ApiCallback() {

			@Override
			public void onResult(Object ret) {
				ResetPointList pointList = (ResetPointList) ret;
				if (pointList == null) {
					return;
				}
				// A count above zero with a missing or empty name array is treated as no presets.
				// presetNames then becomes an empty array rather than null, which keeps addPreset
				// usable.
				if (pointList.pointCnt > 0 && pointList.pointName != null && pointList.pointName.length > 0) {
					presetNames = pointList.pointName;
					updatePresetList(presetNames);
				} else {
					presetNames = new String[0];
					updatePresetList(presetNames);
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
	 * Rebuilds presetItems from raw names; for example, {"scene01", "TopMost", "scene02"} gives
	 * two entries. With no device bound nothing is added, and the grid shows emptyView while the
	 * adapter is empty.
	 */
	private void updatePresetList(String[] presetList) {
		if (presetList == null) {
			return;
		}
		presetItems.clear();
		for (String name : presetList) {
			// edge positions are not shown as presets
			boolean isSpecial = name.equals("TopMost") || name.equals("BottomMost") || name.equals("LeftMost") || name.equals("RightMost");
			if (!isSpecial) {
				if (device != null) {
					presetItems.add(new SnapshotEntry(name, device.getDeviceId()));
				}
			}
		}
		if (presetGrid != null) {
			if (presetAdapter != null) {
				presetAdapter.notifyDataSetChanged();
			}
			presetGrid.setEmptyView(emptyView);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbinder.unbind();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ib_preset_add: {

				addPreset();
				break;
			}
			case R.id.ib_preset_delete: {

				// With no presets there is nothing to delete, so the button neither changes state
				// nor toggles the adapter.
				if (presetItems.size() == 0) {
					return;
				}
				// The button's selected state mirrors the adapter's delete mode; both flip
				// together here and are reset together when the last preset is deleted.
				if (deleteButton.isSelected()) {
					deleteButton.setSelected(false);
					deleteButton.setBackgroundResource(R.drawable.a_sel_live_preset_delete);
				} else {
					deleteButton.setSelected(true);
					deleteButton.setBackgroundResource(R.drawable.a_sel_live_preset_delete_done);
				}
				if (presetAdapter != null) {
					presetAdapter.toggleDeleteMode();
				}
				break;
			}
		}
	}

	/**
	 * index comes from the adapter and must be valid in presetItems. The entry is captured before
	 * the call because the list is rebuilt in the callback, and its directory and name are still
	 * needed afterwards to locate the cached picture.
	 */
	private void deletePreset(final int index) {
		final SnapshotEntry entry = presetItems.get(index);
		final String presetName = entry.getFileName();
		boolean isSpecial = presetName.equals("TopMost") || presetName.equals("BottomMost") || presetName.equals("LeftMost") || presetName.equals("RightMost");

		if (isSpecial || device == null) {
			return;
		}
		cameraCommander.deletePresetPoint(device.getHandlerId(), presetName, new ApiCallback() {

			@Override
			public void onResult(Object ret) {
				ResetPointList pointList = (ResetPointList) ret;
				if (pointList == null || presetAdapter == null) {
					return;
				}
				// An empty list at this point means there is nothing to refresh or clean up.
				if (presetItems.size() <= 0) {
					return;
				}
				if (pointList.pointCnt > 0 && pointList.pointName != null && pointList.pointName.length > 0) {
					presetNames = pointList.pointName;
					updatePresetList(presetNames);
				} else {
					presetNames = new String[0];
					updatePresetList(presetNames);
				}
				// Removes the preset's saved picture, whose path is the preset picture folder plus
				// the name plus ".jpg"; for example, scene03.jpg for scene03.
				String picPath = FileUtil.getPresetPicDir(entry.getDirectory()) + File.separator + presetName + ".jpg";
				FileUtil.deleteRecursive(new File(picPath));

				// Deleting the last preset leaves delete mode and resets the button, because the
				// delete button ignores taps while the list is empty and could not be used to
				// leave it.
				if (presetItems.size() == 0) {
					presetAdapter.toggleDeleteMode();
					if (deleteButton != null) {
						deleteButton.setSelected(false);
						deleteButton.setBackgroundResource(R.drawable.a_sel_live_preset_delete);
					}
				}
			}

			@Override
			public void onResult(Object data, int errorCode) {
				ResetPointList resault = (ResetPointList) data;
				if (resault != null) {
					// Result 1 shows no message, 3 and 4 show their own messages, and any other
					// value or a null result shows the generic failure message.
					switch (resault.result) {
						case 1:
							break;
						case 3:
							ToastUtils.showToastRes(R.string.live_video_preset_point_on_start);
							break;
						case 4:
							ToastUtils.showToastRes(R.string.live_video_preset_point_in_cruise_map);
							break;
						default:
							ToastUtils.showToastRes(R.string.live_video_del_preset_point_fail);
							break;
					}
				} else {
					ToastUtils.showToastRes(R.string.live_video_del_preset_point_fail);
				}
				// Clears the selection on the entry that was to be deleted, so the grid redraws it
				// as before.
				if (presetAdapter != null) {
					presetItems.get(index).setSelected(false);
					presetAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onComplete() {}
		});
	}

	/**
	 * Picks the next name from the highest number found after a leading "scene". For example,
	 * {"scene03", "scene07", "home"} gives 7, so the new name is scene08. Nothing happens before
	 * presetNames is loaded.
	 */
	private void addPreset() {
		if (presetNames == null) {
			return;
		}
		if (addingPreset) {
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
		// Numbers below 10 get a leading zero: 1 becomes scene01, while 12 becomes scene12.
		final String presetName = "scene" + (maxIndex > 9 ? (maxIndex + "") : ("0" + maxIndex));
		addingPreset = true;
		cameraCommander.savePreset(device.getHandlerId(), presetName, new ApiCallback() {

			@Override
			public void onResult(Object ret) {
				addingPreset = false;
				// Only presetNames grows here; presetItems and the grid change when the camera
				// list is fetched again or addPresetItem is called.
				presetNames = Arrays.copyOf(presetNames, presetNames.length + 1);
				presetNames[presetNames.length - 1] = presetName;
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

	/**
	 * Adds a tile for a preset by name by handing it to the adapter with the device id. It does
	 * nothing for an empty name or once presetItems holds more than 12 entries.
	 */
	public void addPresetItem(String presetName) {

		if (presetItems.size() > 12) {
			return;
		}

		if (TextUtils.isEmpty(presetName)) {
			return;
		}

		if (presetAdapter != null && device != null) {
			presetAdapter.onPresetReached(presetName, device.getDeviceId());
		}

	}

}
