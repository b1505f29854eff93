/*
 * Builds and manages one base-station row in a device list, with a child status view for each
 * usable channel, and turns taps inside that row into screen launches, buzzer commands or messages
 * for the owning `Handler`. `bind` rebuilds the container from the station's channel array,
 * reusing cached child views where they still exist. It resets per-channel signal, battery and
 * recording state from the station's connection check and lock flag, then hands each view to
 * `fillView`. The unread-alarm flag is looked up off the UI thread by `StatusTask` and written
 * back into the channel's ctrl-port field. The set of open swipe rows is shared with the list
 * through `setSwipeLayouts`, so opening one row closes the others recorded there.
 */
package com.zendevo.cloudipc.module.main.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.userwidget.BpiStatusView;
import com.zendevo.cloudipc.common.userwidget.SwipeListLayout;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.dialog.CustomDialog;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.cloudipc.module.live.BpiLiveVideoActivity;
import com.zendevo.cloudipc.module.live.timing.PageTimer;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.module.setting.BaseStationMyPlanActivity;
import com.zendevo.cloudipc.module.setting.BaseStationSettingActivity;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.myipc.xpgguard.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

/**
 * Acts as the click and editor-action listener for the row's own widgets, whose public fields the
 * list fills in before `bind` is called.
 */
