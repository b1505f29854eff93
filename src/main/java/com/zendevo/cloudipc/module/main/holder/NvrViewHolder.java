/*
 * Handles taps on a single NVR row in the device list. Before opening the live, message, roll-file
 * or settings screen, it stores the selected NVR in the application cache. Deleting goes through a
 * confirmation dialog whose file-deletion checkbox is kept in both preferences and a global, and
 * only a confirmed delete sends the NVR to the owning `Handler`. Most taps first close any swipe
 * rows recorded as open in the set shared through `setSwipeLayouts`.
 */
package com.zendevo.cloudipc.module.main.holder;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.SwipeListLayout;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.live.NVRLiveVideoActivity;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.module.setting.NVRSettingActivity;
import com.myipc.xpgguard.R;

import java.util.Set;

public class NvrViewHolder implements View.OnClickListener {
	public FrameLayout cameraFrame;
	public ImageView coverImage;
	public ImageView signalIcon;
	public RelativeLayout msgLayout;
	public TextView channelText;
	public RelativeLayout itemLayout;
	public TextView nameText;
	public ImageView playButton;
	public ImageButton picButton;
	public ImageView settingButton;
	public TextView statusText;
	public SwipeListLayout swipeLayout;

	private Handler handler;
	private NvrDevice nvr;
	/**
	 * Shared across rows by the list and null until `setSwipeLayouts` is called, which must happen
	 * before any click that closes layouts.
	 */
	private Set<SwipeListLayout> openLayouts;
	private Context context;
	private String logTag = "NVRViewHolder";
	/**
	 * Read once in the constructor and used to size the delete dialog to 300 density-independent
	 * pixels wide.
	 */
	private float density;

	public NvrViewHolder(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		this.density = getDensity(this.context);
	}

	public void setNvr(NvrDevice nvr) {
		this.nvr = nvr;
	}

	public void setSwipeLayouts(Set<SwipeListLayout> openLayouts2) {
		this.openLayouts = openLayouts2;
	}

	protected float getDensity(Context c) {
		return c.getResources().getDisplayMetrics().density;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Open swipe rows close before the confirmation appears; the delete itself waits for the
		// dialog's OK.
		case R.id.tv_delete:
			closeOpenLayouts();
			showDeleteDialog(nvr);
			break;
		case R.id.rl_nvr_item:
			closeOpenLayouts();
			break;
		case R.id.rl_nvr_msg:
			closeOpenLayouts();
			// As in the base-station row, these global flags are set before the alarm-message
			// screen starts, and the NVR is handed over through the cache.
			AppConstants.releaseMode = false;
			AppConstants.testMode = false;
			AppConstants.autoLogin = true;
			Intent nvrMessage = new Intent(context, AlarmMessageActivity2.class);
			nvrMessage.putExtra("alarmmessage_from", "nvr_meaasge");
			nvrMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(nvrMessage);
			ZendevoApplication.getInstance().putCache(
					AppConstants.alarmMessageNvrKey, nvr);
			break;
		// Both the cover image and the play button open live video, and unlike the other actions
		// they leave open swipe rows as they are.
		case R.id.iv_play_bg:
		case R.id.imgbtn_cameraplay:
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			Intent intent = new Intent(context, NVRLiveVideoActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case R.id.ib_nvr_setting:
			closeOpenLayouts();
			ZendevoApplication.getInstance().putCache("global_current_nvr", nvr);
			Intent nvrSetting = new Intent(context, NVRSettingActivity.class);
			nvrSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(nvrSetting);
			break;
		case R.id.imgbtn_pic:
			closeOpenLayouts();
			ZendevoApplication.getInstance().putCache(AppConstants.rollFileCameraKey, nvr);
			Intent rollPlay = new Intent(context, RollActivity.class);
			rollPlay.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(rollPlay);
			break;
		default:
			break;
		}
	}

	/**
	 * Only layouts whose `getStatus()` is true are closed and removed from the shared set.
	 */
	public void closeOpenLayouts() {
		if (openLayouts.size() > 0) {
			for (SwipeListLayout openLayout : openLayouts) {
				if (openLayout.getStatus()) {
					openLayout.setSwipeState(SwipeListLayout.SwipeState.Close,
							true);
					openLayouts.remove(openLayout);
				}
			}
		}
	}

	private void showDeleteDialog(final NvrDevice nvr) {
		// The delete-files box starts from AppGlobals.isDeleteFileChecked, so it reopens in the last chosen
		// state.
		final CustomDialog dialog = new CustomDialog.Builder(context)
				.setLayout(R.layout.delete_camera)
				.setSize((int) (300 * density), -2)
				.setChecked(R.id.checkBox_delete_file,
						AppGlobals.isDeleteFileChecked).build();
		TextView tv_delete_title = (TextView) dialog
				.findViewById(R.id.tv_delete_title);
		tv_delete_title.setText(R.string.nvr_setting_delete_nvr_title);
		dialog.setClickListener(R.id.checkBox_delete_file,
				new android.view.View.OnClickListener() {
					@Override
					public void onClick(View view) {
						CheckedTextView ctv = (CheckedTextView) view;
						// The new state is written both to preferences and to
						// AppGlobals.isDeleteFileChecked, keeping the next dialog and stored setting in
						// step.
						ctv.setChecked(!ctv.isChecked());
						AppPreferences preference = new AppPreferences(context);
						preference.saveDeleteFileChecked(ctv.isChecked());
						AppGlobals.isDeleteFileChecked = ctv
								.isChecked();
					}
				});
		dialog.setClickListener(R.id.delete_ok, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.cancelToast();
				dialog.dismiss();
				// Nothing is sent if the NVR was never set or no handler was given, even though
				// the dialog still closes.
				if (nvr != null && handler != null) {
					Message message = Message.obtain();
					message.obj = nvr;
					message.what = 1013;
					handler.sendMessage(message);
				}
			}
		});
		dialog.setClickListener(R.id.delete_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtils.cancelToast();
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
