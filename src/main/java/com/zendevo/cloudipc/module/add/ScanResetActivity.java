/*
 * Shows the camera reset instructions. ButterKnife fills the title and next-button fields, and the
 * next and left navigation buttons both just finish the activity. The activity is listed in
 * `AppGlobals.foregroundActivities` from `create` until `destroy`.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.myipc.xpgguard.R;

/**
 * 扫描复位界面
 *
 */
public class ScanResetActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.navigate_title)
	TextView navigate_title;
    @BindView(R.id.btn_scan_reset_next)
	Button btn_scan_reset_next;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.scan_reset_activity);
		AppGlobals.foregroundActivities.add(this);
		initViews();
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// Must follow `setContentView`, since the views are looked up in the inflated layout, and
		// precede any use of `navigate_title`.
		ButterKnife.bind(this);
		navigate_title.setText(R.string.add_camera_ipc_reset);
	}
	
	@OnClick()
	@Override
	public void onClick(View v) {
		// The two cases share one `finish`, so next and back leave the screen the same way.
		switch (v.getId()) {
		case R.id.btn_navigate_left:  //退出
		case R.id.btn_scan_reset_next:  //下一步
			finish();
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