public class BpiViewHolder implements View.OnClickListener,
		TextView.OnEditorActionListener {
	public LinearLayout bpiContainer;
	public TextView titleText;
	public TextView infoText;
	public ImageButton settingButton;
	public SwipeListLayout swipeLayout;
	private BaseStation station;
	public Button buzzerButton;
	public EditText nameInput;
	/**
	 * Shared with the list and its other holders, so swipe state spans rows; it stays null until
	 * `setSwipeLayouts` is called.
	 */
	private Set<SwipeListLayout> openLayouts;
	/**
	 * Keyed by channel index; weak references let a rebind reuse a channel's old status view
	 * unless it has already been collected.
	 */
	private SparseArray<WeakReference<BpiStatusView>> viewCache = new SparseArray<WeakReference<BpiStatusView>>();

	private Context context;
	private NvrMethodImpl buzzerController;
	private Handler handler;
	private String logTag = "BaseStationViewHolder";

	public BpiViewHolder(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	/**
	 * The station's channel count bounds the loop, and `getChannels()` must hold at least that
	 * many entries; a channel is shown only if it is non-null, has a handle other than -1 and has
	 * a non-empty MAC.
	 */
	public void bind(BaseStation station, final Context context) {
		this.station = station;
		int count = this.station.getChannelCount();

		bpiContainer.removeAllViews();

		// Checked once per bind and applied to every channel below; only the result 2 keeps the
		// channels' handles as they are.
		int stationHandler = EllaRaJNI.CheckHandle(station.getHandle());

		for (int channel = 0; channel < count; channel++) {
			final BpiInfo bpi = this.station.getChannels()[channel];
			if (bpi == null || bpi.getHandle() == -1
					|| TextUtils.isEmpty(bpi.getMac())) {
				continue;
			}
			// The channel takes the station's password so that `StatusTask` can look up its alarm
			// messages with the MAC and password pair.
			bpi.setPassword(this.station.getPassword());

			BpiStatusView bpiStatusView = null;
			// The reference may be present but cleared, so a null result also leads to a new view.
			if (viewCache.get(channel) != null) {
				bpiStatusView = viewCache.get(channel).get();
			}

			if (bpiStatusView == null) {
				bpiStatusView = new BpiStatusView(context);
			}
			bpiStatusView.setChannelCount(channel);
			bpiStatusView.getFrame().setTag(CommonUtils.getChannelName(station, channel));
			bpiStatusView.setOnMsgClickListener(new BpiStatusView.MsgClickListener() {
				@Override
				public void onMsgClick() {
					// These global flags are set before the alarm-message screen opens, and the
					// selected channel is passed through the application cache rather than the
					// intent.
					AppConstants.releaseMode = false;
					AppConstants.testMode = false;
					AppConstants.autoLogin = true;
					Intent intent = new Intent(context,
							AlarmMessageActivity2.class);
					intent.putExtra("alarmmessage_from", "bpi_meaasge");
					intent.setFlags(268435456);
					context.startActivity(intent);
					ZendevoApplication.getInstance().putCache(
							AppConstants.alarmMessageStationKey, bpi);
				}
			});
			bpiStatusView.setOnPicClickListener(new BpiStatusView.PicClickListener() {
				@Override
				public void onPicClick() {
					ZendevoApplication.getInstance().putCache(
							AppConstants.rollFileCameraKey, bpi);
					Intent intent = new Intent(context, RollActivity.class);
					intent.setFlags(268435456);
					context.startActivity(intent);
				}
			});
			bpiStatusView.setOnPlyClickListener(new BpiStatusView.PlayClickListener() {
				@Override
				public void onPlayClick() {
					// A handle of -2, set below for stations that failed the check, still passes
					// this test; only -1 blocks playback.
					if (bpi.getHandle() != -1) {

						PageTimer.startTime = System.currentTimeMillis();
						Logger.debug(logTag,
								"click play time------------------------->>>>>>"
										+ PageTimer.startTime + ",,bpi.mac="
										+ bpi.getMac());

						openLive(context, bpi.getIndex());
					}
				}
			});
			bpiStatusView.setOnCloudBuyClickListener(new BpiStatusView.CloudBuyClickListener() {
				@Override
				public void onCloudBuyClick() {
					ZendevoApplication.getInstance().putCache("payment_station",
							station);
					ActivityUtil.startActivityWithTransition(
							(Activity) context,
							BaseStationMyPlanActivity.class, false, true);
				}
			});

			bpiStatusView.setOnCloudRecordClickListener(new BpiStatusView.CloudRecordClickListener() {
				@Override
				public void onCloudRecordClick() {
					ZendevoApplication.getInstance().putCache(
							"global_current_station", BpiViewHolder.this.station);
					HashMap<String, Serializable> map = new HashMap<String, Serializable>();
					map.put("curren_channel", bpi.getIndex());
					map.put("current_custom_date", new SimpleDate());
					ActivityUtil.startActivityWithExtras(
							(Activity) context,
							BSCloudVideoPlayActivity.class, false, map);
				}
			});

			bpiStatusView.setOnDeleteClickListener(new BpiStatusView.DeleteClickListener() {
				@Override
				public void onDeleteClick() {
					Message message = Message.obtain();
					// The station and the channel index travel to the handler in one message,
					// leaving the actual delete to the handler's owner.
					message.what = 1010;
					message.obj = station;
					message.arg1 = bpi.getIndex();
					BpiViewHolder.this.handler.sendMessage(message);
				}
			});

			bpiStatusView.setOnSwipeStatusListener(new BpiStatusView.SwipeStatusListener() {
				@Override
				public void onSwipeStatusChanged(
						SwipeListLayout.SwipeState swipeState,
						SwipeListLayout swipeListLayout) {
					// Swipe tracking is skipped entirely until the list has supplied its shared
					// set.
					if (openLayouts == null)
						return;
					// Opening a row first closes and forgets every row already recorded as open,
					// then records the new one.
					if (swipeState == SwipeListLayout.SwipeState.Open) {
						if (openLayouts.size() > 0) {
							for (SwipeListLayout openLayout : openLayouts) {
								openLayout.setSwipeState(
										SwipeListLayout.SwipeState.Close, true);
								openLayouts.remove(openLayout);
							}
						}
						openLayouts.add(swipeListLayout);
					} else if (openLayouts.contains(swipeListLayout)) {
						openLayouts.remove(swipeListLayout);
					}
				}
			});
			bpiStatusView.setMsgButton(station.hasAlarm());

			// Every action on the channel view, swiping included, is enabled only when neither the
			// station nor the channel is locked or upgrading.
			boolean uLock = (!station.isLocked() && !station.isUpgrading() && !bpi
					.isLocked())
					&& !bpi.isUpgrading();

			bpiStatusView.setCloudBuyClickable(uLock);
			bpiStatusView.setPicClickable(uLock);
			bpiStatusView.setMsgClickable(uLock);
			bpiStatusView.setCloudStoreClickable(uLock);
			bpiStatusView.setFrameClickable(uLock);
			bpiStatusView.setPalyButtonClickable(uLock);
			bpiStatusView.setSwipEnable(uLock);
			bpiStatusView.setTag(bpi.getMac());
			viewCache.put(channel, new WeakReference<BpiStatusView>(
					bpiStatusView));
			bpiContainer.addView(bpiStatusView);
			// Example: if the station check returns 0, each shown channel gets handle -2 and wifi
			// and both battery values become -1; if it returns 2 but a channel's handle is 0, only
			// the wifi and battery values are reset.
			if (stationHandler != 2) {
				bpi.setHandle(-2);
				bpi.setWifiLevel(-1);
				bpi.getBattery().setFirst(-1);
				bpi.getBattery().setSecond(-1);
			} else if (bpi.getHandle() == 0) {

				bpi.setWifiLevel(-1);
				bpi.getBattery().setFirst(-1);
				bpi.getBattery().setSecond(-1);
			}
			// The channel's recording flag simply mirrors the station's lock flag on every bind.
			if (station.isLocked()) {
				bpi.setRecording(true);
			} else {
				bpi.setRecording(false);
			}

			fillView(bpiStatusView, bpi, context, stationHandler);
		}
	}

	public void setSwipeLayouts(Set<SwipeListLayout> openLayouts1) {
		this.openLayouts = openLayouts1;
	}

	/**
	 * The ctrl-port field holds the unread-alarm state: -1 means not yet checked, 1 means unread
	 * messages exist and 0 means none.
	 */
	private void fillView(BpiStatusView bpiStatusView, BpiInfo bpi,
			Context context, int sta) {
		int currentStatus = bpi.getCtrlPort();
		// The lookup runs on the shared thread pool, so several rows can be checked at once; this
		// bind still uses the current value, and the task later updates the icon itself.
		if (currentStatus == -1) {
			new StatusTask(bpi, bpiStatusView.getMsgView())
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new String[0
							]);
		}
		if (bpi != null) {
			bpiStatusView.setMsgCountVisible(Boolean.valueOf(bpi.getCtrlPort() == 1));
			bpiStatusView.updateStatus(bpi, context, sta);
			bpiStatusView.setBpiname(bpi.getName());
			bpiStatusView.setSignal(bpi.getSignal());
			bpiStatusView.setBattery(bpi.getBattery());
		}
	}

	/**
	 * The channel index goes in the intent, while the station is passed through the application
	 * cache under the key the live screen shares with the cloud-record and settings launches.
	 */
	private void openLive(Context context, int channel) {
		Intent intent = new Intent(context,
				BpiLiveVideoActivity.class);
		intent.putExtra("curren_channel", channel);
		ZendevoApplication.getInstance().putCache("global_current_station",
				this.station);
		intent.setFlags(268435456);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bt_bpi_alarm:
			// Created on the first alarm-button tap and then reused by both buzzer dialogs, which
			// depend on it being set.
			if (buzzerController == null)
				buzzerController = new NvrMethodImpl();
			showBuzzerDialog(station);
			break;
		case R.id.ib_bpi_setting:
			ZendevoApplication.getInstance().putCache("global_current_station",
					station);
			ActivityUtil.startActivityWithTransition((Activity) context,
					BaseStationSettingActivity.class, false, true);
			break;
		case R.id.sl_base_station:
			closeOpenLayouts();
			break;
		// Closes open swipe rows first, then asks the handler to act on the whole station.
		case R.id.tv_delete:
			closeOpenLayouts();
			if (handler != null) {
				Message message = Message.obtain();
				message.obj = station;
				message.what = 1012;
				handler.sendMessage(message);
			}
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId,
			KeyEvent keyEvent) {
		view.clearFocus();
		String nameString = view.getText().toString();
		// A blank or whitespace-only entry is ignored and leaves the station name untouched.
		if ((nameString == null) || (TextUtils.isEmpty(nameString.trim())))
			return false;
		if (!nameString.equals(this.station.getName())) {
			// Accepts 1 to 20 letters, digits or `_-@$*`, and rejects names starting with "admin"
			// in any case when a word boundary follows; for example, "Admin" and "admin-1" are
			// rejected, while "admin2" passes.
			String regString = "^(?i)((?!admin\\b)[0-9a-zA-Z_\\-@$*]{1,20})$";
			if (!nameString.matches(regString)) {
				ToastUtils.showLongToastRes(R.string.security_username_tip);
				return false;
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable("baseStation", this.station);
			bundle.putString("name", nameString);
			Message message = Message.obtain();
			message.setData(bundle);
			message.what = 1706;
			this.handler.sendMessage(message);
		}
		// Always returns false, so the editor's default handling of the action still runs.
		return false;
	}

	/**
	 * Expects `setSwipeLayouts` to have been called. Only layouts whose `getStatus()` is true are
	 * closed and dropped from the set.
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

	/**
	 * The switch-on dialog closes only when the command succeeds, and success chains straight into
	 * the switch-off dialog. On an error the dialog stays open.
	 */
	private void showBuzzerDialog(final BaseStation station) {
		final CustomDialog dialog = new CustomDialog.Builder(context)
				.setLayout(R.layout.dialog_buzzer_switch)
				.setSize((int) (300 * context.getResources().getDisplayMetrics().density),
						-2).build();
		dialog.setClickListener(R.id.tv_switch_cancel, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.setClickListener(R.id.tv_buzzer_on, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buzzerController.setBuzzer(station.getHandle(), 1,
						new ResultCallback() {
							@Override
							public void onSuccess(Object object) {
								dialog.dismiss();
								buzzerButton.setSelected(true);
								showBuzzerOnDialog(station);
							}

							@Override
							public void onSuccess(Object object, int errorCode) {
							}

							@Override
							public void onError(Object object, int errorCode) {
							}
						});

			}
		});
		dialog.show();
	}

	/**
	 * Built as non-cancelable, so it closes only through the off button's callback. Either success
	 * or error dismisses it, but the alarm button is deselected only on success.
	 */
	private void showBuzzerOnDialog(final BaseStation station) {
		final CustomDialog dialogOn = new CustomDialog.Builder(context)
				.setLayout(R.layout.dialog_buzzer_on)
				.setCancelable(false)
				.setSize((int) (300 * context.getResources().getDisplayMetrics().density),
						-2).build();
		dialogOn.setClickListener(R.id.tv_buzzer_off, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				buzzerController.setBuzzer(station.getHandle(), 0,
						new ResultCallback() {
							@Override
							public void onSuccess(Object object) {
								dialogOn.dismiss();
								buzzerButton.setSelected(false);
							}

							@Override
							public void onError(Object object, int errorCode) {
								dialogOn.dismiss();
							}

							@Override
							public void onSuccess(Object object, int errorCode) {
							}
						});
			}
		});
		dialogOn.show();
	}

	/**
	 * Static, so it holds no reference to the holder. It keeps only the channel and the icon to
	 * update.
	 */
	private static class StatusTask extends AsyncTask<String, Void, Boolean> {
		private final BpiInfo channel;
		private ImageView statusIcon;

		StatusTask(BpiInfo nvrDevice, ImageView view) {
			this.channel = nvrDevice;
			statusIcon = view;
		}

		/**
		 * Despite its name, the result is whether the database has unread alarm messages for the
		 * channel's MAC and password; a null channel gives false.
		 */
		protected Boolean isOnline(String... varArgs) {
			if (this.channel == null) {
				return false;
			} else {
				return DatabaseOps.hasUnreadAlarmMsg(channel.getMac(),
						channel.getPassword());
			}
		}

		/**
		 * Runs on the UI thread after the lookup, showing or hiding the icon and storing 1 or 0 in
		 * the ctrl-port field so later binds skip the lookup.
		 */
		protected void applyStatus(Boolean result) {
			if (channel == null || statusIcon == null) {
				return;
			}
			if (result) {
				statusIcon.setVisibility(View.VISIBLE);
				channel.setCtrlPort(1);
			} else {
				statusIcon.setVisibility(View.INVISIBLE);
				channel.setCtrlPort(0);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return isOnline(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyStatus(result);
		}
	}
}
