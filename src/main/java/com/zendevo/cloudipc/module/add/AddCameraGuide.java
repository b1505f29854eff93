/*
 * Shows an animated guide at the start of adding a camera. Its next button opens CaptureActivity
 * and its left button finishes the screen. create adds the activity to
 * AppGlobals.foregroundActivities and destroy removes it, so it is listed only between those two
 * calls.
 */
package com.zendevo.cloudipc.module.add;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.myipc.xpgguard.R;
import com.zxing.activity.CaptureActivity;

public class AddCameraGuide
	extends BaseSimpleActivity
{
	@BindView(R.id.iv_add_camera_guide_anim)
	ImageView iv_add_camera_guide_anim;
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void destroy () {
		AppGlobals.foregroundActivities.remove(this);
	}

	@Override
	public void create () {
		// The layout must be set before initViews binds views from it.
		setContentView(R.layout.add_camera_guide);
		initViews();
		AppGlobals.foregroundActivities.add(this);
	}

	private void initViews () {
		ButterKnife.bind(this);
		navigate_title.setText(R.string.add_camera_title);
		btn_navigate_right.setVisibility(View.GONE);

		// The drawable must be an animation list for the cast below, and it plays only once start
		// is called.
		iv_add_camera_guide_anim.setImageResource(R.drawable.add_camera_guide_anim);
		((AnimationDrawable) iv_add_camera_guide_anim.getDrawable()).start();
	}

	@OnClick (R.id.btn_add_camera_guide_next)
	public void showCamera () {
		openScanner();
	}

	@OnClick (R.id.btn_navigate_left)
	public void goBack () {

		finish();
	}

	/**
	 * 打开扫描页面
	 */
	private void openScanner () {
		ActivityUtil.startActivity(this, CaptureActivity.class, false);

	}

	@Override
	protected void onDestroy () {
		super.onDestroy();
	}
}
