/*
 * First screen of the Bpi add flow. It shows the add-device title and a tip, and it is added to
 * AppGlobals.foregroundActivities in create() and removed in destroy(). The back button finishes
 * it with a slide-out animation, and the next button opens AddBpiStep2Activity through
 * ActivityUtil.
 */
package com.zendevo.cloudipc.module.add;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class AddBpiStep1Activity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void create() {
		setContentView(R.layout.activity_add_bpi_step1);
		// Binding fills mNavigateTitle, which setupTitle uses straight after.
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		setupTitle();

	}

	private void setupTitle() {
		mNavigateTitle.setText(R.string.tittle_add_device);
	}

	@Override
	@OnClick()
	public void onClick(View v) {
		switch (v.getId()) {
    	case R.id.btn_navigate_left:
        	ActivityUtil.finishActivity(this);
            overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
        	break;
		case R.id.btn_add_bpi_tip_next:
			ActivityUtil.startActivityWithTransition(this, AddBpiStep2Activity.class, false, true);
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
