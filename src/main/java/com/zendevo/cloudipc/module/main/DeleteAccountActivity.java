/*
 * Final step of account deletion. It shows a message built from the stored account and, on
 * confirm, queues a SendCodeEmailRequest for that account through RequestManager. A progress
 * indicator covers the request. Success logs out and restarts the app; failure hides the progress
 * and shows a network-error tip. create adds the activity to AppGlobals.foregroundActivities and
 * destroy removes it, so the two must stay paired.
 */
package com.zendevo.cloudipc.module.main;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.request.SendCodeEmailRequest;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

public class DeleteAccountActivity extends BaseActivity implements
		View.OnClickListener {

	@BindView(R.id.tv_delete_account_confirm1)
	TextView tv_delete_account_confirm1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_delete_account);
		// bind has to follow setContentView because the views are looked up in the content just
		// set, and setupContent then uses the bound tv_delete_account_confirm1.
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		setupContent();
	}

	private void setupContent() {
		TextView tv_title = (TextView) findViewById(R.id.navigate_title);
		tv_title.setText(R.string.delete_account);

		String tvDeleteAccountConfirm1 = getString(R.string.delete_account_send_email_tip1);
		String over = getString(R.string.over_point);
		tvDeleteAccountConfirm1 += " "+ AppSettings.getInstance().getAccount()
				+ over;
		tv_delete_account_confirm1.setText(tvDeleteAccountConfirm1);
	}

	@Override
	@OnClick({R.id.btn_delete_account_confirm, R.id.btn_navigate_left})
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.btn_delete_account_confirm:
				// Both listener callbacks call hideProgress(0), so the indicator shown here is
				// cleared whichever way the request ends.
				showProgress();
				SendCodeEmailRequest request = new SendCodeEmailRequest(
						AppSettings.getInstance().getAccount());
				ResponseListener listener = new ResponseListener() {
					@Override
					public void onResponseSucceed(Response2 response, Object data) {
						hideProgress(0);
						// Deletion requested: sign out of the account
						CommonUtils.logoutAndRestart(DeleteAccountActivity.this, false);
					}

					@Override
					public void onResponseFailed(Response2 response, int errorCode, String errorMessage) {
						hideProgress(0);
						// When popwindow is null, a failure only hides the progress and shows no
						// tip.
						if (popwindow != null)
							popwindow.showTip(ly_include, R.string.network_error);
					}
				};

				// add only queues the request; the outcome arrives later through listener, not as
				// a return value.
				RequestManager.getInstance().add(
						RequestManager.newRequest(listener, request).build());
				break;
			case R.id.btn_navigate_left:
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
		// Undoes the add made in create.
		AppGlobals.foregroundActivities.remove(this);
	}
}
