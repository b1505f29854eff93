/*
 * Account settings hub. It shows the stored account and queues a GetAccountInfoEntity request when
 * any of the phone number, verify code, account type or auth code is missing. Its rows open the
 * name, password, legal, family and delete-confirm screens. onResume writes the account into the
 * email view again, so a changed account shows on return. create and destroy add and remove the
 * activity in AppGlobals.foregroundActivities.
 */
package com.zendevo.cloudipc.module.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.module.family.MyFamilyActivity;
import com.zendevo.cloudipc.request.GetAccountInfoEntity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;

public class ModifyAccountInfoActivity extends BaseActivity implements
		View.OnClickListener {
	@BindView(R.id.tv_account_email)
	TextView tv_account_email;
	@BindView(R.id.rl_my_family)
	RelativeLayout rl_my_family;
	@BindView(R.id.tv_delete_account)
	TextView tv_delete_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.modify_account_info);
		ButterKnife.bind(this);
		AppGlobals.foregroundActivities.add(this);
		setupViews();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.navigate_title);
		tv_title.setText(R.string.modify_account_zendevo_account);
		refreshEmail();

		AppSettings appSettings = AppSettings.getInstance();

		// A null or empty account leaves whatever text the layout gave the view.
		if (!TextUtils.isEmpty(appSettings.getAccount())) {
			tv_account_email.setText(appSettings.getAccount());
		}

		// Fetch the account info when any part of it is still missing
		if (TextUtils.isEmpty(appSettings.getPhoneNumber())
				|| TextUtils.isEmpty(appSettings.getVerifyCode())||
				appSettings.getAccountType() == 0 || TextUtils.isEmpty(appSettings.getAuthCode())) {
			// An account type of 0 also counts as missing and triggers this fetch.
			GetAccountInfoEntity request = new GetAccountInfoEntity();
			// With null as the listener, this screen gets no callback, and nothing here updates
			// the views from the reply.
			RequestManager.getInstance().add(
					RequestManager.newRequest(null, request).build());
		}
	}


	private void refreshEmail() {
		AppSettings appSettings = AppSettings.getInstance();

		if (!TextUtils.isEmpty(appSettings.getAccount())) {
			tv_account_email.setText(appSettings.getAccount());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after the first create, so on first start the email is written
		// by setupViews and again here.
		refreshEmail();
	}

	@Override
	@OnClick({R.id.rl_my_family,
			R.id.tv_delete_account,
			R.id.btn_navigate_left,
			R.id.ly_modify_account,
			R.id.ly_change_password,
			R.id.ly_legal
	})
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.ly_modify_account:
			/* 跳转至 修改账户名称页面 */
			ActivityUtil.startActivity(ModifyAccountInfoActivity.this,
					ModifyAccountNameActivity.class, false);
			break;
		case R.id.ly_change_password:
			/* 跳转至 修改密码页面 */
			ActivityUtil.startActivity(ModifyAccountInfoActivity.this,
					ModifyAccountPasswordActivity.class, false);
			break;
		case R.id.ly_legal:
			/* 跳转至 法律声明页面 */
			ActivityUtil.startActivity(ModifyAccountInfoActivity.this, LegalActivity.class, false);
			break;
		case R.id.rl_my_family:
			/* 家庭成员管理 */
			ActivityUtil.startActivity(this, MyFamilyActivity.class, false);
			break;
		case R.id.tv_delete_account:
			/* 跳转至 删除账户页面 */
			ActivityUtil.startActivity(ModifyAccountInfoActivity.this, DeleteAccountConfirmActivity.class, false);
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void destroy() {
		// Removal is guarded by contains and pairs with the add in create.
		if(AppGlobals.foregroundActivities.contains(this))
		AppGlobals.foregroundActivities.remove(this);
	}
}
