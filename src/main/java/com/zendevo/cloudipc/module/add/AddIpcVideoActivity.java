/*
 * Plays a bundled setup video in a loop while the screen is visible, and a tap on the video
 * toggles pause and play. initVideo sizes the player and sets its source once. onResume starts
 * playback, onStop pauses and stops it, and destroy repeats the stop and clears the drawing cache.
 */
package com.zendevo.cloudipc.module.add;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.base.BaseSimpleActivity;
import com.zendevo.cloudipc.common.userwidget.DeviceUtils;
import com.myipc.xpgguard.R;

/**
 * 添加IPC时的教程视频
 * 
 */
public class AddIpcVideoActivity extends BaseSimpleActivity implements
		View.OnClickListener {

	@BindView(R.id.navigate_title)
	TextView mNavigateTitle;
	@BindView(R.id.vv_add_ipc)
	VideoView mVvAddIpc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void create() {
		setContentView(R.layout.activity_add_ipc_video);
		ButterKnife.bind(this);
		initVideo();
	}

	private void initVideo() {
		mNavigateTitle.setText(getString(R.string.tittle_add_device));
		int windowsWidth = DeviceUtils.getScreenSize(this)[0];
		// Height is 9/16 of the screen width using integer division. For example, a 1080-pixel
		// width gives 9720 / 16 = 607. The full-width 16:9 box is centred in its parent.
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, windowsWidth * 9 / 16);
		l.addRule(RelativeLayout.CENTER_IN_PARENT);
		mVvAddIpc.setLayoutParams(l);
		// Loop the video
		mVvAddIpc.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mVvAddIpc.start();
					}
				});
		// An android.resource URI built from the package name and the raw resource id lets the
		// VideoView play the file packaged inside the app.
		String url = "android.resource://" + this.getPackageName() + "/"
				+ R.raw.add_camera_open_video;

		mVvAddIpc.setVideoURI(Uri.parse(url));

	}

	@Override
	protected void onResume() {
		super.onResume();
		mVvAddIpc.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mVvAddIpc.pause();
		mVvAddIpc.stopPlayback();
	}

	@OnClick({ R.id.btn_navigate_left, R.id.rl_add_ipc_video })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left:
			finish();
			break;
		case R.id.rl_add_ipc_video:
			// Toggles based on the player's current state, so a tap while paused resumes playback.
			if (mVvAddIpc.isPlaying()) {
				mVvAddIpc.pause();
			} else {
				mVvAddIpc.start();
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
		mVvAddIpc.pause();
		mVvAddIpc.stopPlayback();
		mVvAddIpc.destroyDrawingCache();
	}
}
