/*
 * A screen that adds a camera or NVR by hand, in one of three ways chosen with a radio group: a
 * UID, a domain with a port, or an IP address with a port. A mode switch clears all inputs and
 * enables only those of the chosen mode, and touching an input checks its radio button. On
 * connect, the chosen mode's text is checked; the first failure marks an input with an error and
 * stops. Valid input opens AddNVRControl (through an application cache) or AddCameraControl
 * (through intent extras), depending on the device_type extra.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.userwidget.CommonEditInputVisible;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AddCameraManual extends BaseSimpleActivity
		implements View.OnClickListener, CommonEditInputVisible.EditExpandFuncListener {

	@BindView(R.id.rg_add_camera_manual)
	RadioGroup rg_add_camera_manual;
	@BindView(R.id.et_add_camera_manual_uid)
	CommonEditInputVisible et_add_camera_manual_uid;
	@BindView(R.id.et_add_camera_manual_ddns)
	CommonEditInputVisible et_add_camera_manual_ddns;
	@BindView(R.id.et_add_camera_manual_ddnsport)
	CommonEditInputVisible et_add_camera_manual_ddnsport;
	@BindView(R.id.et_add_camera_manual_ip)
	CommonEditInputVisible et_add_camera_manual_ip;
	@BindView(R.id.et_add_camera_manual_ipport)
	CommonEditInputVisible et_add_camera_manual_ipport;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.tv_add_camera_manaul_example)
	TextView tv_add_camera_manaul_example;
	@BindView(R.id.tv_add_camera_manaul_title)
	TextView tv_add_camera_manaul_title;
	@BindView(R.id.ll_add_camera_manaul_example)
	LinearLayout ll_add_camera_manaul_example;
	@BindView(R.id.btn_manual_conn)
	Button btn_manual_conn;
	/**
	 * Starts in UID mode. It must always hold one of the three radio ids for submitConnection and
	 * onFocusGained to do anything.
	 */
	private int selectedInputMode = R.id.rb_add_camera_manual_uid;
	/**
	 * Stays -1 when the intent has no device_type extra, so the screen then takes the camera path.
	 */
	private int deviceType = -1;
	/**
	 * Compared in onActivityResult; the parameter of the same name shadows it there.
	 */
	private final int requestCode = 100004;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		// The layout must be set before initViews binds, or the required lookups fail.
		setContentView(R.layout.add_camera_manual);
		initViews();
		// Paired with the removal in destroy.
		AppGlobals.foregroundActivities.add(this);
	}

	private void initViews() {
		ButterKnife.bind(this);
		navigate_title.setText(R.string.add_camera_manual_type);
		btn_navigate_right.setVisibility(View.GONE);

		// Runs before the radio listener is attached, so the starting UID mode is set up directly
		// and not through a check event.
		switchInputMode(selectedInputMode);
		deviceType = getIntent().getIntExtra("device_type", -1);
		if (deviceType == DeviceType.NVR.getValue()) {
			tv_add_camera_manaul_title.setText(R.string.add_nvr_following_way);
			// NVR mode changes the title and hides the extra UID hint view.
			findViewById(R.id.tv_uid_add_addition).setVisibility(View.GONE);
		}

		rg_add_camera_manual.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				// Fires for user taps and for the check() calls below. Either way, it wipes every
				// field through switchInputMode.
				switchInputMode(id);
			}
		});

		// Touching an input selects the matching radio button
		et_add_camera_manual_uid.setEditExpandFuncListener(this);
		// RadioGroup.check ignores the id that is already checked, so touching an input of the
		// current mode does not clear what was typed.
		et_add_camera_manual_uid.setEditActionDownListener(new CommonEditInputVisible.ActionDownListener() {
			@Override
			public void onActionDown() {
				rg_add_camera_manual.check(R.id.rb_add_camera_manual_uid);
			}
		});

		// The port inputs get no listeners, so touching them never changes the mode.
		et_add_camera_manual_ddns.setEditExpandFuncListener(this);
		et_add_camera_manual_ddns.setEditActionDownListener(new CommonEditInputVisible.ActionDownListener() {
			@Override
			public void onActionDown() {
				rg_add_camera_manual.check(R.id.rb_add_camera_manual_ddns);
			}
		});

		et_add_camera_manual_ip.setEditExpandFuncListener(this);
		et_add_camera_manual_ip.setEditActionDownListener(new CommonEditInputVisible.ActionDownListener() {
			@Override
			public void onActionDown() {
				rg_add_camera_manual.check(R.id.rb_add_camera_manual_ip);
			}
		});
	}


	/**
	 * Clears every field and disables everything before enabling only the chosen mode, so text
	 * from one mode never carries into another. Connect stays disabled until onTextChanged
	 * turns it on.
	 */
	private void switchInputMode(int id) {
		// Stored first so submitConnection and onFocusGained read the new mode.
		selectedInputMode = id;
		et_add_camera_manual_uid.setEnabled(false);
		et_add_camera_manual_uid.setText("");
		et_add_camera_manual_ddns.setEnabled(false);
		et_add_camera_manual_ddns.setText("http://");
		et_add_camera_manual_ddnsport.setEnabled(false);
		et_add_camera_manual_ddnsport.setText("");
		et_add_camera_manual_ip.setEnabled(false);
		et_add_camera_manual_ip.setText("http://");
		et_add_camera_manual_ipport.setEnabled(false);
		et_add_camera_manual_ipport.setText("");
		btn_manual_conn.setEnabled(false);

		switch (selectedInputMode) {
			case R.id.rb_add_camera_manual_uid:
				et_add_camera_manual_uid.setEnabled(true);
				et_add_camera_manual_uid.setFocusable(true);
				break;
			case R.id.rb_add_camera_manual_ddns:
				et_add_camera_manual_ddns.setEnabled(true);
				et_add_camera_manual_ddnsport.setEnabled(true);
				et_add_camera_manual_ddns.setFocusable(true);
				break;
			case R.id.rb_add_camera_manual_ip:
				et_add_camera_manual_ip.setEnabled(true);
				et_add_camera_manual_ipport.setEnabled(true);
				et_add_camera_manual_ip.setFocusable(true);
				break;
			// An unknown id leaves every input disabled.
			default:
				break;
		}
	}

	@Override
	@OnClick
	public void onClick(View view) {
		// Both bound click listeners route here, so the view id alone decides the action.
		switch (view.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_manual_conn:
				submitConnection();
				break;
		}
	}

	private void submitConnection() {
		// Filled only on the NVR path; the camera path uses the map alone.
		NvrDevice nvr = new NvrDevice();
		boolean flag = deviceType == DeviceType.NVR.getValue();
		Map<String, Serializable> map = new HashMap<String, Serializable>();
		String httpPrefix = "http://";
		switch (selectedInputMode) {
			case R.id.rb_add_camera_manual_ddns:
				String domain = et_add_camera_manual_ddns.getText();
				if (domain.contains(httpPrefix))
					domain = domain.replace(httpPrefix, "");
				if (!isNotEmpty(domain)) {
					et_add_camera_manual_ddns.setInputErrorEditStyle(R.string.add_camera_manual_ddns_error);
					return;
				}
				if (!isValidPort(et_add_camera_manual_ddnsport.getText())) {
					// Port errors in this mode are reported through the domain input's error
					// style.
					et_add_camera_manual_ddns.setInputErrorEditStyle(R.string.add_camera_manual_port_error);
					return;
				}
				map.put("add_device_ddns", domain);
				// This parse cannot throw, because isValidPort has just parsed the same text.
				map.put("add_device_ddnsport", Integer.parseInt(et_add_camera_manual_ddnsport.getText()));
				// Each branch uses one number for both add_device_type and the NVR mode: 7 for
				// domain, 5 for UID, 6 for IP.
				map.put("add_device_type", 7);
				if (flag) {
					nvr.setDomain(domain);
					nvr.setHttpPort(Integer.parseInt(et_add_camera_manual_ddnsport.getText()));
					nvr.setMode(7);
				}
				break;
			case R.id.rb_add_camera_manual_uid:
				// The UID must be 20 or more ASCII letters or digits.
				if (!isValidUid(et_add_camera_manual_uid.getText())) {
					et_add_camera_manual_uid.setInputErrorEditStyle(R.string.add_camera_manual_uid_error);
					return;
				}
				map.put("add_device_uid", et_add_camera_manual_uid.getText());
				map.put("add_device_type", 5);
				if (flag) {
					nvr.setUid(et_add_camera_manual_uid.getText());
					nvr.setMode(5);
				}
				break;
			case R.id.rb_add_camera_manual_ip:
				String ip = et_add_camera_manual_ip.getText();
				if (ip.contains(httpPrefix)) ip = ip.replace(httpPrefix, "");
				if (!isValidIp(ip)) {
					et_add_camera_manual_ip.setInputErrorEditStyle(R.string.add_camera_manual_ip_error);
					return;
				}
				if (!isValidPort(et_add_camera_manual_ipport.getText())) {
					et_add_camera_manual_ip.setInputErrorEditStyle(R.string.add_camera_manual_port_error);
					return;
				}
				map.put("add_device_ip", ip);
				map.put("add_device_ipport", Integer.parseInt(et_add_camera_manual_ipport.getText()));
				map.put("add_device_type", 6);
				if (flag) {
					nvr.setIpAddress(ip);
					nvr.setIpPort(Integer.parseInt(et_add_camera_manual_ipport.getText()));
					nvr.setMode(6);
				}
				break;
		}

		// If no case matched, the map and nvr stay empty and navigation still happens.
		if (flag) {
			ZendevoApplication.getInstance().getCache("add_nvr_type_method_info");
			// On the NVR path the details leave this screen only through this cache entry; no
			// extras are passed.
			ZendevoApplication.getInstance().putCache("add_nvr_type_method_info", nvr);
			ActivityUtil.startActivity(this, AddNVRControl.class, false);
		} else {
			ActivityUtil.startActivityWithExtras(this, AddCameraControl.class, false, map);
		}
	}

	private boolean isValidUid(String uid) {
		if (TextUtils.isEmpty(uid))
			return false;
		// matches needs the whole string to fit, e.g. 19 letters and digits fail, 20 pass, and any
		// space or dash fails.
		String uidPattern = "[a-zA-Z0-9]{20,}";
		return uid.matches(uidPattern);
	}

	private boolean isNotEmpty(String text) {
		return !TextUtils.isEmpty(text);
	}

	// Dotted IPv4 address, each part 0-255
	private boolean isValidIp(String ip) {
		if (TextUtils.isEmpty(ip))
			return false;
		String ipPattern = "((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d))))";
		return ip.matches(ipPattern);
	}

	/**
	 * Empty or non-numeric text fails, and so do numbers below 1 or above 65535. Catching the parse exception
	 * turns bad text into false.
	 */
	private boolean isValidPort(String port) {
		if (TextUtils.isEmpty(port))
			return false;
		// Integer.parseInt accepts leading zeros, so "080" passes as 80. "65536" fails the range
		// check, and " 80" throws and returns false.
		try {
			int value = Integer.parseInt(port);
			return value > 0 && value <= 65535;
		} catch (Exception e) {
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		AppGlobals.foregroundActivities.remove(this);
	}

	@Override
	public void onFocusLost(String text) {
	}

	@Override
	public void onFocusGained() {
		// This class only ever makes the example box visible, and then fills it with the format
		// and example text for the current mode.
		switch (selectedInputMode) {
			case R.id.rb_add_camera_manual_uid:
				ll_add_camera_manaul_example.setVisibility(View.VISIBLE);
				tv_add_camera_manaul_title.setText(R.string.add_camera_manual_uid_format);
				tv_add_camera_manaul_example.setText(R.string.add_camera_input_camera_example_uid);
				break;
			case R.id.rb_add_camera_manual_ddns:
				ll_add_camera_manaul_example.setVisibility(View.VISIBLE);
				tv_add_camera_manaul_title.setText(R.string.add_camera_manual_ddns_format);
				tv_add_camera_manaul_example.setText(R.string.add_camera_input_camera_example_ddns);
				break;
			case R.id.rb_add_camera_manual_ip:
				ll_add_camera_manaul_example.setVisibility(View.VISIBLE);
				tv_add_camera_manaul_title.setText(R.string.add_camera_manual_ip_format);
				tv_add_camera_manaul_example.setText(R.string.add_camera_input_camera_example_ip);
				break;
		}
	}

	@Override
	public void onTextChanged(boolean enabled) {
		// Connect is disabled by switchInputMode and enabled again only through this callback from
		// the inputs.
		if (btn_manual_conn != null) {
			btn_manual_conn.setEnabled(enabled);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for request code 100004 closes this screen, and it passes OK on to the
		// caller.
		if (resultCode == RESULT_OK && requestCode == this.requestCode) {
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
