/*
 * Warning screen shown before an account is deleted. Continue opens DeleteAccountActivity with a
 * transition. Cancel and the back button both close this screen. create and destroy add and remove
 * the activity in AppGlobals.foregroundActivities.
 */
package com.zendevo.cloudipc.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class DeleteAccountConfirmActivity extends BaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_delete_account_confirm);
		// The binding here only sets click listeners; this activity has no bound fields.
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		setupTitle();
	}

	private void setupTitle() {
		TextView tv_title = (TextView) findViewById(R.id.navigate_title);
		tv_title.setText(R.string.delete_account);
	}

	@Override
	@OnClick({R.id.btn_delete_account_continue, R.id.btn_delete_account_cancel, R.id.btn_navigate_left})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.btn_delete_account_continue:
			/* 跳转至 删除账号页面 */
			ActivityUtil.startActivityWithTransition(this, DeleteAccountActivity.class, false, true);
			break;
		// Cancel does the same as the back button.
		case R.id.btn_delete_account_cancel:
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
