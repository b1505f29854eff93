package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

/**
 * Opened from a system message about a device's cloud recording: names the device and leads to
 * the cloud plans of that camera. A device no longer in the list gets a tip instead.
 */
public class PurchaseCloudRecording extends BaseActivity implements View.OnClickListener {

	private IpcCamera camera;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.purchase_cloud_recording);
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.purchase_cloud_recording_title);
		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_purchase_buy).setOnClickListener(this);

		String mac = getIntent().getStringExtra("system_devmac");
		String name = getIntent().getStringExtra("system_devname");
		if (!TextUtils.isEmpty(mac)) {
			for (IpcCamera ipc : AppGlobals.cameraList) {
				if (mac.equalsIgnoreCase(ipc.getDeviceId())) {
					camera = ipc;
					name = ipc.getName();
					break;
				}
			}
		}
		((TextView) findViewById(R.id.tv_purchase_device)).setText(TextUtils.isEmpty(name) ? mac : name);
		findViewById(R.id.btn_purchase_buy).setVisibility(camera != null ? View.VISIBLE : View.GONE);
		findViewById(R.id.tv_purchase_no_device).setVisibility(camera != null ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_purchase_buy:
				ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
				ActivityUtil.startActivity(this, CloudServiceProductH5Activity.class, false);
				break;
			default:
				break;
		}
	}

	@Override
	public void destroy() {
	}
}
