/*
 * Shows alarm pictures stored on external storage in a swipeable pager. It opens on the picture of
 * the message the user picked, and the title gives that picture's time and date. setupViews()
 * reads the picked message and the full message array from the application cache. loadPictures()
 * then looks for each message's file on a background thread and, back on the main thread, fills
 * pictureFiles and detectedMessages together. A pager position therefore indexes both lists, which
 * updateTitle() and the share action rely on.
 */
package com.zendevo.cloudipc.module.message;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.entity.DeviceInfo;
import com.zendevo.cloudipc.module.pay.FreeCloudServiceIntroduceActivity;
import com.zendevo.cloudipc.photo.PhotoBrowserViewPager;
import com.zendevo.cloudipc.photo.PhotoPagerAdapter;
import com.zendevo.cloudipc.util.ActivityUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 报警图片浏览
 */
public class MessagePicDetailActivity extends BaseActivity implements View.OnClickListener {
	private final String tag = "MessagePicDetailActivity";
	@BindView(R.id.navigate_title)
	TextView navigate_title;

	@BindView(R.id.navigate_assistant_title)
	TextView navigate_assistant_title;

	@BindView(R.id.ly_navigate_rightshare)
	View ly_navigate_rightshare;

	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;

	@BindView(R.id.nv_bar)
	View nv_bar;

	/** ViewPager */
	@BindView(R.id.vp_photo_album)
	PhotoBrowserViewPager vp_photo_album;
	/**
	 * 设备云存储过期提示
	 */
	@BindView(R.id.tv_video_expired_tip)
	TextView tv_video_expired_tip;

	/** 当前查看的消息 */
	private DeviceInfo currentMessage;

    /**
     * Every alarm message taken from the cache; only those whose picture file exists end up in
     * detectedMessages.
     */
    private DeviceInfo[] messages;
	private ArrayList<DeviceInfo> detectedMessages;

	/**
	 * Parallel to detectedMessages: entry i is the picture for message i, and both lists back the
	 * pager positions.
	 */
	private ArrayList<File> pictureFiles = new ArrayList<File>();

	private PhotoPagerAdapter photoAdapter;

