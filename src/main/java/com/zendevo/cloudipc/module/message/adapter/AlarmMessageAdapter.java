/*
 * Backs a ListView of alarm messages held as DeviceInfo entries: it draws each row's time, type,
 * device name, icon colours and an optional snapshot picture, and handles taps for opening,
 * marking and multi-select deletion. getView only reads snapshots from BitmapCache. The adapter
 * registers itself as the list's scroll listener. When scrolling stops, it starts one LoadPicTask
 * for each visible row whose getBattery() is non-zero, on a fixed five-thread pool, and it cancels
 * the tracked tasks when scrolling starts. Each task tries the memory cache, then the saved file,
 * then a download. A successful download is saved to disk and put in the cache. Tasks reach their
 * row views through tags built from a prefix, an underscore and the alarm's getDescription(), and
 * they change a view only while its tag still matches, because getView re-tags recycled rows.
 */
package com.zendevo.cloudipc.module.message.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.request.CloudSignRequest;
import com.zendevo.cloudipc.common.database.AlarmMsgSql;
import com.zendevo.cloudipc.common.database.DatabaseHelper;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.entity.PlanInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;
import com.zendevo.cloudipc.module.message.BitmapCache;
import com.zendevo.cloudipc.module.message.MessagePicDetailActivity;
import com.zendevo.cloudipc.module.pay.FreeCloudServiceIntroduceActivity;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.HttpClient;

