/*
 * A snapshot thumbnail is shown in a strip in one of two modes chosen by show: a large mode with
 * tip text and a share button that slides in, stays 5 s and slides out, and a small thumbnail-only
 * mode that appears at once and hides after 4 s. A Handler carries both timers as messages 99
 * (animated exit) and 98 (instant hide), and show, showWithAnimation and dismiss remove pending
 * ones before acting. Tapping the thumbnail opens RollActivity, first caching the current camera
 * unless cameraSet was passed as true; the share button hands the stored imagePath to
 * CommonUtils.shareImage.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.File;

public class SnapLiveVideoView extends LinearLayout {
	private Context context;
	private View rootView;
	private View snapView;// 该View用来装构成快照分享的视图
	private View snapFrame;// 快照图片加边框的布局
	private ImageView snapImage;
	private Button shareButton;
	private TextView tipText;
	/**
	 * Set only by show, and only after the file check passes, so sharing uses the last path that
	 * existed when show checked it.
	 */
	private String imagePath;
	/**
	 * 点击快照小图后，要跳转到滚屏界面，该变量为false时记录当前播放的设备对象
	 */
	private boolean cameraSet;
	private final int initialState = 1;
	/**
	 * Pixels, not scaled by density: TranslateAnimation with plain float arguments takes absolute
	 * values, so the strip moves 100 px on any screen.
	 */
	private int slideDistance = 100;// 滑动动画的偏移量
	/**
	 * Turns the dp sizes in show into pixels; at density 2.0, 50 dp becomes 100 px.
	 */
	private float density;// 密度

	public SnapLiveVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	public SnapLiveVideoView(Context context) {
		super(context);
		init(context);

	}

	void init(Context context) {
		this.context = context;
		density = getResources().getDisplayMetrics().density;

		// With attachToRoot true, inflate returns this view itself, so the 0.8 alpha below applies
		// to the whole widget.
		rootView = LayoutInflater.from(context).inflate(
				R.layout.live_video_snap_pop, this, true);
		snapView = findViewById(R.id.view_snap);
		snapFrame = findViewById(R.id.ly_snap_view);
		snapImage = (ImageView) findViewById(R.id.iv_snap_bitmap);
		shareButton = (Button) findViewById(R.id.btn_snap_share);
		tipText = (TextView) findViewById(R.id.tv_snap_tip);
		rootView.setAlpha(0.8f);
		shareButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.shareImage(context, imagePath);
			}
		});
		snapFrame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The value cached under global_current_camera is copied to rollFileCameraKey for
				// RollActivity only when the caller passed cameraSet as false.
				if (!cameraSet) {
					DeviceBase d = (DeviceBase) ZendevoApplication.getInstance()
							.takeCache("global_current_camera",
									false);
					ZendevoApplication.getInstance().putCache(
							AppConstants.rollFileCameraKey, d);
				}
				Intent intent = new Intent(context, RollActivity.class);
				// Lets the start work when the context is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * @param imagePath
	 * @param bOrS
	 *            false：显示分享按钮并滑入；true：只显示小图，4秒后隐藏
	 * @param cameraSet
	 */
	public void show(String imagePath, boolean bOrS, boolean cameraSet) {
		// Stored before the path checks, so even a call that returns early changes what the next
		// thumbnail tap does.
		this.cameraSet = cameraSet;
		if (TextUtils.isEmpty(imagePath))
			return;
		File file = new File(imagePath);
		if (!file.exists())
			return;
		this.imagePath = imagePath;
		// Large mode: a 50 dp strip with the mask colour and a frame 72 dp wide with MATCH_PARENT
		// height; at density 3.0 that is a 150 px strip and a 216 px wide frame.
		if (!bOrS) {
			snapView.setBackgroundColor(context.getResources().getColor(
					R.color.viewfinder_mask));
			LinearLayout.LayoutParams viewP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			viewP.height = (int) (50 * density);
			snapView.setLayoutParams(viewP);
			tipText.setVisibility(View.VISIBLE);
			shareButton.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams frameP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			frameP.width = (int) (72 * density);
			frameP.leftMargin = 0;
			frameP.bottomMargin = 0;
			snapFrame.setPadding(3, 3, 3, 3);
			snapFrame.setLayoutParams(frameP);
			snapImage.setImageBitmap(BitmapUtil.decodeSampledBitmap(imagePath,
					1));
			showWithAnimation();
		} else {
			// A repeated small snapshot drops any pending hide or slide-out and restarts the 4 s timer.
			handler.removeMessages(98);
			handler.removeMessages(99);
			snapView.setBackground(null);
			// Small mode: an 80 dp strip with no background and a fixed 89 by 50 dp frame;
			// visibility is set directly, with no slide-in.
			LinearLayout.LayoutParams viewP = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			viewP.height = (int) (80 * density);
			snapView.setLayoutParams(viewP);
			tipText.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			LinearLayout.LayoutParams frameP = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			frameP.width = (int) (89 * density);
			frameP.height = (int) (50 * density);
			snapFrame.setPadding(3, 3, 3, 3);
			snapFrame.setLayoutParams(frameP);
			snapImage.setImageBitmap(BitmapUtil.decodeSampledBitmap(imagePath,
					1));
			handler.sendEmptyMessageDelayed(98, 4000);
			setVisibility(View.VISIBLE);
		}
	}

	private void hideWithAnimation() {
		// Moves down by slideDistance while fading from 1 to 0 over the same 400 ms; fillAfter
		// holds the moved position until onAnimationEnd sets GONE.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0, 0,
				slideDistance);
		translateAnim.setDuration(400);
		translateAnim.setFillAfter(true);
		AlphaAnimation alphaAnim = new AlphaAnimation(1, 0);
		alphaAnim.setDuration(400);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(translateAnim);
		set.addAnimation(alphaAnim);
		startAnimation(set);
		set
				.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						setVisibility(View.GONE);
					}
				});
	}

	private void showWithAnimation() {
		clearAnimation();
		// Clears the current animation, pending slide-out and pending hide, so a new snapshot
		// restarts the 5 s timer.
		handler.removeMessages(99);
		handler.removeMessages(98);
		setVisibility(View.VISIBLE);
		// Starts slideDistance below and ends at the laid-out position; the 5 s timer begins only
		// when this 400 ms slide ends, so the strip stays about 5.4 s before the exit animation.
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0,
				slideDistance, 0);
		translateAnim.setDuration(400);
		translateAnim.setFillAfter(true);
		startAnimation(translateAnim);
		translateAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				handler.sendEmptyMessageDelayed(99, 5000);
				setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * 取消动画和待处理的消息，并隐藏该View。
	 */
	public void dismiss() {
		clearAnimation();
		handler.removeMessages(99);
		handler.removeMessages(98);
		setVisibility(View.GONE);
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that builds the
	 * view, and its messages run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 99 comes only from the slide-in's end callback and runs the animated exit.
			case 99:
				hideWithAnimation();
				break;
			// 98 hides at once with no animation; only small mode sends it.
			case 98:
				setVisibility(View.GONE);
				break;
			}
		}

	};
}
