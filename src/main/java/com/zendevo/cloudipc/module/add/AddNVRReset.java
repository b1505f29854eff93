/*
 * Shows the NVR reset instructions with the right title-bar button hidden, and both the back
 * button and the reset button just close the screen. The activity registers itself in
 * AppGlobals.foregroundActivities in create and removes itself in destroy.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.myipc.xpgguard.R;

public class AddNVRReset extends BaseSimpleActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.add_nvr_reset);
		AppGlobals.foregroundActivities.add(this);
		initViews();
	}

	@Override
	public void destroy() {
		AppGlobals.foregroundActivities.remove(this);
	}

	/**
	 * Views are looked up directly with findViewById, and this activity is the click listener for
	 * both buttons.
	 */
	private void initViews() {
		((TextView) this.findViewById(R.id.navigate_title))
				.setText(R.string.adding_reset_nvr);
		findViewById(R.id.btn_navigate_right).setVisibility(View.GONE);

		findViewById(R.id.btn_navigate_left).setOnClickListener(this);
		findViewById(R.id.btn_add_camera_reset).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add_camera_reset:
		case R.id.btn_navigate_left:
			finish();
			break;
		}
	}
}
