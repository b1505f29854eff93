/*
 * Shows a numbered list of setup steps for adding a device, chosen by the "add_device_choise"
 * intent extra: base station or NVR. The next button opens the QR capture screen for that kind of
 * device. create() sets the layout, binds the views, adds the activity to
 * AppGlobals.foregroundActivities and fills in the steps, and destroy() removes the activity from
 * that set. When the capture screen returns with this activity's request code, this screen
 * finishes.
 */
package com.zendevo.cloudipc.module.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.entity.CaptureType;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;
import com.zxing.activity.BaseStationCaptureActivity;
import com.zxing.activity.CaptureActivity;

public class AddBaseStationNoteActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.tv_add_step_one)
	TextView tv_add_step_one;
	@BindView(R.id.tv_add_step_two)
	TextView tv_add_step_two;
	@BindView(R.id.tv_add_step_three)
	TextView tv_add_step_three;
	@BindView(R.id.tv_add_step_four)
	TextView tv_add_step_four;
	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.btn_add_station_next)
	Button mBtnAddStationNext;
	@BindView(R.id.btn_navigate_left)
	RelativeLayout mBtnNavigateLeft;

	/**
	 * Filled from the intent in setupSteps and read again in onClick. The extra must be present,
	 * since a null value would throw NullPointerException at the first equals call.
	 */
	private String addChoice = "";
	/**
	 * One code is used for both capture screens and is matched in onActivityResult.
	 */
	private int requestCode = 100001;
	@BindView(R.id.iv_device_note_power_pic)
	ImageView iv_device_note_power_pic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_add_device_note);
		// Binding must come before setupSteps, which writes to the bound views.
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		setupSteps();
	}
	
	private void setupSteps(){
        mNavigateTitle.setText(R.string.tittle_add_device);
		Intent intent = getIntent();
		addChoice = intent.getStringExtra("add_device_choise");
		// A base station shows four steps and its power picture. An NVR shows three steps and
		// hides the fourth. Any other value leaves the layout's default text.
		if (addChoice.equals("add_device_choise_basestation")) {
			tv_add_step_one.setText(R.string.add_station_note_1);
			tv_add_step_two.setText(R.string.add_station_note_2);
			tv_add_step_three.setText(R.string.add_station_note_3);
			tv_add_step_four.setText(R.string.add_station_note_4);
			iv_device_note_power_pic.setBackgroundResource(R.drawable.add_devices_power_on);
		} else if (addChoice.equals("add_device_choise_nvr")) {
			tv_add_step_one.setText(R.string.add_nvr_note_1);
			tv_add_step_two.setText(R.string.add_nvr_note_2);
			tv_add_step_three.setText(R.string.add_nvr_note_3);
			iv_device_note_power_pic.setBackgroundResource(R.drawable.add_nvr_power_on);
			tv_add_step_four.setVisibility(View.GONE);
		}
	}
	


	@Override
	@OnClick()
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.btn_navigate_left:
        	ActivityUtil.finishActivity(this);
            // Plays a slide-out animation for the finish that was just requested.
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        	break;
		case R.id.btn_add_station_next:
			if (addChoice.equals("add_device_choise_basestation")) {
				Intent intent = new Intent(AddBaseStationNoteActivity.this, BaseStationCaptureActivity.class);
				// The capture type is passed as an enum ordinal, so the capture screen must read
				// it back with the same CaptureType order.
				intent.putExtra("capture_type", CaptureType.CAPTURE_BASESTATION_UID.ordinal());
	            startActivityForResult(intent, requestCode);
	        } else if (addChoice.equals("add_device_choise_nvr")) {
	        	Intent intent = new Intent(AddBaseStationNoteActivity.this, CaptureActivity.class);
				intent.putExtra("capture_type", CaptureType.CAPTURE_NVR_UID.ordinal());
	            startActivityForResult(intent, requestCode);
	        }
			
			break;
		}
	}
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code ends this screen. For example, backing out of the scanner returns a
        // cancelled result, and this activity still finishes.
        if (requestCode == this.requestCode) {//如果请求码一致
        	finish();
        } 
        super.onActivityResult(requestCode, resultCode, data);
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void destroy() {
		// Pairs with the add in create, so the global set drops this screen.
		AppGlobals.foregroundActivities.remove(this);
	}
}
