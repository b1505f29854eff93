/*
 * Lists the legal documents. Each row opens ThirdWebActivity with a protocol URL and a title.
 * Outside the com region, the recurring-package and mail-subscription rows are hidden. Unlike the
 * other account screens, it does not register in AppGlobals.foregroundActivities, and its destroy
 * does nothing.
 */
package com.zendevo.cloudipc.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.module.pay.ThirdWebActivity;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

/**
 * 法律声明
 */
public class LegalActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.rl_recurring_protocol_tittle)
	RelativeLayout rl_recurring_protocol;
	@BindView(R.id.rl_mail_subs_tittle)
	RelativeLayout rl_mail_subs_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_legal_guild);
		ButterKnife.bind(this);
		setupViews();
	}

	private void setupViews() {
		TextView tv_title = (TextView) findViewById(R.id.navigate_title);
		tv_title.setText(R.string.modify_account_legal);

		// GONE removes the two rows from layout, not just from sight, and a gone row cannot be
		// tapped, so their onClick branches only run in the com region.
		if(!CommonUtils.isComRegion()) {
			rl_mail_subs_desc.setVisibility(View.GONE);
			rl_recurring_protocol.setVisibility(View.GONE);
		}
	}

	@Override
	@OnClick({R.id.rl_recurring_protocol_tittle,
			R.id.rl_mail_subs_tittle,
			R.id.rl_terms_of_service_tittle,
			R.id.btn_navigate_left,
			R.id.rl_privacy_notices_tittle
	})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.rl_terms_of_service_tittle:
			/* 用户注册协议 */
			openWebPage(CommonUtils.isComRegion()? ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=register&oemCode=6157&lang=" + CommonUtils.getLanguageCode() :
					ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=register&oemCode=6157&lang=" + CommonUtils.getLanguageCode(),
					getString(R.string.terms_of_service_tittle));

			break;
		case R.id.rl_privacy_notices_tittle:
			/* 隐私权政策 */
			openWebPage(CommonUtils.isComRegion()? ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=privacy&oemCode=6157&lang=" + CommonUtils.getLanguageCode() :
					ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=privacy&oemCode=6157&lang=" + CommonUtils.getLanguageCode(),
			getString(R.string.privacy_notices_tittle));

			break;
		case R.id.rl_recurring_protocol_tittle:
			// Same URL shape with type=monthlyPackage.
			openWebPage(CommonUtils.isComRegion()? ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=monthlyPackage&oemCode=6157&lang=" + CommonUtils.getLanguageCode() :
							ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=monthlyPackage&oemCode=6157&lang=" + CommonUtils.getLanguageCode(),
					getString(R.string.recurring_protocol_tittle));
			break;
		case R.id.rl_mail_subs_tittle:
			// Same URL shape with type=mailSubscribe.
			openWebPage(CommonUtils.isComRegion()? ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=mailSubscribe&oemCode=6157&lang=" + CommonUtils.getLanguageCode() :
					ApiUrls.baseUrl + ":" + ApiUrls.httpsPort + "/mobile/ivy_protocol?type=mailSubscribe&oemCode=6157&lang=" + CommonUtils.getLanguageCode(),
					getString(R.string.mail_subs_tittle));

			break;
		}

	}

	/**
	 * The extras go under the literal keys "redirectUrl" and "extar_third_web_tittle", spelled as
	 * they stand, and the receiving activity must read the same keys.
	 */
	private void openWebPage(String redirectUrl, String extar_third_web_tittle) {
		Intent intent = new Intent();
		intent.setClass(this, ThirdWebActivity.class);
		intent.putExtra("redirectUrl", redirectUrl);
		intent.putExtra("extar_third_web_tittle", extar_third_web_tittle);
		startActivity(intent);
	}

	/**
	 * Empty because create registered nothing that needs undoing.
	 */
	@Override
	public void destroy() {

	}
}
