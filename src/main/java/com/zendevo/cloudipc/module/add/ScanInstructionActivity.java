/*
 * Shows an animated scanning tutorial and forwards the device UID, Wi-Fi SSID, password and
 * encryption type it received to `ScanGenerateQRActivity` when the next button is pressed. The
 * left navigation button closes it. `create` adds the activity to
 * `AppGlobals.foregroundActivities` and `destroy` removes it.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

/**
 * 扫描教程界面
 *
 */
public class ScanInstructionActivity extends BaseActivity implements View.OnClickListener {
	
	private String deviceUid;
	
	private byte encryptType = -1;
	
	private String wifiSsid;
	
	private String wifiPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		AppGlobals.foregroundActivities.add(this);
		setContentView(R.layout.scan_instruction_activity);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		Intent intent = getIntent();
		deviceUid = intent.getStringExtra("add_device_uid");
		wifiSsid = intent.getStringExtra("add_wifi_ssid");
		wifiPwd = intent.getStringExtra("add_wifi_pwd");
		// A missing extra becomes 0, so the -1 initializer holds only until `initViews` runs.
		encryptType = intent.getByteExtra("add_wifi_encrypt_type", (byte) 0);
		
		((TextView) findViewById(R.id.navigate_title)).setText(R.string.scan_instructions);

        findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);
		
		//扫面动画
        ImageView imageView = findViewById(R.id.iv_scan_demo_anime);
        // The cast requires the layout's image drawable to be an `AnimationDrawable`; any other
        // drawable throws `ClassCastException` here.
        AnimationDrawable animation = (AnimationDrawable) imageView.getDrawable();
        animation.start();
        findViewById(R.id.btn_navigate_left).setOnClickListener(this);

        findViewById(R.id.btn_scan_instruction_next).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:  //退出
			finish();
			break;
		case R.id.btn_scan_instruction_next:   //下一步
			// This screen is not finished, so going back from the QR screen returns here with the
			// same values.
			Intent intent = new Intent(ScanInstructionActivity.this, ScanGenerateQRActivity.class);
			intent.putExtra("add_device_uid", deviceUid);
			intent.putExtra("add_wifi_ssid", wifiSsid);
			intent.putExtra("add_wifi_pwd", wifiPwd);
			intent.putExtra("add_wifi_encrypt_type", encryptType);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		AppGlobals.foregroundActivities.remove(this);
	}
}
