/*
 * Shows the add-device menu and sends each choice to the screen that starts that kind of setup.
 * create inflates the layout, binds views, installs per-item listeners in initViews and registers
 * the activity in AppGlobals.foregroundActivities, which destroy undoes. The camera choice opens
 * AddCameraGuide and mAddBpi opens AddBpiStep1Activity. The base-station and NVR choices open the
 * same AddBaseStationNoteActivity and differ only by an extra. Two further rows open tutorial
 * videos through onClick.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.userwidget.AddDeviceChoiceItem;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;

public class AddDeviceChoiceActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.add_camera)
	AddDeviceChoiceItem mAddCamera;
	@BindView(R.id.add_bpikit)
	AddDeviceChoiceItem mAddBpikit;
	@BindView(R.id.add_bpi)
	AddDeviceChoiceItem mAddBpi;
	@BindView(R.id.add_nvr)
	AddDeviceChoiceItem mAddNvr;
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_add_device_choice);
		ButterKnife.bind(this);
		initViews();
		AppGlobals.foregroundActivities.add(this);
	}

	private void initViews() {
		ButterKnife.bind(this);
		mNavigateTitle.setText(R.string.tittle_add_device);
		// The title-bar back button only closes this screen.
		mBtnNavigateLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mAddCamera.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
			@Override
			public void onItemClick() {
				ActivityUtil.startActivity(AddDeviceChoiceActivity.this,
						AddCameraGuide.class, false);
			}
		});
		mAddBpikit.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
			@Override
			public void onItemClick() {
				// Both this branch and the NVR branch below launch the same activity with the same
				// flags, so this extra value is the only thing that separates the two choices.
				HashMap<String, Serializable> map = new HashMap<>(1);
				map.put("add_device_choise", "add_device_choise_basestation");
				ActivityUtil.startActivityWithExtrasAndTransition(AddDeviceChoiceActivity.this,
						AddBaseStationNoteActivity.class, false, map, true);
			}
		});

		mAddBpi.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
			@Override
			public void onItemClick() {
				ActivityUtil.startActivity(AddDeviceChoiceActivity.this,
						AddBpiStep1Activity.class, false);

			}
		});

		mAddNvr.setOnItemClickListener(new AddDeviceChoiceItem.OnItemClickListener() {
			@Override
			public void onItemClick() {
				HashMap<String, Serializable> map = new HashMap<>(1);
				map.put("add_device_choise", "add_device_choise_nvr");
				ActivityUtil.startActivityWithExtrasAndTransition(AddDeviceChoiceActivity.this,
						AddBaseStationNoteActivity.class, false, map, true);
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		// Removal happens only if this instance is currently registered.
		if (AppGlobals.foregroundActivities
				.contains(AddDeviceChoiceActivity.this)) {
			AppGlobals.foregroundActivities.remove(this);
		}
	}

	/**
	 * The generated binder also wires both rows and forwards their debounced clicks here. Any
	 * other view id falls through the switch and does nothing.
	 */
	@OnClick({ R.id.rl_add_bpi_item, R.id.rl_add_ipc_item })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_add_ipc_item:
			ActivityUtil.startActivity(this, AddIpcVideoActivity.class, false);
			break;
		case R.id.rl_add_bpi_item:
			ActivityUtil.startActivity(this, AddBpiVideoActivity.class, false);
			break;
		}
	}
}
