/*
 * Shows a static screen listing the cameras that the cloud plan supports, with a button that opens
 * the store in ThirdWebActivity. create inflates the layout, binds the views through ButterKnife,
 * adds the activity to AppGlobals.foregroundActivities if it isn't already there and sets the
 * title. destroy removes that entry again.
 */
package com.zendevo.cloudipc.module.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: Cloud service plan supported cameras.
 */
public class CloudServiceSupportCamActivity extends BaseActivity
{
	
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	
	@BindView(R.id.btn_shop_now)
	Button btn_shop_now;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void create() {
		setContentView(R.layout.cloud_service_support_cam);
		// Has to follow setContentView, because binding looks the views up in the inflated layout.
		ButterKnife.bind(this);
		if(!AppGlobals.foregroundActivities.contains(this)){
			AppGlobals.foregroundActivities.add(this);
		}
		refreshTitle();
	}
	
	private void refreshTitle()
	{
		navigate_title.setText(R.string.cloud_service_detail_title);
		// The right navigation button is hidden because this screen uses only the left one.
		btn_navigate_right.setVisibility(View.GONE);
		
	}

	@OnClick
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_navigate_left:
				finish();
				break;
			case R.id.btn_shop_now:
				// When getMallUrl returns null or empty the button does nothing; otherwise the URL
				// goes to ThirdWebActivity as the redirectUrl extra.
				String mallUrl = CommonUtils.getMallUrl();
				if(!TextUtils.isEmpty(mallUrl)){
					Map<String,Serializable> arguments = new HashMap<String,Serializable>();
					arguments.put("redirectUrl", mallUrl);
					ActivityUtil.startActivityWithExtras(this, ThirdWebActivity.class,false,arguments);
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void destroy() {
		if(AppGlobals.foregroundActivities.contains(this)){
			AppGlobals.foregroundActivities.remove(this);
		}
	}
}