	/**
	 * 是否选择了所有设备
	 */
    private boolean selectAllDevice = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	public void create() {
		setContentView(R.layout.photo_album_activity);
		ButterKnife.bind(this);
		setupViews();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupViews() {
		navigate_title.setText(getResources().getString(R.string.detected_image));
		btn_navigate_right.setVisibility(View.GONE);
		ly_navigate_rightshare.setVisibility(View.VISIBLE);
		if(getIntent() != null) {
			// Defaults to false, so the expiry-tip check below applies unless the caller sets this
			// extra.
			selectAllDevice = getIntent().getBooleanExtra("isSelectAllDevice", false);
		}
		currentMessage = (DeviceInfo) ZendevoApplication.getInstance().getCache(
				AppConstants.alarmPicDetailKey);
		messages = (DeviceInfo[]) ZendevoApplication.getInstance()
				.getCache(AppConstants.alarmPicDetailMagAllKey);

		detectedMessages = new ArrayList<DeviceInfo>();

		// If either cache entry is missing, no pictures load and the pager stays empty under the
		// default title.
		if (currentMessage != null && messages != null) {

			// The tip is shown only when a single device is selected and that device's MAC address
			// has an entry in the global device status map.
			if(!selectAllDevice&&AppGlobals.deviceStatusMap.get(currentMessage.getMacAddress())!=null){
				tv_video_expired_tip.setVisibility(View.VISIBLE);
			}

			loadPictures();
		}

		vp_photo_album.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				updateTitle(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


	}

	/**
	 * 读取SD卡下相关目录下面的图片
	 */
	private void loadPictures() {
		// 判断SD卡是否存在
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ToastUtils.showToastRes(R.string.live_video_not_find_sdcard);
			return;
		}

		new AsyncTask<Void, Void, Void>() {
			// Results are collected in task-local lists and merged in onPostExecute, so the lists
			// the pager uses change only on the main thread.
			private final ArrayList<File> loadedFiles = new ArrayList<File>();
			private final ArrayList<DeviceInfo> loadedMessages = new ArrayList<DeviceInfo>();

			@Override
			protected Void doInBackground(Void... params) {
				for (DeviceInfo m : messages) {
					File dir = FileUtil.getAlarmPicDir(m.getMacAddress());
					if (dir != null) {
						// The file name joins the message's firmware version and timezone strings
						// with a .jpg suffix, inside the alarm picture directory for its MAC
						// address. A message with no directory or no file is skipped.
						File file = new File(dir, m.getFirmwareVersion() + m.getTimezone() + ".jpg");
						if (file.exists()) {
							loadedFiles.add(file);
							loadedMessages.add(m);
						}
					}
				}

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Stops the merge if the views have been cleared before the task finished.
				if (vp_photo_album == null || pictureFiles == null) {
					return;
				}
				pictureFiles.addAll(loadedFiles);
				detectedMessages.addAll(loadedMessages);
				photoAdapter = new PhotoPagerAdapter(pictureFiles);
				vp_photo_album.setAdapter(photoAdapter);

				// The same file name is rebuilt for the picked message so it can be found among
				// the loaded files.
				File dir = FileUtil.getAlarmPicDir(currentMessage.getMacAddress());
				if (dir != null) {
					File imageFile = new File(dir, currentMessage.getFirmwareVersion()
							+ currentMessage.getTimezone() + ".jpg");
					for (int i = 0; i < pictureFiles.size(); i++) {
						// Matches by full file path. If the current message has no file, the pager
						// stays on page 0 and the title is not updated.
						if (pictureFiles.get(i).equals(imageFile)) {

							vp_photo_album.setCurrentItem(i);
							// Called directly because setCurrentItem on the page already showing,
							// such as 0 on a fresh adapter, fires no page-selected event.
							updateTitle(i);
							break;
						}
					}
				}
			}
		}.execute();
	}


	private void updateTitle(int position) {
		// A position beyond the loaded messages, for example before loading finishes, leaves the
		// title unchanged.
		if(navigate_title == null || detectedMessages == null || position >= detectedMessages.size()){
			return;
		}


		DeviceInfo message = detectedMessages.get(position);
        final String model = message.getModel();
		// The model string is parsed to milliseconds once per format and shown as time, then date,
		// in the form HH:mm:ss, yyyy-MM-dd.
		navigate_title.setText(DateUtils.format("HH:mm:ss", DateUtils.parseToMillis(model)) + ", " + DateUtils.format("yyyy-MM-dd", DateUtils.parseToMillis(model)));
	}

	@Override
	@OnClick
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navigate_left: // 返回告警信息列表
			// Resets the static flag on AlarmMessageActivity2 before finishing, as doBack() also
			// does.
			AlarmMessageActivity2.isPicDetailShowing = false;
			finish();
			break;

		case R.id.ly_navigate_rightshare:
			// Shares the file at the pager's current page, but only when that index falls within
			// the loaded files.
			if(pictureFiles != null && pictureFiles.size() > vp_photo_album.getCurrentItem()){
				CommonUtils.shareImage(this, pictureFiles.get(vp_photo_album.getCurrentItem()).getAbsolutePath());
			}
			break;
		case R.id.tv_video_expired_tip:
			if (currentMessage != null) {
				// The tip hides itself and opens the free cloud service introduction, passing the
				// picked message's MAC address.
				tv_video_expired_tip.setVisibility(View.GONE);
				Map<String, Serializable> mp = new HashMap<>();
				mp.put(AppConstants.alarmMessageMacKey, currentMessage.getMacAddress());
				ActivityUtil.startActivityWithExtras(this, FreeCloudServiceIntroduceActivity.class,
						false, mp);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void doBack() {
		// Mirrors the back button so both exit paths reset the shared flag.
		AlarmMessageActivity2.isPicDetailShowing = false;
		finish();
	}

	@Override
	public void destroy() {

	}

}