public class AlarmMessageAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
	private final String TAG = "AlarmMessageAdapter2";
	private AlarmMessageActivity2 activity;
	/**
	 * Rows of the list. getCount and getItem treat null as empty, but the constructor and
	 * setAlarms read its length, so both need a non-null array.
	 */
	private DeviceInfo[] alarms;
	private LayoutInflater inflater;
	/**
	 * Number of rows checked for deletion. Row taps and selectAll keep it in step with
	 * checkedFlags, setDeleteCount overwrites it, and deleteSelected leaves it unchanged.
	 */
	private int deleteCount;
	/**
	 * Each tag prefix is joined with "_" and the alarm's getDescription() in getView. For example,
	 * description 42 puts WarningPicTag_42 on the picture view, and loadVisibleBitmaps looks the
	 * same string up again.
	 */
	private String warningViewTag = "WarningViewTag";
	private String warningPicTag = "WarningPicTag";
	private String downloadFailTag = "DOWNLOADFAILTag";
	private String warningPicOutViewTag = "WarningPicOutViewTag";
	private String warningLoadingTag = "WarningLoadingTag";

	/**
	 * One flag per entry of alarms, at the same index. It is recreated at the new length whenever
	 * the array is replaced, so a new list starts with nothing checked.
	 */
	private boolean[] checkedFlags;
	private Map<String, LoadPicTask> taskMap;// 正在加载的任务
	private ListView listView;

	/**
	 * Last range reported by onScroll. onScrollStateChanged reuses these two fields when scrolling
	 * becomes idle, because that callback does not receive the visible range.
	 */
	private int firstVisibleItem;
	private int visibleItemCount;
	/**
	 * Size of the fixed executor: at most five LoadPicTasks run loadPic at once, and later ones
	 * wait in the pool's queue.
	 */
	private final int threadPoolSize = 5;
	private ExecutorService executor;
	/**
	 * Request tag for the CloudSignRequest queued in loadPic. Requests carrying this tag are
	 * cancelled before the new one is added.
	 */
	private String cloudTokenTag = "getCloudServerTokenTag";

	/**
	 * Wires the adapter to the list as its scroll listener and sizes checkedFlags from alarms. The
	 * executor created here stays alive until shutdown is called.
	 */
	@SuppressLint("NewApi")
	public AlarmMessageAdapter(AlarmMessageActivity2 activity, DeviceInfo[] alarms, ListView lv) {
		this.activity = activity;
		this.listView = lv;
		this.alarms = alarms;
		inflater = LayoutInflater.from(activity);
		listView.setOnScrollListener(this);
		taskMap = new HashMap<String, AlarmMessageAdapter.LoadPicTask>();
		checkedFlags = new boolean[alarms.length];
		executor = Executors.newFixedThreadPool(threadPoolSize);

	}

	/**
	 * Replaces the rows and resets every selection flag before redrawing. deleteCount is not
	 * touched here.
	 */
	public void setAlarms(DeviceInfo[] alarms) {
		this.alarms = alarms;
		checkedFlags = new boolean[this.alarms.length];
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (alarms != null) {
			return alarms.length;
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (alarms != null) {
			return alarms[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Sets or clears every flag. deleteCount becomes the full row count or zero, so for 12 rows,
	 * selecting all gives 12.
	 */
	public void selectAll(boolean isSelectAll) {
		if (isSelectAll) {
			for (int i = 0; i < checkedFlags.length; i++) {
				checkedFlags[i] = true;
			}
			deleteCount = alarms.length;
		} else {
			for (int i = 0; i < checkedFlags.length; i++) {
				checkedFlags[i] = false;
			}
			deleteCount = 0;
		}
		notifyDataSetChanged();
	}

	public void setDeleteCount(int deleteCount) {
		this.deleteCount = deleteCount;
	}

	public int getDeleteCount() {
		return deleteCount;
	}

	/**
	 * Changes only the in-memory entries, setting the flag that applyAlarmStyle's isOnline branch
	 * draws. Entries with stream index 17 are skipped, matching onAlarmClicked, which ignores them
	 * too.
	 */
	public void markAllRead() {
		for (DeviceInfo alarm : alarms) {
			if (17 != alarm.getStreamIndex()) {
				alarm.setOnline(true);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * For each checked index, runs AlarmMsgSql.deleteAlarmsByTime for the entry's
	 * getFirmwareVersion() and getMacAddress(), and removes the saved picture file if one exists.
	 */
	public void deleteSelected() {
		// 清空选择的数据流，和数据库
		for (int i = 0; i < checkedFlags.length; i++) {
			// The list is created anew on every iteration, so it holds at most the one statement
			// for the current index, and that statement runs before the loop moves on.
			ArrayList<String> sqlList = new ArrayList<String>(checkedFlags.length);
			if (checkedFlags[i]) {
				sqlList.add(AlarmMsgSql.deleteAlarmsByTime(alarms[i].getFirmwareVersion(), alarms[i].getMacAddress()));
				// 删除该消息保存在本地的图片
				if (alarms[i].getBattery() == 1) {
					// When getBattery() is 1, the file path is AppGlobals.appRootDir, then
					// AlarmPic, the MAC address folder, and the firmware version joined with the
					// timezone plus .jpg.
					String picFileName = AppGlobals.appRootDir + "AlarmPic" + File.separator + alarms[i].getMacAddress()
							+ File.separator + alarms[i].getFirmwareVersion() + alarms[i].getTimezone() + ".jpg";
					File file = new File(picFileName);
					if (file.exists()) {
						FileUtil.deleteRecursive(file);
					}
				}
				else if (alarms[i].getBattery() == 2) {
					// When getBattery() is 2, FileUtil.getAlarmPicFile resolves the same
					// MAC/version-and-timezone name. A null result is tolerated.
					File file = FileUtil.getAlarmPicFile(alarms[i].getMacAddress() + File.separator + alarms[i].getFirmwareVersion()
							+ alarms[i].getTimezone());
					if (file != null && file.exists()) {
						FileUtil.deleteRecursive(file);
					}
				}
			}

			if (sqlList.size() == 1) {
				String sql = sqlList.get(0);
				DatabaseHelper.getInstance().execSql(sql);

			} else if (sqlList.size() > 1) {
				DatabaseHelper.getInstance().execBatch((String[]) sqlList.toArray(), true);
			}

		}

		// Clears selections, but alarms itself still holds the deleted entries, and no redraw is
		// requested here.
		for (int i = 0; i < checkedFlags.length; i++) {
			checkedFlags[i] = false;
		}

	}

	/**
	 * Builds or recycles a row. It fills texts, icon and selection state, and shows only a picture
	 * already in BitmapCache. Missing pictures are fetched later by loadVisibleBitmaps.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.alarm_message_adapter, null);
			holder = new ViewHolder();
			holder.detectImage = (ImageView) convertView.findViewById(R.id.iv_detect_image);
			holder.deleteCheckBox = (CheckBox) convertView.findViewById(R.id.cb_delete);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_message_time);
			holder.typeText = (TextView) convertView.findViewById(R.id.tv_message_type);
			holder.deviceNameText = (TextView) convertView.findViewById(R.id.tv_message_devicename);
			holder.picView = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.downloadFailView = (ImageView) convertView.findViewById(R.id.iv_pic_downloadfail);
			holder.loadingView = (ImageView) convertView.findViewById(R.id.iv_loading);
			holder.childLayout = convertView.findViewById(R.id.child_layout);
			holder.bottomView = convertView.findViewById(R.id.view_bottom);
			holder.bitmapLayout = convertView.findViewById(R.id.ly_bitmap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the last row hides bottomView; every other row shows it, which also resets recycled
		// views.
		if (position == alarms.length - 1) {
			holder.bottomView.setVisibility(View.GONE);
		} else {
			holder.bottomView.setVisibility(View.VISIBLE);
		}

		final DeviceInfo alarm = alarms[position];
		// Locks the alarm entry while tags and content are applied. loadVisibleBitmaps takes the
		// same lock when it creates a task for the entry.
		synchronized (alarm) {
			final String picTagId = alarm.getDescription();
			// Re-tags every sub-view on each call. A recycled row therefore stops matching tasks
			// started for its previous alarm, and those tasks leave it alone.
			holder.picView.setTag(warningPicTag + "_" + picTagId);
			holder.downloadFailView.setTag(downloadFailTag + "_" + picTagId);
			holder.bitmapLayout.setTag(warningPicOutViewTag + "_" + picTagId);
			holder.loadingView.setTag(warningLoadingTag + "_" + picTagId);
			holder.childLayout.setTag(warningViewTag + "_" + picTagId);
			// A non-zero getBattery() shows the picture area, with the cached bitmap or an empty
			// background. Zero keeps the area INVISIBLE, so it still takes up its space.
			if (alarm.getBattery() != 0) {
				holder.loadingView.setVisibility(View.GONE);
				holder.bitmapLayout.setVisibility(View.VISIBLE);
				Bitmap picBitmap = BitmapCache.getInstance().get(picTagId);
				if (picBitmap != null) {
					holder.picView.setBackground(new BitmapDrawable(activity.getResources(), picBitmap));
				} else {
					holder.picView.setBackground(null);
				}
			} else {
				holder.bitmapLayout.setVisibility(View.INVISIBLE);
			}

			// AlarmMessageActivity2.isEditMode swaps the type icon for the checkbox. Colours from
			// applyAlarmStyle are applied only outside edit mode.
			if (AlarmMessageActivity2.isEditMode) {
				holder.detectImage.setVisibility(View.INVISIBLE);
				holder.deleteCheckBox.setVisibility(View.VISIBLE);
				holder.deleteCheckBox.setChecked(checkedFlags[position]);
			} else {
				holder.detectImage.setVisibility(View.VISIBLE);
				holder.deleteCheckBox.setVisibility(View.INVISIBLE);
				applyAlarmStyle(alarm, holder.detectImage, holder.timeText, holder.typeText);
			}

			// The time text comes from formatAlarmTime. The type text is the entry's getName().
			holder.timeText.setText(formatAlarmTime(alarm));
			holder.typeText.setText(alarm.getName());

			// When getRecordCount() is 2, the display name gets -CH and getAlarmLevel() appended.
			// For example, name Door with level 3 shows Door-CH3.
			if (2 == alarm.getRecordCount()) {
				holder.deviceNameText.setText(CommonUtils.getDisplayName(alarm.getMacAddress(), alarm.getExtraInfo()) + "-CH"
						+ alarm.getAlarmLevel());
			} else {
				holder.deviceNameText.setText(CommonUtils.getDisplayName(alarm.getMacAddress(), alarm.getExtraInfo()));
			}

			// A new listener is attached on every bind so that the captured position, alarm and
			// holder always match the row's current content.
			holder.childLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					if (!AlarmMessageActivity2.isEditMode) {
						boolean isSelectAllDevice = activity.isSelectAllDevice();
						onAlarmClicked(alarm, isSelectAllDevice);
						holder.timeText.setTextColor(activity.getResources().getColor(R.color.input_text));
						applyAlarmStyle(alarm, holder.detectImage, holder.timeText, holder.typeText);
					} else {
						// Toggles the flag, the checkbox and deleteCount together. For example,
						// with 2 rows checked, tapping a checked row leaves 1.
						if (!checkedFlags[position]) {
							checkedFlags[position] = true;
							holder.deleteCheckBox.setChecked(true);
							deleteCount++;
							Logger.debug(TAG, "delete-----deleteCount---true------>" + deleteCount);
						} else {
							checkedFlags[position] = false;
							holder.deleteCheckBox.setChecked(false);
							deleteCount--;
						}
					}
				}
			});

		}
		return convertView;
	}

	/**
	 * Picks the icon drawable by getStreamIndex(): 1, 2, 3, 4, 5, 7 and 17 have their own
	 * drawables, and any other value uses the motion drawable. The text colours depend on
	 * isOnline().
	 */
	private void applyAlarmStyle(DeviceInfo alarm, ImageView detectImage, TextView timeText, TextView typeText) {

		if (alarm.isOnline()) {
			timeText.setTextColor(activity.getResources().getColor(R.color.assist_text));
			typeText.setTextColor(activity.getResources().getColor(R.color.assist_text));
			switch (alarm.getStreamIndex()) {
			case 1:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.motion_alarm_unread));
				break;
			case 2:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.sound_alarm_unread));
				break;
			case 7:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.human_alarm_unread));
				break;
			case 3:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.temperature_alarm_unread));
				break;
			case 4:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.humidity_alarm_unread));
				break;
			case 5:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.io_alarm_unread));
				break;
			// Stream index 17 uses the accepted call drawable and its own time colour, whereas the
			// other values in this branch share assist_text.
			case 17:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.call_alarm_accepted));
				timeText.setTextColor(activity.getResources().getColor(R.color.one_call_accept_text));
				break;
			default:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.motion_alarm_unread));
				break;
			}
		} else {
			// In this branch each stream index also sets its own time colour, while the type text
			// uses input_text.
			typeText.setTextColor(activity.getResources().getColor(R.color.input_text));
			switch (alarm.getStreamIndex()) {
			case 1:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.motion_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.hilight_tip_text));
				break;
			case 2:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.sound_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.alarm_sound_text_color));
				break;
			case 7:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.human_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.alarm_io_text_color));
				break;
			case 3:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.temperature_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.alarm_temperature_text_color));
				break;
			case 4:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.humidity_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.alarm_humidity_text_color));
				break;
			case 5:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.io_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.alarm_human_text_color));
				break;
			case 17:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.call_alarm_refused));
				timeText.setTextColor(activity.getResources().getColor(R.color.one_call_refuse_text));
				break;
			default:
				detectImage.setBackground(activity.getResources().getDrawable(R.drawable.motion_alarm_unread));
				timeText.setTextColor(activity.getResources().getColor(R.color.hilight_tip_text));
				break;
			}
		}
	}

	/**
	 * The first scroll callback that sees visible rows while AppConstants.autoLogin is set loads
	 * the visible pictures once and clears the flag. This fills the first screen without waiting
	 * for scrolling to stop.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, final int visibleItemCount, int totalItemCount) {
		this.firstVisibleItem = firstVisibleItem;
		this.visibleItemCount = visibleItemCount;
		// Posting defers the load until after the current layout pass, when the row views carrying
		// the tags are attached.
		view.post(new Runnable() {
			@Override
			public void run() {
				if (AppConstants.autoLogin && visibleItemCount > 0) {
					Logger.debug(TAG, "loadBitmaps---------------loadBitmaps----->");
					loadVisibleBitmaps(AlarmMessageAdapter.this.firstVisibleItem, AlarmMessageAdapter.this.visibleItemCount);
					AppConstants.autoLogin = false;
				}

			}
		});
	}

	/**
	 * On idle, loads pictures for the last range saved by onScroll. Any other state cancels
	 * tracked tasks, so rows passed during a scroll are not downloaded.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			view.post(new Runnable() {
				@Override
				public void run() {
					loadVisibleBitmaps(firstVisibleItem, visibleItemCount);
				}
			});
		} else {

			cancelPicTasks();
		}

	}

	/**
	 * Creates a LoadPicTask for each visible row with a non-zero getBattery(). An OutOfMemoryError
	 * or other exception ends the current pass early.
	 */
	@SuppressLint("NewApi")
	private void loadVisibleBitmaps(int firstVisibleItem, int visibleItemCount) {
		try {

			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {

				// The exact class is compared, so a row whose item is of any other class, a
				// DeviceInfo subclass included, is skipped.
				if (listView.getItemAtPosition(i).getClass().equals(DeviceInfo.class)) {
					final DeviceInfo alarm = (DeviceInfo) listView.getItemAtPosition(i);
					final String picTagId = alarm.getDescription();
					if (alarm.getBattery() != 0) {
						synchronized (alarm) {
							// findViewWithTag searches only views attached to the list, so a row
							// that is not on screen yields null views here.
							final ImageView loadingView = (ImageView) listView.findViewWithTag(warningLoadingTag + "_" + picTagId);
							final ImageView picView = (ImageView) listView.findViewWithTag(warningPicTag + "_" + picTagId);
							final ImageView failView = (ImageView) listView.findViewWithTag(downloadFailTag + "_" + picTagId);
							final View picOutView = listView.findViewWithTag(warningPicOutViewTag + "_" + picTagId);
							LoadPicTask task = new LoadPicTask(alarm, loadingView, picView, failView, picOutView);
							// Tracks the task under the alarm's description, so cancelPicTasks can
							// reach it until showPic or onCancelled removes it.
							taskMap.put(picTagId, task);
							task.executeOnExecutor(executor);
						}
					}
				}
			}
		} catch (OutOfMemoryError ex) {
			// Requests a garbage collection after running out of memory. The rest of the visible
			// range is left without tasks until the next idle state.
			System.gc();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stream index 17 entries do nothing on tap. Otherwise the database update must succeed before
	 * the entry is flagged with setOnline(true) and any dialog or detail screen follows.
	 */
	private void onAlarmClicked(DeviceInfo alarm, boolean isSelectAllDevice) {
		if (17 == alarm.getStreamIndex()) {
			return;
		}
		boolean isSucc = DatabaseHelper.getInstance().execRawSql(AlarmMsgSql.markAlarmReadByMessage(alarm));
		Logger.info(TAG, "update setRead isSucc-->" + isSucc + ",alarm.getDeviceType()=" + alarm.getRecordCount());
		if (isSucc) {
			alarm.setOnline(true);
			PlanInfo entity = AppGlobals.deviceStatusMap.get(alarm.getMacAddress());
			// When the picture is uncached and older than the device plan's period, the expired
			// dialog is shown instead of opening the detail screen.
			if (shouldDownloadPic(entity, alarm)) {
				showExpiredDialog(entity);
			} else if (!TextUtils.isEmpty(alarm.getDdns())) {
				Logger.debug(TAG, "picFileExist(context, alarm)-------------->" + getAlarmPicSize(activity, alarm));
				if (getAlarmPicSize(activity, alarm) > 0) {
					// The tapped alarm and the whole array are handed to MessagePicDetailActivity
					// through the application cache, not through intent extras.
					ZendevoApplication.getInstance().putCache(AppConstants.alarmPicDetailKey, alarm);
					ZendevoApplication.getInstance().putCache(AppConstants.alarmPicDetailMagAllKey, alarms);
					Intent intent = new Intent(activity, MessagePicDetailActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("isSelectAllDevice", isSelectAllDevice);

					activity.startActivity(intent);
				}
			}

		}
	}

	/**
	 * Returns true only when BitmapCache has no bitmap for the alarm, a PlanInfo exists, and the
	 * plan period is positive and shorter than the age computed below.
	 */
	private boolean shouldDownloadPic(PlanInfo entity, DeviceInfo alarm) {
		Bitmap picBitmap = BitmapCache.getInstance().get(alarm.getDescription());
		if (picBitmap == null && entity != null) { // 缓存中没有图片且消息时间超出套餐期限
			// Age = AppSettings' last sync time minus the alarm time parsed from getModel(). For
			// example, with a period of 604800000 and an age of 691200000, the age exceeds the
			// period and the method returns true.
			long despTime = AppSettings.getInstance().getLastSyncTime() - DateUtils.parseTime(alarm.getModel(), "yyyy-MM-dd HH:mm:ss");
			long period = entity.getPeriodMillis();
			if (period > 0 && despTime > period) {
				return true;
			}
		}
		return false;
	}

	/**
	 * In 12-hour mode DateUtils converts the whole string. Otherwise, a value in the yyyy-MM-dd
	 * HH:mm:ss form keeps its last eight characters, the HH:mm:ss part. Null or empty values are
	 * returned unchanged.
	 */
	private String formatAlarmTime(DeviceInfo alarmInfo) {
		String shareTime = alarmInfo.getModel();
		if (CommonUtils.is12HourFormat()) {
			return DateUtils.to12HourTime(shareTime);
		}
		return !TextUtils.isEmpty(shareTime) ? shareTime.substring(shareTime.length() - 8) : shareTime;

	}

	/**
	 * Decodes the saved picture only to measure it. Zero means no readable file, and that blocks
	 * the detail screen in onAlarmClicked.
	 */
	@SuppressLint("NewApi")
	private int getAlarmPicSize(Context context, DeviceInfo alarm) {
		Bitmap mBitmap = FileUtil.loadAlarmPicture(alarm);
		if (mBitmap == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return mBitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { // 12
			return mBitmap.getByteCount();
		} else {
			return mBitmap.getRowBytes() * mBitmap.getHeight();
		}
	}

	/**
	 * Byte size by API level: getAllocationByteCount from KitKat, getByteCount from API 12, and
	 * row bytes times height before that. For example, an ARGB_8888 bitmap of 640 by 480 gives
	 * 2560 times 480, which is 1228800.
	 */
	@SuppressLint("NewApi")
	private int getBitmapSize(Bitmap mBitmap) {

		if (mBitmap == null) {
			return 0;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return mBitmap.getAllocationByteCount();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) { // 12
			return mBitmap.getByteCount();
		} else {
			return mBitmap.getRowBytes() * mBitmap.getHeight();
		}
	}

	/**
	 * Requests cancellation of every tracked task, with interruption. Entries stay in the map here
	 * and are removed by each task's own onCancelled or showPic.
	 */
	public void cancelPicTasks() {
		if (taskMap != null && taskMap.size() > 0) {
			for (LoadPicTask task : taskMap.values()) {
				task.cancel(true);
			}
		}
	}

	/**
	 * Called when the screen is destroyed; the pool takes no more tasks and its threads end.
	 */
	public void shutdown() {
		executor.shutdown();
	}

	/**
	 * Fetches one alarm's picture. onPreExecute runs on the main thread, loadPic on the pool, and
	 * showPic back on the main thread. The view references are the ones found when the task was
	 * created, so each use rechecks the view's tag.
	 */
	class LoadPicTask extends AsyncTask<String, Integer, Bitmap> {
		private DeviceInfo alarm;
		private ImageView loadingView;
		private ImageView picView;
		private ImageView failView;
		private View picOutView;
		private String picId;
		private HttpClient httpClient = null;
		private String errorCode = "";
		/**
		 * Set on the main thread in onPreExecute and read in loadPic. AsyncTask runs onPreExecute
		 * before doInBackground, so a cached or disk bitmap found there is seen by loadPic.
		 */
		private Bitmap picBitmap = null;

		LoadPicTask(DeviceInfo alarm, ImageView loadingView, ImageView picView, ImageView failView, View picOutView) {
			super();
			this.alarm = alarm;
			this.picId = alarm.getDescription();
			this.loadingView = loadingView;
			this.picView = picView;
			this.failView = failView;
			this.picOutView = picOutView;
		}

		@Override
		protected void onPreExecute() {
			// Views are changed only if their tag still names this task's alarm; a row rebound to
			// another alarm is left as it is.
			if (picOutView != null && picOutView.getTag() != null && picOutView.getTag().equals(warningPicOutViewTag + "_" + picId)) {
				picOutView.setVisibility(View.VISIBLE);
			}

			if (failView != null && failView.getTag() != null && failView.getTag().equals(downloadFailTag + "_" + picId)) {
				failView.setVisibility(View.GONE);
			}

			// Checks memory first, then the saved file. The spinner appears only when neither has
			// the picture, because only then is a download needed.
			picBitmap = BitmapCache.getInstance().get(picId);
			if (picBitmap == null) { // 如果当前在内存中，直接加载到界面，否则去本地取图，如果本地也没有，加载loading。
				picBitmap = FileUtil.loadAlarmPicture(alarm);
			}
			if (picBitmap == null) {
				showLoading();
			}

			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadPic(params);
		}

		@Override
		protected void onPostExecute(Bitmap picBitmap) {

			showPic(picBitmap);
		}

		/**
		 * Returns null when cancelled. Otherwise it returns the early-found bitmap, now stored in
		 * the cache, or attempts a download for entries with a non-zero getBattery().
		 */
		protected Bitmap loadPic(String... params) {
			if (isCancelled()) {
				return null;
			}
			if (picBitmap != null) {
				BitmapCache.getInstance().put(picId, picBitmap);
				return picBitmap;
			}
			Logger.verbose(TAG, "Account.getInstance().getSubsign()-->" + AppSettings.getInstance().getTimeZone());
			Logger.verbose(TAG, "Account.getInstance().getRichMediaUrl()-->" + AppSettings.getInstance().getUploadServer());

			if (alarm.getBattery() != 0) {
				Logger.info(TAG, "doInBackground  _alarm.getMac()-->" + alarm.getMacAddress());

				String imgUrl = "";
				// The URL's first argument depends on getRecordCount(): the MAC address for
				// DeviceType.CAMERA and getExtraInfo() for DeviceType.BPI. Other values leave
				// imgUrl at its initial value.
				if (DeviceType.CAMERA.getValue() == alarm.getRecordCount()) {
					imgUrl = ApiUrls.getRichMediaServerUrl(alarm.getMacAddress(), "jpg", alarm.getWifiName(), alarm.getTimezone());
				} else if (DeviceType.BPI.getValue() == alarm.getRecordCount()) {
					imgUrl = ApiUrls.getRichMediaServerUrl(alarm.getExtraInfo(), "jpg", alarm.getWifiName(), alarm.getTimezone());
				}

				// AppGlobals.useTwoWayTls selects FileUtil.downloadBitmapHttps when false and
				// FileUtil.downloadBitmap when true. Either result goes through the size check
				// below.
				if (!AppGlobals.useTwoWayTls) {
					picBitmap = FileUtil.downloadBitmapHttps(imgUrl);
				} else {
					picBitmap = FileUtil.downloadBitmap(imgUrl);
				}

				Logger.info(TAG, "doInBackground  errorCode-->" + errorCode);
				// For either of these two error codes, any request tagged cloudTokenTag is
				// cancelled and a new CloudSignRequest is queued. showLoadFailed checks the same
				// codes.
				if (errorCode.equals("040402") || errorCode.equals("040403")) {
					RequestManager.getInstance().cancelByTag(cloudTokenTag);
					CloudSignRequest signRequest = new CloudSignRequest();
					RequestManager.getInstance().addWithTag(RequestManager.newRequest(null, signRequest).build(), cloudTokenTag);
				}

				// Only a bitmap with a non-zero byte size is saved to disk and cached. Anything
				// else becomes null, and showPic then shows the failure view.
				if (picBitmap != null && getBitmapSize(picBitmap) > 0) {
					FileUtil.saveAlarmPicture(alarm, picBitmap);
					Logger.debug(TAG, "富媒体图片大小---------------->>>>>>>" + (picBitmap.getByteCount() / 1024) + "KB");
					BitmapCache.getInstance().put(picId, picBitmap);
				} else {
					picBitmap = null;
				}
			}

			return picBitmap;
		}

		/**
		 * Runs through onPostExecute. It always hides the spinner and drops the map entry, even
		 * when the row now shows another alarm.
		 */
		protected void showPic(Bitmap bitmap) {
			super.onPostExecute(bitmap);

			// A null result clears the background and shows the failure view, but only while the
			// picture view still belongs to this alarm.
			if (picView != null && picView.getTag() != null && picView.getTag().equals(warningPicTag + "_" + picId)) {

				if (bitmap != null) {// 加载后等于NULL,显示加载失败
					picView.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
				} else {
					picView.setBackground(null);
					showLoadFailed(errorCode);
				}
			}
			hideLoading();
			taskMap.remove(picId);
		}

		/**
		 * Runs instead of showPic once the task is cancelled, so the spinner stops and the task
		 * leaves taskMap.
		 */
		@Override
		protected void onCancelled() {
			hideLoading();
			taskMap.remove(picId);
			super.onCancelled();
		}

		/**
		 * For the two error codes, it sets setLocal(true) and setRemote(false) and shows the
		 * cloud_service_expired drawable. For any other code it inverts both flags and shows
		 * alarmpic_download_fail.
		 */
		private void showLoadFailed(final String errorCode) {
			Logger.debug(TAG, "loadFailUI  picView==null---> " + (picView == null));
			if (picView != null) {
				picOutView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				failView.setVisibility(View.VISIBLE);

				Logger.debug(TAG, "loadFailUI  errorCode---> " + errorCode);
				if (errorCode.equals("040402") || errorCode.equals("040403")) {
					alarm.setLocal(true);
					alarm.setRemote(false);
					failView.setBackgroundResource(R.drawable.cloud_service_expired);
				} else {
					alarm.setLocal(false);
					alarm.setRemote(true);
					Logger.debug(TAG, "loadFailUI  alarmpic_download_fail--alarmpic_download_fail-> ");
					failView.setBackgroundResource(R.drawable.alarmpic_download_fail);
				}
			}
		}

		/**
		 * Shows and spins the loading view while hiding the failure view. Nothing happens when the
		 * view is null or now tagged for another alarm.
		 */
		@SuppressLint("NewApi")
		void showLoading() {
			if (loadingView != null && loadingView.getTag() != null && loadingView.getTag().equals(warningLoadingTag + "_" + picId)) {
				loadingView.setVisibility(View.VISIBLE);
				failView.setVisibility(View.GONE);
				Animation anim = AnimationUtils.loadAnimation(activity, R.anim.dialog_rotate);
				// A linear interpolator keeps the rotation at a constant speed instead of easing
				// at each turn.
				anim.setInterpolator(new LinearInterpolator());
				loadingView.startAnimation(anim);
			}
		}

		void hideLoading() {
			if (loadingView != null && loadingView.getTag() != null && loadingView.getTag().equals(warningLoadingTag + "_" + picId)) {
				loadingView.setVisibility(View.GONE);
				// Stops the rotation as well as hiding the view, so a recycled row shown again
				// does not keep spinning.
				loadingView.clearAnimation();
			}
		}
	}

	/**
	 * Caches the row's sub-views on the row view's tag, so a recycled row skips findViewById.
	 */
	private class ViewHolder {
		ImageView detectImage;
		TextView timeText;
		TextView typeText;
		TextView deviceNameText;
		ImageView picView;
		ImageView downloadFailView;
		ImageView loadingView;
		View childLayout;
		View bitmapLayout;
		View bottomView;
		CheckBox deleteCheckBox;
	}

	/**
	 * Reuses the shared confirm dialog layout: the cancel button and delete title are hidden, and
	 * the expired title and text are shown. Its single button opens the cloud service screen for
	 * the plan.
	 */
	private void showExpiredDialog(final PlanInfo _entity) {

		final Dialog dialog = new Dialog(activity, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView deleteCancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView deleteOk = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView deleteTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
		TextView expiredTitle = (TextView) dialog.findViewById(R.id.tv_expired_title);
		TextView expiredContent = (TextView) dialog.findViewById(R.id.tv_expired_content);

		deleteOk.setText(R.string.cloud_product_group_more);
		deleteCancel.setVisibility(View.GONE);
		deleteTitle.setVisibility(View.GONE);
		expiredTitle.setVisibility(View.VISIBLE);
		expiredContent.setVisibility(View.VISIBLE);

		String tip = "";

		expiredTitle.setText(R.string.rich_media_image_expired_title);
		// When the locale's language ends with zh, the tip gets an empty argument; otherwise the
		// plan's getDescription() fills it.
		if (ZendevoApplication.getInstance().getResources().getConfiguration().locale.getLanguage().endsWith("zh")) {
			tip = activity.getString(R.string.rich_media_image_expired_tip, "");
		} else {
			tip = activity.getString(R.string.rich_media_image_expired_tip, _entity.getDescription());
		}
		expiredContent.setText(tip);

		// Dismisses the dialog first, then starts FreeCloudServiceIntroduceActivity with the
		// plan's getName() under AppConstants.alarmMessageMacKey.
		deleteOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Map<String, Serializable> map = new HashMap<String, Serializable>();
				map.put(AppConstants.alarmMessageMacKey, _entity.getName());
				ActivityUtil.startActivityWithExtras(activity, FreeCloudServiceIntroduceActivity.class, false, map);
			}
		});
	}

}
