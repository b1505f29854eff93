/*
 * Backs the home-screen device list: it turns a sorted list of cameras, base stations and NVRs
 * into four kinds of row views and reacts to the buttons on those rows. When scrolling settles,
 * the scroll callbacks find the rows on screen and start background tasks. These tasks load saved
 * preview frames, check for unread alarm messages, and connect to each device to sync its push,
 * cloud-storage, address and version settings, sending whatever changed to the server. Pending
 * tasks are kept in per-kind maps, so a device is not given a second sync task, nor a key a second
 * frame task, while one is still running; each task removes its own entry when it finishes or is
 * cancelled. A static bitmap cache and static promotion flags are shared with the static camera
 * row holder. In the loading and refresh code, list position i shows devices.get(i - 1).
 */
package com.zendevo.cloudipc.module.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.common.database.DatabaseOps;
import com.zendevo.cloudipc.common.log.BiReporter;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.common.net.ActivationCallback;
import com.zendevo.cloudipc.common.net.ApiUrls;
import com.zendevo.cloudipc.common.net.RequestManager;
import com.zendevo.cloudipc.common.net.Response2;
import com.zendevo.cloudipc.common.net.ResponseListener;
import com.zendevo.cloudipc.common.net.RichMediaActivator;
import com.zendevo.cloudipc.common.prefs.AppPreferences;
import com.zendevo.cloudipc.common.userwidget.BpiStatusView;
import com.zendevo.cloudipc.common.userwidget.SwipeListLayout;
import com.zendevo.cloudipc.common.userwidget.ToastUtils;
import com.zendevo.cloudipc.common.userwidget.pulltorefresh.PullToRefreshListView;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.entity.AppSettings;
import com.zendevo.cloudipc.entity.DeviceSettings;
import com.zendevo.cloudipc.entity.GrantInfo;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.KeyValue;
import com.zendevo.cloudipc.entity.P2pConfig;
import com.zendevo.cloudipc.entity.PanicBuyingInfo;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SleepState;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.ChannelServerInfo;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.entity.device.ServerAddress;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.live.ShareLiveVideoActivity;
import com.zendevo.cloudipc.module.main.holder.BpiViewHolder;
import com.zendevo.cloudipc.module.main.holder.NvrViewHolder;
import com.zendevo.cloudipc.module.message.AlarmMessageActivity2;
import com.zendevo.cloudipc.module.pay.CloudServiceProductH5Activity;
import com.zendevo.cloudipc.module.roll.RollActivity;
import com.zendevo.cloudipc.request.ActivatePermissionRequest;
import com.zendevo.cloudipc.request.MarketActivityStatusRequest;
import com.zendevo.cloudipc.request.SetPushCloseRequest;
import com.zendevo.cloudipc.request.SetPushOpenRequest;
import com.zendevo.cloudipc.request.UpdateBpiInfoRequest;
import com.zendevo.cloudipc.request.UpdateIPCSupportRequest;
import com.zendevo.cloudipc.request.UpdateNvrUserTagRequest;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;
import com.ellara.command.CommandSender;
import com.ellara.sdk.ipc.DDNSConfig;
import com.ellara.sdk.ipc.DevInfo;
import com.ellara.sdk.ipc.EllaRaJNI;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;
import com.ellara.sdk.ipc.PortInfo;
import com.ellara.sdk.nvr.FosNVRJNI;
import com.ellara.sdk.ipc.ProductAllInfo;
import com.myipc.xpgguard.R;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 说明：主页面设备列表adpater
 */
public class DeviceListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * Shared by every instance and public. onScroll runs the first visible-row load only while
	 * this is true and then clears it, so a later adapter skips that first load unless outside
	 * code sets it back to true.
	 */
	public static boolean firstLoad = true;

	// 扩展列表上下文
	private Context context;

	/**
	 * Also handed to the base-station and NVR holders. This adapter sends it 1007 with the camera
	 * for a delete, 1700 with a KeyValue of remark and new name, and 1008 before and 1009 after
	 * each notification or sleep request.
	 */
	public Handler handler;

	// 主页数据
	private ArrayList<DeviceBase> devices;

	// 加载摄像机信息任务
	private Map<IpcCamera, IpcCompensationTask> cameraTasks;

	// 加载摄像头画面任务
	private Map<String, FrameLoadTask> frameTasks;

	// 加载Bpi信息任务
	private Map<BaseStation, BaseStationCompensationTask> baseStationTasks;

	// 加载Nvr信息任务
	private Map<NvrDevice, NvrCompensationTask> nvrTasks;

	//云上service操作
	private final NvrMethodImpl cloudRequest;

	// 图片缓存，以设备名称或UID为key，以图片为value
	private static LruCache<String, Bitmap> bitmapCache;

	// Swipe布局扩展View的集合
	private Set<SwipeListLayout> openSwipeLayouts = new HashSet<SwipeListLayout>();

	// list view
	private PullToRefreshListView listView;

	// 第一个可视的行索引
	private int firstVisibleIndex;

	// 可视行数
	private int visibleCount;

	// 最后一个可中间行索引
	private int lastFirstVisible = 0;

	/**
	 * Holds the last reply from loadPanicBuyingInfo. It stays null until a reply arrives, and
	 * while it is null refreshPanicBuyingFlag keeps inPanicBuyingPeriod false.
	 */
	private PanicBuyingInfo panicBuyingInfo;

	// is panic buying switch on
	private boolean panicBuyingSwitchOn = false;

	// is in panic buying period
	private boolean inPanicBuyingPeriod = false;
	/**
	 * Static so that the static CameraViewHolder can set it on a cloud-buy click. It mirrors the
	 * stored preference, which every constructor reloads. Both flags feed
	 * shouldShowCloudBuyProgress and shouldShowCloudBuyBadge.
	 */
	private static boolean panicBuyingHidden;
	/**
	 * True when the stored shown date equals today's date in yyyyMMdd form. A cloud-buy click
	 * writes today into the preference and sets this flag, which hides the badge for the rest of
	 * the day.
	 */
	private static boolean panicBuyingShownToday;

	/**
	 * Collections.sort reorders the caller's list in place and keeps the same reference, so the
	 * caller sees the sorted order too. The order comes from DeviceBase's own comparison; the log
	 * below records name, priority and create time for each entry.
	 */
	public DeviceListAdapter(Context context, ArrayList<DeviceBase> devices, Handler handler,
			PullToRefreshListView listView) {
		this.context = context;
		this.handler = handler;

		this.devices = devices;
		Collections.sort(this.devices);
		for (int i = 0; i < devices.size(); i++) {
			Logger.info(
					"DeviceListAdapter",
					"devices.get（" + i + ")=" + devices.get(i).getName() + ",priority=" + devices.get(i).getPriority()
							+ ",,createTime=" + devices.get(i).getCreateTime());
		}

		this.listView = listView;

		cameraTasks = new HashMap<IpcCamera, IpcCompensationTask>();
		frameTasks = new HashMap<String, FrameLoadTask>();
		baseStationTasks = new HashMap<BaseStation, BaseStationCompensationTask>();
		nvrTasks = new HashMap<NvrDevice, NvrCompensationTask>();
		cloudRequest = new NvrMethodImpl();

		// maxMemory is capped at Integer.MAX_VALUE before the cast so the value cannot wrap. One
		// eighth of it becomes the cache budget in bytes; for example, 268435456 gives 33554432.
		int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		int cacheSize = maxMemory / 8;
		Logger.info("DeviceListAdapter", "cacheSize------------->>>" + cacheSize);
		// The cache is static and each constructor creates a new one, so frames cached for an
		// earlier adapter are dropped. sizeOf returns bytes, which matches the byte budget above,
		// so eviction starts once the stored frames add up to that many bytes.
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return measureBitmap(key, value);
			}

			protected int measureBitmap(String key, Bitmap bitmap) {
				// The HONEYCOMB_MR1 was 12
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bitmap.getByteCount();
				}
				// Pre HC-MR1
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};

		// The scroll callbacks are the only place refreshVisibleItems is called from. Without a
		// list view, no frame or sync task is ever started.
		if (this.listView != null) {
			this.listView.setOnScrollListener(this);
		}

		// Both promotion flags are read from preferences here, so a new adapter picks up a hide or
		// shown date that was stored by an earlier click.
		panicBuyingHidden = new AppPreferences(ZendevoApplication.getInstance()).isPanicBuyingHidden();
		panicBuyingShownToday = DateUtils.formatTime("yyyyMMdd")
				.equals(new AppPreferences(ZendevoApplication.getInstance()).getShownDate());
	}

	/**
	 * Uses the new list exactly as given. Unlike the constructor, this method does not sort it.
	 * Tasks that are already running keep the entities they were started with.
	 */
	public void updateDevices(ArrayList<DeviceBase> devices) {
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (devices != null) {
			return devices.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Only the upper bound is checked, so an index past the end returns null instead of
		// throwing.
		if (devices != null && position < devices.size()) {
			return devices.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Four row kinds, matching the values 0 to 3 that getItemViewType returns. ListView hands
		// a recycled row only to a row of the same kind, so settings made once at inflation stay
		// valid.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// A camera whose state is SHARED is always kind 2. An unshared camera with a device id and
		// ddnsType 2 is kind 1, for example; with ddnsType 1 it would be kind 2. NVRs are kind 3,
		// and base stations and any other channel are kind 0.
		DeviceBase device = devices.get(position);
		if (device.getChannel() == DeviceType.CAMERA) {
			IpcCamera camera = (IpcCamera) device;
			if (camera.getShareState() == ShareStatus.SHARED) {
				return 2;
			}
			if (!TextUtils.isEmpty(camera.getDeviceId()) && camera.getDdnsType() == 2) {
				return 1;
			}

			return 2;

		} else if (device.getChannel() == DeviceType.NVR) {
			return 3;
		} else {
			return 0;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Kind 1 calls getCameraView with isShare true, which shows the notification switch, the
		// cloud-buy layout and the sleep toggle; kind 2 hides them.
		int type = getItemViewType(position);
		switch (type) {
			case 0:
				convertView = getBaseStationView(position, convertView);
				break;
			case 1:
				convertView = getCameraView(position, convertView, true);
				break;
			case 2:
				convertView = getCameraView(position, convertView, false);
				break;
			case 3:
				convertView = getNvrView(position, convertView);
				break;
		}

		return convertView;
	}

	private View getBaseStationView(int position, View convertView) {

		// The cast holds because kind 0 is the only kind routed here, and getItemViewType gives
		// kind 0 to every device that is neither a camera nor an NVR.
		final BaseStation baseStation = (BaseStation) devices.get(position);
		View view;
		final BpiViewHolder holder;
		// A new row is inflated without a parent, and its holder is registered as the listener for
		// clicks, editor actions and swipe changes. The holder is then kept in the view's tag so
		// recycled rows can find it again.
		if (convertView == null) {
			holder = new BpiViewHolder(context, handler);
			view = LayoutInflater.from(context).inflate(R.layout.item_base_station_list, null);

			holder.nameInput = (EditText) view.findViewById(R.id.et_station_name);
			holder.titleText = (TextView) view.findViewById(R.id.tv_bs_isupgrading);
			holder.buzzerButton = (Button) view.findViewById(R.id.bt_bpi_alarm);
			holder.settingButton = (ImageButton) view.findViewById(R.id.ib_bpi_setting);
			holder.bpiContainer = (LinearLayout) view.findViewById(R.id.ll_bpi_item);
			holder.infoText = (TextView) view.findViewById(R.id.tv_delete);
			holder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.sl_base_station);

			holder.buzzerButton.setOnClickListener(holder);
			holder.settingButton.setOnClickListener(holder);
			holder.nameInput.setOnEditorActionListener(holder);
			holder.swipeLayout.setOnClickListener(holder);
			holder.infoText.setOnClickListener(holder);

			holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));

			view.setTag(holder);
		}
		else {
			holder = (BpiViewHolder) convertView.getTag();
			view = convertView;
		}
		// The shared set of open swipe layouts is passed on every bind, so the holder works on the
		// same set that SwipeStatusListener and closeOpenSwipes maintain.
		holder.setSwipeLayouts(openSwipeLayouts);
		holder.nameInput.setText(baseStation.getName());
		// The title line appears while the station is upgrading or isPaid() is true. When both are
		// true, the restarting text chosen for isPaid() wins.
		holder.titleText.setVisibility(baseStation.isUpgrading() || baseStation.isPaid() ? View.VISIBLE : View.GONE);
		if (baseStation.isPaid()) {
			holder.titleText.setText(context.getString(R.string.bs_is_restarting));
		}
		else if (baseStation.isUpgrading()) {
			holder.titleText.setText(context.getString(R.string.bs_is_upgrading));
		}

		// While the station is busy, the name cannot take focus and the setting and buzzer buttons
		// do not respond to clicks. Each bind resets these, so a recycled row does not keep
		// another station's lock.
		holder.nameInput.setFocusable(!(baseStation.isUpgrading() || baseStation.isPaid()));
		holder.nameInput.setFocusableInTouchMode(!(baseStation.isUpgrading() || baseStation.isPaid()));

		holder.settingButton.setClickable(!(baseStation.isUpgrading() || baseStation.isPaid()));
		holder.buzzerButton.setClickable(!(baseStation.isUpgrading() || baseStation.isPaid()));
		holder.swipeLayout.setSwipeDisable(!(baseStation.isUpgrading() || baseStation.isPaid()));

		// bind is called last, after the fixed fields above, and fills in the rest of the row from
		// the station.
		holder.bind(baseStation, context);

		return view;
	}

	private View getNvrView(int position, View convertView) {
		final NvrDevice nvrEntity = (NvrDevice) devices.get(position);
		View view;
		final NvrViewHolder holder;

		// The same pattern as the base-station row: inflate once, wire every clickable view to the
		// holder, and keep the holder in the tag for recycling.
		if (convertView == null) {
			holder = new NvrViewHolder(context, handler);
			view = LayoutInflater.from(context).inflate(R.layout.nvr_list_item, null);

			holder.msgLayout = (RelativeLayout) view.findViewById(R.id.rl_nvr_msg);
			holder.coverImage = (ImageView) view.findViewById(R.id.imgbtn_msg);
			holder.signalIcon = (ImageView) view.findViewById(R.id.iv_msgcount);
			holder.channelText = (TextView) view.findViewById(R.id.tv_nvr_name);
			holder.statusText = (TextView) view.findViewById(R.id.tv_delete);
			holder.cameraFrame = (FrameLayout) view.findViewById(R.id.fl_nvr_play);
			holder.settingButton = (ImageButton) view.findViewById(R.id.ib_nvr_setting);
			holder.nameText = (TextView) view.findViewById(R.id.tv_nvr_channel);
			holder.picButton = (ImageButton) view.findViewById(R.id.imgbtn_cameraplay);
			holder.playButton = (ImageView) view.findViewById(R.id.iv_play_bg);
			holder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.fl_nvr);
			holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_nvr_item);

			holder.msgLayout.setOnClickListener(holder);
			holder.statusText.setOnClickListener(holder);
			holder.cameraFrame.setOnClickListener(holder);
			holder.playButton.setOnClickListener(holder);
			holder.picButton.setOnClickListener(holder);
			holder.settingButton.setOnClickListener(holder);
			view.findViewById(R.id.imgbtn_pic).setOnClickListener(holder);
			holder.itemLayout.setOnClickListener(holder);

			// Each row gets its own listener bound to its own swipe layout, so opening one row can
			// close whichever layout was open before.
			holder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(holder.swipeLayout));

			view.setTag(holder);
		}
		else {
			holder = (NvrViewHolder) convertView.getTag();
			view = convertView;
		}

		// setNvr gives the holder's click handlers the NVR to act on, so this must run on every
		// bind, including for recycled rows.
		holder.setSwipeLayouts(openSwipeLayouts);
		holder.setNvr(nvrEntity);
		holder.channelText.setText(nvrEntity.getName());
		// The second text line shows the literal "channels:" followed by the value of
		// getConnectType().
		holder.nameText.setText("channels:" + nvrEntity.getConnectType());

		// alarm
		if (!TextUtils.isEmpty(nvrEntity.getDeviceId()) && nvrEntity.getChannelNo() == 2) {
			// The message area is shown only when the NVR has a device id and its channel number
			// is 2; otherwise it is hidden.
			holder.msgLayout.setVisibility(View.VISIBLE);
		}
		else {
			holder.msgLayout.setVisibility(View.GONE);
		}

		// The cover image's selected state follows isVisible().
		holder.coverImage.setSelected(nvrEntity.isVisible());
		// isSdkReady is set by NvrOnlineCheckTask from the unread-alarm check, so this icon shows
		// whether unread alarm messages exist.
		if (nvrEntity.isSdkReady()) {
			holder.signalIcon.setVisibility(View.VISIBLE);
		}
		else {
			holder.signalIcon.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * 填充摄像机列表View
	 *
	 * @param position 摄像机的数据的索引
	 * @param contentView
	 * @return
	 */
	private View getCameraView(int position, View contentView, boolean isShare) {
		// Fills a camera row. isShare is true only for kind 1 rows, meaning unshared cameras with
		// a device id and ddnsType 2, and it decides at inflation which optional views are shown.
		// The rest of the row is recomputed on every call from the camera's share state, login
		// state, sleep state and flags.
		View view;
		// 缓存的holder对象
		final CameraViewHolder cacheHolder;
		final IpcCamera camera = (IpcCamera) devices.get(position);

		if (contentView == null) {
			cacheHolder = new CameraViewHolder(handler, context);

			view = LayoutInflater.from(context).inflate(R.layout.camera_list_item, null);

			// 摄像机名称
			cacheHolder.nameEdit = (EditText) view.findViewById(R.id.et_cameraname);
			cacheHolder.msgLayout = (RelativeLayout) view.findViewById(R.id.rl_msg);
			cacheHolder.cloudBuyLayout = (RelativeLayout) view.findViewById(R.id.rl_cloud_buy);
			// 摄像机消息提示
			cacheHolder.msgCountView = (ImageView) view.findViewById(R.id.iv_msgcount);
			cacheHolder.msgButton = (ImageButton) view.findViewById(R.id.imgbtn_msg);
			// Roll文件相关page
			cacheHolder.picButton = (ImageButton) view.findViewById(R.id.imgbtn_pic);
			// 摄像机扩展布局区域的View
			cacheHolder.swipeLayout = (SwipeListLayout) view.findViewById(R.id.fl_camera);
			// 摄像机预览画面
			cacheHolder.cameraFrame = (ImageView) view.findViewById(R.id.imgv_cameraframe);
			// 摄像机播放状态
			cacheHolder.playButton = (ImageButton) view.findViewById(R.id.imgbtn_cameraplay);
			cacheHolder.onlineText = (TextView) view.findViewById(R.id.tv_online);
			cacheHolder.cloudBuyButton = (ImageView) view.findViewById(R.id.iv_cloud_buy);
			cacheHolder.cloudTipView = (ImageView) view.findViewById(R.id.iv_cloudtip);
			// 扩展布局："删除"
			cacheHolder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
			cacheHolder.alexaStateView = (TextView) view.findViewById(R.id.tv_alexa_state);
			cacheHolder.notificationSwitch = (TextView) view.findViewById(R.id.tv_notification_switch);
			cacheHolder.shareIcon = (ImageView) view.findViewById(R.id.iv_share_device);
			cacheHolder.privateModeBg = view.findViewById(R.id.private_mode_bg);

			// These visibilities are set only at inflation. They hold for recycled rows because
			// kind 1 and kind 2 rows never receive each other's views; the share-state branches
			// below still override the sleep toggle.
			cacheHolder.notificationSwitch.setVisibility(isShare ? View.VISIBLE : View.GONE);
			cacheHolder.cloudBuyLayout.setVisibility(isShare ? View.VISIBLE : View.GONE);
			cacheHolder.alexaStateView.setVisibility(isShare ? View.VISIBLE : View.GONE);
			// The preview is 16:9 at full screen width. For example, 1080 px gives 1080 * 9 / 16 =
			// 607 px, because integer division drops the half pixel.
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
					AppGlobals.screenWidth * 9 / 16);
			cacheHolder.cameraFrame.setLayoutParams(lp);

			// The holder handles all these clicks and routes them by view id, acting on whichever
			// camera was last bound.
			cacheHolder.playButton.setOnClickListener(cacheHolder);
			cacheHolder.msgLayout.setOnClickListener(cacheHolder);
			cacheHolder.picButton.setOnClickListener(cacheHolder);
			cacheHolder.cloudBuyButton.setOnClickListener(cacheHolder);
			cacheHolder.swipeLayout.setOnClickListener(cacheHolder);
			cacheHolder.cameraFrame.setOnClickListener(cacheHolder);
			cacheHolder.nameEdit.setOnClickListener(cacheHolder);
			cacheHolder.nameEdit.setOnEditorActionListener(cacheHolder);
			cacheHolder.deleteButton.setOnClickListener(cacheHolder);
			cacheHolder.notificationSwitch.setOnClickListener(cacheHolder);
			cacheHolder.alexaStateView.setOnClickListener(cacheHolder);

			cacheHolder.swipeLayout.setOnSwipeStatusListener(new SwipeStatusListener(cacheHolder.swipeLayout));

			view.setTag(cacheHolder);
		}
		else {
			cacheHolder = (CameraViewHolder) contentView.getTag();
			// A recycled row may still show a sleeping camera's overlay. It is hidden here, and
			// the sleep branch below shows it again only when needed.
			cacheHolder.privateModeBg.setVisibility(View.GONE);
			view = contentView;
		}

		// Binding on every call matters: without it, the holder's clicks and name edits would act
		// on the camera the view was first created for.
		cacheHolder.bindCamera(camera);
		// 摄像机名称
		cacheHolder.nameEdit.setText(camera.getName());
		// Name editing is turned back on for every bind because the SHARED branch below turns it
		// off.
		cacheHolder.nameEdit.setEnabled(true);

		if (!TextUtils.isEmpty(camera.getDeviceId())) {
			camera.getDdnsType();
		}
		// There are three branches by share state. SHARE and unshared cameras show the album
		// button and, if cloud is enabled, the cloud-buy button. SHARED cameras hide both, hide
		// the sleep toggle and lock the name.
		if (ShareStatus.SHARE == camera.getShareState()) {
			// 共享状态
			cacheHolder.shareIcon.setVisibility(View.VISIBLE);
			cacheHolder.picButton.setVisibility(View.VISIBLE);
			if (camera.isCloudEnabled()) {
				cacheHolder.cloudBuyButton.setVisibility(View.VISIBLE);
				// When the promotion is active, the cloud-buy image becomes an animation-list
				// drawable, so the cast to AnimationDrawable holds and start() runs it. Otherwise
				// the static selector image is restored.
				if (shouldShowCloudBuyProgress()) {
					cacheHolder.cloudBuyButton.setImageResource(R.drawable.cloud_buy_progress);
					((AnimationDrawable) cacheHolder.cloudBuyButton.getDrawable()).start();
				}
				else {
					cacheHolder.cloudBuyButton.clearAnimation();
					cacheHolder.cloudBuyButton.setImageResource(R.drawable.a_sel_camera_cloud_buy);
				}
				// The red badge appears while the promotion switch is on and it has not been shown
				// today.
				if (shouldShowCloudBuyBadge()) {
					cacheHolder.cloudTipView.setVisibility(View.VISIBLE);
				}
				else {
					cacheHolder.cloudTipView.setVisibility(View.GONE);
				}
			}
			else {
				cacheHolder.cloudBuyButton.setVisibility(View.GONE);
				cacheHolder.cloudTipView.setVisibility(View.GONE);
			}
			// The sleep toggle appears only for cameras whose reserve0 has bit 5 set.
			cacheHolder.alexaStateView
					.setVisibility(CommonUtils.hasReserve0Bit5(camera) ? View.VISIBLE : View.GONE);

		}
		else if (ShareStatus.SHARED == camera.getShareState()) {// 被共享状态
			cacheHolder.shareIcon.setVisibility(View.VISIBLE);
			cacheHolder.cloudBuyButton.setVisibility(View.GONE);
			cacheHolder.cloudTipView.setVisibility(View.GONE);
			cacheHolder.picButton.setVisibility(View.GONE);
			cacheHolder.nameEdit.setEnabled(false);
			cacheHolder.alexaStateView.setVisibility(View.GONE);
		}
		else {
			// 非共享状态
			cacheHolder.shareIcon.setVisibility(View.GONE);
			cacheHolder.picButton.setVisibility(View.VISIBLE);
			if (camera.isCloudEnabled()) {
				cacheHolder.cloudBuyButton.setVisibility(View.VISIBLE);
				if (shouldShowCloudBuyProgress()) {
					cacheHolder.cloudBuyButton.setImageResource(R.drawable.cloud_buy_progress);
					((AnimationDrawable) cacheHolder.cloudBuyButton.getDrawable()).start();
				}
				else {
					cacheHolder.cloudBuyButton.clearAnimation();
					cacheHolder.cloudBuyButton.setImageResource(R.drawable.a_sel_camera_cloud_buy);
				}
				if (shouldShowCloudBuyBadge()) {
					cacheHolder.cloudTipView.setVisibility(View.VISIBLE);
				}
				else {
					cacheHolder.cloudTipView.setVisibility(View.GONE);
				}
			}
			else {
				cacheHolder.cloudBuyButton.setVisibility(View.GONE);
				cacheHolder.cloudTipView.setVisibility(View.GONE);
			}

			// 因为有多个页面使用了这个adapter所以用ipc是否有alexa的bit5来控制是否显示
			if (CommonUtils.hasReserve0Bit5(camera)) {
				cacheHolder.alexaStateView.setVisibility(View.VISIBLE);
			}
			else {
				cacheHolder.alexaStateView.setVisibility(View.GONE);
			}
		}
		// The album and cloud-plan buttons' words show only with their buttons.
		view.findViewById(R.id.tv_pic_word).setVisibility(cacheHolder.picButton.getVisibility());
		view.findViewById(R.id.tv_cloud_buy_word).setVisibility(cacheHolder.cloudBuyButton.getVisibility());

		// The key is stored as the image's tag before loading. FrameLoadTask compares this tag
		// with its key and skips a row that has since been reused for a different camera.
		cacheHolder.cameraFrame.setTag(CommonUtils.getDeviceNameOrUid(camera));
		setCoverImage(CommonUtils.getDeviceNameOrUid(camera), cacheHolder.cameraFrame);

		// isSyncPending is set by CameraOnlineCheckTask from the unread-alarm query, so this dot
		// marks unread alarm messages.
		if (camera.isSyncPending()) {
			cacheHolder.msgCountView.setVisibility(View.VISIBLE);
		}
		else {
			cacheHolder.msgCountView.setVisibility(View.GONE);
		}
		// The selected state first follows isLoginDone. The SLEEP case below then clears it, so a
		// sleeping camera looks unselected even though it is logged in.
		cacheHolder.onlineText.setSelected(camera.isLoginDone());
		if (camera.isLoginDone()) {
			// A SLEEP sleep state overrides the online look: the label is unselected and reads
			// sleep. The Alexa toggle is selected, so a click wakes the camera.
			if (camera.getSleepState() != null && camera.getSleepState() == SleepState.SLEEP) {
				cacheHolder.onlineText.setSelected(false);
				cacheHolder.onlineText.setText(context.getString(R.string.s_sleep));
				cacheHolder.playButton.setBackgroundResource(R.drawable.home_sleep_mode);
				cacheHolder.alexaStateView.setText(context.getString(R.string.device_sleep_on));
				cacheHolder.alexaStateView.setSelected(true);
				cacheHolder.privateModeBg.setVisibility(View.VISIBLE);
			}
			else {
				cacheHolder.alexaStateView.setText(context.getString(R.string.device_sleep_off));
				cacheHolder.alexaStateView.setSelected(false);
				cacheHolder.privateModeBg.setVisibility(View.GONE);
				cacheHolder.onlineText.setText(R.string.s_on);
				cacheHolder.playButton.setBackgroundResource(R.drawable.camera_online_play);
			}
		}
		else {
			// The offline branch leaves the sleep toggle text alone and does not show the overlay,
			// which was hidden when the row was recycled.
			cacheHolder.onlineText.setText(R.string.s_off);
			cacheHolder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
		}
		// Both the message button's selected state and the notification switch follow isVisible().
		// A selected switch means the next click turns notifications off.
		cacheHolder.msgButton.setSelected(camera.isVisible());

		if (camera.isVisible()) {
			cacheHolder.notificationSwitch.setText(R.string.camera_list_notification_on);
			cacheHolder.notificationSwitch.setSelected(true);
		}
		else {
			cacheHolder.notificationSwitch.setText(R.string.camera_list_notification_off);
			cacheHolder.notificationSwitch.setSelected(false);
		}

		return view;
	}

	/**
	 * A cached frame is used if present. Otherwise the default background is decoded again on
	 * every call, until a FrameLoadTask puts a real frame in the cache.
	 */
	private void setCoverImage(String cameraName, ImageView imageView) {
		Bitmap bitmap = getCachedBitmap(cameraName);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		else {
			imageView.setImageBitmap(BitmapUtil.decodeResourceBitmap(context, R.drawable.camera_video_default_bg));
		}
	}

	/**
	 * 缓存bitmap
	 *
	 * @param key
	 * @param bitmap
	 */
	private void cacheBitmap(String key, Bitmap bitmap) {
		// A value is stored only when the key is absent, so an existing frame is never replaced.
		// This is called from FrameLoadTask's background thread; LruCache's get and put are
		// synchronized.
		if (getCachedBitmap(key) == null) {
			bitmapCache.put(key, bitmap);
		}
	}

	/**
	 * 获取Bitmap内存缓存
	 *
	 * @param key
	 * @return
	 */
	private Bitmap getCachedBitmap(String key) {
		// A hit also moves the entry to most-recently-used, which delays its eviction.
		return bitmapCache.get(key);
	}

	/**
	 * 当ListView停止滑动时，为可视项下载图片节省资源
	 *
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 */
	private void refreshVisibleItems(int firstVisibleItem, int visibleItemCount) {
		// The loop walks list positions, and only positions 1 to devices.size() map to a device,
		// at i - 1. For example, with first 0, count 4 and 10 devices, positions 1 to 3 load
		// devices 0 to 2. The try wraps the whole loop, so an exception in one row also ends the
		// loop for the rows after it.
		Logger.info(
				"DeviceListAdapter",
				"firstVisibleItem=" + firstVisibleItem + ",,visibleItemCount=" + visibleItemCount);
		try {
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
				if (i > 0 && i < devices.size() + 1) {
					DeviceBase device = devices.get(i - 1);
					// Each row kind gets its own loader. Devices on other channels are skipped.
					if (device.getChannel() == DeviceType.CAMERA) {
						loadCameraInfo(i);
					}
					else if (device.getChannel() == DeviceType.BASE_STATION) {
						loadBaseStationInfo(i);
					}
					else if (device.getChannel() == DeviceType.NVR) {
						loadNvrInfo(i);
					}

				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a list position and reads the station at position - 1. The sync task is started only
	 * if none is pending for this station; after that, every channel preview inside the row is
	 * loaded on each call.
	 */
	private void loadBaseStationInfo(int position) {
		BaseStation baseStation = (BaseStation) devices.get(position - 1);
		if (!baseStationTasks.containsKey(baseStation)) {
			BaseStationCompensationTask baseStationTask = new BaseStationCompensationTask(baseStation);
			baseStationTasks.put(baseStation, baseStationTask);
			if (Build.VERSION.SDK_INT > 10) {
				baseStationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new BaseStation[] { baseStation });
			}
			else {
				baseStationTask.execute(new BaseStation[] { baseStation });
			}
		}
		// If the position is off screen, getItemViewAt builds a new view, and frames then load
		// into that detached view. Each child of bpiContainer must be a BpiStatusView for the cast
		// to hold.
		BpiViewHolder holder = (BpiViewHolder) getItemViewAt(position, listView.getRefreshableView()).getTag();
		int count = holder.bpiContainer.getChildCount();
		for (int i = 0; i < count; i++) {
			BpiStatusView bpiStatusView = (BpiStatusView) holder.bpiContainer.getChildAt(i);
			loadCameraFrame(CommonUtils.getChannelName(baseStation, bpiStatusView.getChannelCount()),
					bpiStatusView.getFrame());

		}
	}

	/**
	 * The sync task is started only once per NVR while it is pending. The unread-alarm check that
	 * follows is not tracked and starts on every call.
	 */
	private void loadNvrInfo(int position) {
		final NvrDevice nvrDevice = (NvrDevice) devices.get(position - 1);
		NvrViewHolder holder = (NvrViewHolder) getItemViewAt(position, listView.getRefreshableView()).getTag();

		if (!nvrTasks.containsKey(nvrDevice)) {
			NvrCompensationTask nvrCompensationTask = new NvrCompensationTask(nvrDevice, holder.picButton);
			nvrTasks.put(nvrDevice, nvrCompensationTask);
			if (Build.VERSION.SDK_INT > 10) {
				nvrCompensationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new NvrDevice[] { nvrDevice });
			}
			else {
				nvrCompensationTask.execute(new NvrDevice[] { nvrDevice });
			}
		}
		// This plain execute() runs on AsyncTask's serial executor from API 11 on, so these checks
		// queue behind one another and not behind the sync tasks, which use the thread pool.
		new NvrOnlineCheckTask(nvrDevice, holder.signalIcon).execute(nvrDevice.getDeviceId());
	}

	/**
	 * 加载摄像机信息，主要包括摄像机的预览画面和在线提醒
	 * @param position
	 */
	private void loadCameraInfo(int position) {
		// The list position is one ahead of the devices index.
		IpcCamera cameraEntity = (IpcCamera) devices.get(position - 1);
		if (cameraEntity == null) {
			return;
		}

		CameraViewHolder holder = (CameraViewHolder) getItemViewAt(position, listView.getRefreshableView()).getTag();

		// At most one sync task per camera entity is pending. The map depends on IpcCamera's
		// equals and hashCode, and each task removes its own key in applyResult or onCancelled.
		if (!cameraTasks.containsKey(cameraEntity)) {
			IpcCompensationTask cameraTask = new IpcCompensationTask(cameraEntity, holder.playButton, holder.onlineText);
			cameraTasks.put(cameraEntity, cameraTask);
			if (Build.VERSION.SDK_INT > 10) {
				cameraTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new IpcCamera[] { cameraEntity });
			}
			else {
				cameraTask.execute(new IpcCamera[] { cameraEntity });
			}
		}
		// The preview key is the camera's name or UID, the same key getCameraView puts in the
		// image's tag. This lets the loaded frame match its row.
		loadCameraFrame(CommonUtils.getDeviceNameOrUid(cameraEntity), holder.cameraFrame);
		// This unread-alarm check is not tracked, so every visible refresh starts one.
		new CameraOnlineCheckTask(cameraEntity, holder.msgCountView).execute(cameraEntity.getDeviceId());
	}

	/**
	 * 根据key去加载摄像头的预览画面
	 * @param key
	 * @param imageView
	 */
	private void loadCameraFrame(String key, ImageView imageView) {
		// A null view means there is nowhere to show the frame, so nothing is loaded.
		if (imageView == null) {
			Logger.info("DeviceListAdapter", "ImageView is null.");
			return;
		}

		// An empty key, or a key with a load still pending, is skipped. A cache hit is shown at
		// once, and only a miss starts a FrameLoadTask.
		if (!TextUtils.isEmpty(key) && !frameTasks.containsKey(key)) {
			//1. 尝试去读本地Cache
			Bitmap bitmap = getCachedBitmap(key);
			if (bitmap == null) {
				FrameLoadTask loadTask = new FrameLoadTask(key, imageView);
				frameTasks.put(key, loadTask);
				if (Build.VERSION.SDK_INT > 10) {
					loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { key });
				}
				else {
					loadTask.execute(new String[] { key });
				}
			}
			else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * 获取给定位置的子View,有可能是从缓存中获取,没有会去重新获取
	 * @param pos
	 * @param listView
	 * @return
	 */
	private View getItemViewAt(int pos, ListView listView) {

		// Returns the row view for a list position. Example: first visible 5 with 4 children gives
		// last 8, so position 7 returns child 2.
		final int first = listView.getFirstVisiblePosition();
		final int last = first + listView.getChildCount() - 1;

		if (pos < first || pos > last) {
			// Outside the visible range, the adapter builds a new view with no recycled view. The
			// caller then gets a detached view, not the one on screen.
			return listView.getAdapter().getView(pos, null, listView);
		}
		else { return listView.getChildAt(pos - first); }
	}

	/**
	 * Called when scrolling starts. cancel(false) lets a running doInBackground finish, but
	 * AsyncTask then calls onCancelled instead of onPostExecute, and each task's onCancelled
	 * removes its own map entry. Pending NVR tasks are not included here.
	 */
	public void cancelLoadTasks() {
		if (cameraTasks != null && cameraTasks.size() > 0) {
			for (IpcCompensationTask cameraTask : cameraTasks.values()) {
				cameraTask.cancel(false);
			}
		}

		if (frameTasks != null && frameTasks.size() > 0) {
			for (FrameLoadTask cameraFrameTask : frameTasks.values()) {
				cameraFrameTask.cancel(false);
			}
		}
		if (baseStationTasks != null && baseStationTasks.size() > 0) {
			for (BaseStationCompensationTask baseStationTask : baseStationTasks.values()) {
				baseStationTask.cancel(false);
			}
		}
	}

	/**
	 * 此Task加载的是在线摄像机本地缓存截图，截图加载后需缓存到bitmapCache中
	 * 主要负责为Task设置imageView
	 */
	private class FrameLoadTask extends AsyncTask<String, Bitmap, Bitmap> {

		/**
		 * This key is used three times: as the cache key, as the frame file's base name, and as
		 * the value compared with the image's tag.
		 */
		private String frameKey;

		private ImageView frameView;

		FrameLoadTask(String key, ImageView imageView) {
			this.frameKey = key;
			this.frameView = imageView;
		}

		@Override
		protected void onPreExecute() {
			// Only calls the superclass; no setup is needed before loading.
			super.onPreExecute();
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadFrame(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			applyResult(result);
		}

		/**
		 * 根据key读取本地Cache
		 * @param params
		 * @return
		 */
		protected Bitmap loadFrame(String... params) {
			// Runs on the background thread. A frame read from disk is cached before it is
			// returned, so the next bind of any row with this key finds it in memory.
			Bitmap frame = readLocalFrame(frameKey);

			if (frame != null) {
				// bitmapCache缓存帧画面
				cacheBitmap(frameKey, frame);
			}
			return frame;
		}

		/**
		 * @param bitmap 本地读取的bitmap
		 */
		protected void applyResult(Bitmap bitmap) {
			// Runs on the UI thread. The frame is applied only if the view's tag still equals this
			// key, which prevents writing into a row that was recycled for another camera.
			super.onPostExecute(bitmap);
			if (frameView != null && bitmap != null) {
				// Put bitmap on its brother camera view
				if (frameView.getTag() != null && frameView.getTag().equals(frameKey)) {
					frameView.setImageBitmap(bitmap);
				}
			}
			// The entry is removed on every outcome, including a missing file, so a later scroll
			// can try this key again.
			frameTasks.remove(frameKey);
		}

		/**
		 * Reached instead of onPostExecute after cancelLoadTasks. Removing the key here allows a
		 * fresh load on the next idle scroll.
		 */
		@Override
		protected void onCancelled() {
			frameTasks.remove(frameKey);
			super.onCancelled();
		}

		/**
		 * 读取本地截图缓存
		 * @param key
		 * @return
		 */
		private Bitmap readLocalFrame(String key) {
			// The path is the frame cache directory plus key plus ".jpg"; for key "Garage" that is
			// the directory followed by "Garage.jpg". Returns null when the file does not exist.
			Bitmap frame = null;

			String path = CommonUtils.getFrameCacheDir() + key + ".jpg";
			File file = new File(path);
			if (file.exists()) {
				frame = BitmapUtil.decodeSampledBitmap(path, 1);
				Logger.debug("DeviceListAdapter", key + "  frame exist :  " + path);
			}

			return frame;
		}
	}

	/**
	 * Camera兼容扩展逻辑
	 */
	private class IpcCompensationTask extends AsyncTask<IpcCamera, Integer, Boolean> {

		/**
		 * The camera this task connects to and syncs. The varargs passed to execute are ignored;
		 * everything comes from this field.
		 */
		private IpcCamera ipcEntity;

		private TextView ipcNameView;

		private ImageButton ipcButton;

		/**
		 * The button and label are views taken from the row at start time. If the row is recycled
		 * before the task ends, applyResult writes into whichever camera now owns those views.
		 */
		IpcCompensationTask(IpcCamera cameraEntity, ImageButton imageButton, TextView textView) {
			this.ipcEntity = cameraEntity;
			this.ipcButton = imageButton;
			this.ipcNameView = textView;
		}

		@Override
		protected Boolean doInBackground(IpcCamera... params) {
			return doCompensation(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyResult(result);
		}

		/**
		 * Connect state 0 runs the full sync and reports online. State 3 reports online without
		 * syncing. Any other state releases the connection and reports offline.
		 */
		protected Boolean doCompensation(IpcCamera... ipcEntities) {
			// 尝试连接摄像机操作
			int state = ipcEntity.connect();
			if (state == 0) {
				compensateIpc();
				return true;
			}

			if (3 == state) {
				// 摄像机已在连接中
				return true;
			}
			else {
				ipcEntity.release2();
				return false;
			}
		}

		/**
		 * Runs on the UI thread. It redraws the list, writes the result straight into the stored
		 * label and button, records the result with setLoginDone, and then removes the map entry
		 * so a later scroll can start a new task.
		 */
		protected void applyResult(Boolean result) {
			super.onPostExecute(result);

			notifyDataSetChanged();

			// Example: a true result with state SLEEP shows the sleep text, unselected. A true
			// result otherwise shows the online text, selected. A false result shows the offline
			// text.
			if (ipcNameView != null) {
				this.ipcNameView.setSelected(result);
				if (result) {
					if (ipcEntity.getSleepState() != null && ipcEntity.getSleepState() == SleepState.SLEEP) {
						ipcNameView.setText(context.getString(R.string.s_sleep));
						ipcNameView.setSelected(false);
					}
					else {
						// 摄像头在线状态的显示
						this.ipcNameView.setText(R.string.s_on);
					}
				}
				else {
					this.ipcNameView.setText(R.string.s_off);
				}
			}
			if (ipcButton != null) {
				if (result) {
					if (ipcEntity.getSleepState() != null && ipcEntity.getSleepState() == SleepState.SLEEP) {
						ipcButton.setBackgroundResource(R.drawable.home_sleep_mode);
					}
					else {
						this.ipcButton.setBackgroundResource(R.drawable.camera_online_play);
					}
				}
				else {
					this.ipcButton.setBackgroundResource(R.drawable.camera_unline_play);
				}
			}

			ipcEntity.setLoginDone(result);

			cameraTasks.remove(ipcEntity);
		}

		/**
		 * After cancellation the entry is removed but setLoginDone is not called, so the camera
		 * keeps its earlier login state.
		 */
		@Override
		protected void onCancelled() {
			cameraTasks.remove(ipcEntity);

			super.onCancelled();
		}

		/**
		 * isOnline serves as an in-progress flag for this sync. It is set here and cleared on the
		 * last line, so a second task that reaches this point while a sync is running returns at
		 * once.
		 */
		private void compensateIpc() {
			Logger.info("DeviceListAdapter", ipcEntity.getName() + " compensationIPCAndCloud start");
			if (ipcEntity.isOnline()) {
				Logger.info(
						"DeviceListAdapter",
						ipcEntity.getName() + " compensationIPCAndCloud is already start, return.");
				return;
			}
			ipcEntity.setOnline(true);

			// Product info is fetched once and kept. A reply counts only if the call returns 0,
			// reserve exists and reserve[0] is not -1. Otherwise productAllInfo stays null, and
			// the whole push, storage and support-bit block and the motion-detect read are
			// skipped.
			com.ellara.sdk.ipc.ProductAllInfo productAllInfo = ipcEntity.getProductInfo();
			if (productAllInfo == null) {
				boolean getSuccess = false;
				productAllInfo = new com.ellara.sdk.ipc.ProductAllInfo();
				int ellaRaResult = EllaRaJNI
						.GetProductAllInfo(ipcEntity.getHandlerId(), 30000, productAllInfo);
				if (ellaRaResult == 0 && productAllInfo.reserve != null && -1 != productAllInfo.reserve[0]) {
					ipcEntity.setProductInfo(productAllInfo);
					getSuccess = true;
				}
				else {
					productAllInfo = null;
				}

				Logger.info("DeviceListAdapter", ipcEntity.getName() + " getProductAllInfo=" + getSuccess);
			}

			// Device info is treated the same way. A MAC of "-1" marks the reply unusable, and a
			// null devInfo skips the version and MAC updates below.
			DevInfo devInfo = ipcEntity.getDevInfo();
			if (devInfo == null) {
				boolean getSuccess = false;
				devInfo = new DevInfo();
				int ellaRaResult = EllaRaJNI.GetDevInfo(ipcEntity.getHandlerId(), 30000, devInfo);
				if (ellaRaResult == 0 && !"-1".equals(devInfo.mac)) {
					ipcEntity.setDevInfo(devInfo);
					getSuccess = true;
				}
				else {
					devInfo = null;
				}

				Logger.info("DeviceListAdapter", ipcEntity.getName() + " getDevInfo=" + getSuccess);
			}

			// The app's device token is sent to the camera as szSubToken through command 34023.
			// The reply is not read.
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("szSubToken", AppSettings.getInstance().getDeviceToken());

			Logger.info("DeviceListAdapter", "setCloudConfig start.");
			String jsonParam = new org.json.JSONObject(params).toString();
			CommandSender.sendCommandForJson(ipcEntity.getHandlerId(), 34023, jsonParam);
			Logger.info("DeviceListAdapter", "setCloudConfig end.");

			// Collects only the fields that changed during this run. They are sent to the server
			// in one request at the end, and only if at least one was added.
			HashMap<String, String> newSupport = new HashMap<String, String>(0);
			boolean getDdnsSuccess = false;
			// DDNS and port are read only while shareEnabled is false. The flag becomes true only
			// when both reads succeed, so later runs skip this block for good.
			if (!ipcEntity.shareEnabled) {
				DDNSConfig ddnsConfig = new DDNSConfig();
				if (EllaRaJNI.GetDDNSConfig(ipcEntity.getHandlerId(), ddnsConfig) == 0) {
					if (ddnsConfig.ddnsServer == 0) {
						String ret = URLDecoder.decode(ddnsConfig.factoryDDNS)
								.replace("https://", "")
								.replace("http://", "");
						if (!ipcEntity.getDdns().toLowerCase(Locale.US).equals(
								ret.toLowerCase(Locale.US))) {
							ipcEntity.setDdns(ret);
							newSupport.put("ddns", ipcEntity.getDdns());
						}
					}
					else {
						String ret = URLDecoder.decode(ddnsConfig.hostName)
								.replace("https://", "")
								.replace("http://", "");
						if (!ipcEntity.getDdns().toLowerCase(Locale.US).equals(
								ret.toLowerCase(Locale.US))) {
							ipcEntity.setDdns(ret);
							newSupport.put("ddns", ipcEntity.getDdns());
						}
					}

					getDdnsSuccess = true;
				}

				boolean getPort = false;
				PortInfo portInfo = new PortInfo();
				if (EllaRaJNI.GetPortInfo(ipcEntity.getHandlerId(), portInfo) == 0) {
					// The port is updated when no port is stored yet (0 or less) or when the DDNS
					// changed in this same run, and then only if it differs from the port read.
					if (ipcEntity.getDdnsWebPort() <= 0
							|| !TextUtils.isEmpty(newSupport.get("ddns"))) {
						if (ipcEntity.getDdnsWebPort() != portInfo.webPort) {
							ipcEntity.setWebPort(portInfo.webPort);
							newSupport.put("ddnsPort", portInfo.webPort + "");
						}
					}
					getPort = true;
				}

				if (getDdnsSuccess && getPort) {
					ipcEntity.shareEnabled = true;
				}
			}

			if (productAllInfo != null) {
				// The existing comment below covers when the sleep state is queried. A
				// JSONException leaves the state null, so the next run asks again.
				if (CommonUtils.hasReserve0Bit5(ipcEntity)) {
					// Sleep state (34039) is queried only for cameras with reserve0 bit 5 and only
					// while getSleepState() is null. A reply is used only when ret is 0 and a state
					// is present.
					if (ipcEntity.getSleepState() == null) {
						String jsonAlexaParam = new org.json.JSONObject().toString();

						org.json.JSONObject jsonAlexaResult = CommandSender.sendCommandForJson(
								ipcEntity.getHandlerId(),
								34039,
								jsonAlexaParam);

						if (jsonAlexaResult != null) {
							Logger.info(
									"DeviceListAdapter",
									"getAlexaState result=" + jsonAlexaResult.toString());
							if (!jsonAlexaResult.isNull("ret")) {
								try {
									if (jsonAlexaResult.getInt("ret") == 0 && !jsonAlexaResult.isNull("state")) {
										int alexaState = jsonAlexaResult.getInt("state");
										ipcEntity.setSleepState(SleepState.fromValue(alexaState));
									}
								}
								catch (org.json.JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}

				}
				// The push configuration is read with command 34021. pushConfig stays null unless
				// ret is 0, and any key missing from the reply keeps the DeviceSettings default.
				String jsonPushParam = new org.json.JSONObject().toString();
				org.json.JSONObject jsonPushResult = CommandSender.sendCommandForJson(
						ipcEntity.getHandlerId(),
						34021,
						jsonPushParam);
				DeviceSettings pushConfig = null;
				if (jsonPushResult != null) {
					Logger.info("DeviceListAdapter", "getPushConfig result=" + jsonPushResult.toString());
					if (!jsonPushResult.isNull("ret")) {
						try {
							if (jsonPushResult.getInt("ret") == 0) {
								pushConfig = new DeviceSettings();
								if (!jsonPushResult.isNull("isEnable")) {
									pushConfig.isEnable = jsonPushResult.getInt("isEnable");
								}
								if (!jsonPushResult.isNull("statusMsg")) {
									pushConfig.statusMsg = jsonPushResult.getString("statusMsg");
								}
								if (!jsonPushResult.isNull("pushServer")) {
									pushConfig.pushServer = jsonPushResult.getInt("pushServer");
								}
								if (!jsonPushResult.isNull("tag")) {
									pushConfig.tag = jsonPushResult.getString("tag");
								}
								if (!jsonPushResult.isNull("fosTag")) {
									pushConfig.fosTag = jsonPushResult.getString("fosTag");
								}
								if (!jsonPushResult.isNull("server")) {
									pushConfig.server = jsonPushResult.getString("server");
								}
								if (!jsonPushResult.isNull("port")) {
									pushConfig.port = jsonPushResult.getInt("port");
								}
								if (!jsonPushResult.isNull("securityServer")) {
									pushConfig.securityServer = jsonPushResult.getString("securityServer");
								}
								if (!jsonPushResult.isNull("securityPort")) {
									pushConfig.securityPort = jsonPushResult.getInt("securityPort");
								}
								if (!jsonPushResult.isNull("richMediaEnable")) {
									pushConfig.richMediaEnable = jsonPushResult.getInt("richMediaEnable");
								}
								if (!jsonPushResult.isNull("richMediaType")) {
									pushConfig.richMediaType = jsonPushResult.getInt("richMediaType");
								}
							}
						}
						catch (org.json.JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// The push setup below runs only while the camera has no network config stored.
				// Each successful path stores one, so once a push setup succeeds, later runs skip
				// this block.
				boolean HasNetStatusTask = false;
				if (ipcEntity.getNetworkConfig() != null) {
					HasNetStatusTask = true;
				}
				if (!HasNetStatusTask) {
					// The report includes whether the device's fosTag equals the account email, as
					// true or false, rather than the tag itself.
					if (pushConfig != null) {
						StringBuilder sb = new StringBuilder();
						sb.append("enable=" + pushConfig.isEnable);
						sb.append("#statusMsg=" + pushConfig.statusMsg);
						sb.append("#pushServer=" + pushConfig.pushServer);
						sb.append("#server=" + pushConfig.server);
						sb.append(
								"#userTagCompare="
										+ pushConfig.fosTag.equals(AppSettings.getInstance().getEmail()));
						sb.append("#tag=" + pushConfig.tag);
						sb.append("#richMediaEnable=" + pushConfig.richMediaEnable);
						sb.append("#richMediaType=" + pushConfig.richMediaType);
						sb.append("#securityServer=" + pushConfig.securityServer);
						BiReporter.reportUserEvent(
								ipcEntity.getDeviceId(),
								"richMedia",
								sb.toString());
					}

					// The push setup takes one of four paths. With reserve4 bits 1 and rich-media
					// grants, it does rich-media setup. With reserve4 bits 1 and no grants, it
					// does text push if push is off. Without those bits, it does text push only if
					// supportsCloudPush and push is off. With no push support at all, it marks
					// hasusertag "0".
					Object[] ipArrayString = null;
					Object[] webArrayString = null;
					// The region is chosen by whether the base URL is the global one.
					// parseHostAndPort results are used as element 0 for the host and element 1
					// for the port.
					if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
						ipArrayString = CommonUtils.parseHostAndPort("https://security-api.cloudcam.example", false);
						webArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam.example", false);
					}
					else {
						ipArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam-cn.example", false);
						webArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam-cn.example", false);
					}

					// 调用富媒体推送
					if (1 == CommonUtils.getReserve4Bits(ipcEntity)) {
						if (ipcEntity.getSettings().getRichMediaGrants().size() > 0) {
							//富媒体推送配置
							boolean pushSuccess = false;
							Logger.info(
									"DeviceListAdapter",
									ipcEntity.getName() + " 需要补偿富媒体推送");
							String pushServer = "";

							// Command 34019 enables rich-media push toward this region's server.
							// securityServer and securityPort are included only in the global
							// region.
							Map<String, Object> pushConfigInfo = new HashMap<String, Object>();
							pushConfigInfo.put("isEnable", 1);
							pushConfigInfo.put("pushServer", 255);
							pushConfigInfo.put("fosTag", AppSettings.getInstance().getEmail());
							pushConfigInfo.put("server", webArrayString[0]);
							pushConfigInfo.put("port", webArrayString[1]);
							if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
								pushConfigInfo.put("securityServer", ipArrayString[0]);
								pushConfigInfo.put("securityPort", ipArrayString[1]);
							}
							pushConfigInfo.put("richMediaEnable", 1);
							pushConfigInfo.put("richMediaType", 1);
							pushConfigInfo.put("supportRichMedia", 1);

							String jsonparam = new org.json.JSONObject(pushConfigInfo).toString();
							org.json.JSONObject jsonobject = CommandSender.sendCommandForJson(
									ipcEntity.getHandlerId(),
									34019,
									jsonparam);
							// The outcome string is the reply's ret value, "unknow exception" when
							// ret is missing, or "time out" when there is no reply. Only ret "0"
							// counts as success. A JSONException leaves the string empty, and then
							// no failure is reported.
							if (jsonobject != null) {
								if (!jsonobject.isNull("ret")) {
									try {
										pushServer = jsonobject.getString("ret");
										pushSuccess = pushServer.equals("0");
									}
									catch (org.json.JSONException e) {
										e.printStackTrace();
									}
								}
								else {
									pushServer = "unknow exception";
								}
							}
							else {
								pushServer = "time out";
							}
							Logger.info(
									"DeviceListAdapter",
									ipcEntity.getName() + " IPC端的补偿结果=" + pushSuccess);
							if (pushSuccess) {
								// On success, each grant of type typeValueOne gets an activation
								// request, and the network config is stored only when that request
								// succeeds. With no such grant, the config is stored at once.
								if (hasRichMediaService(ipcEntity)) {
									for (GrantInfo grantInfo : ipcEntity.getSettings().getRichMediaGrants()) {
										if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
											ActivatePermissionRequest request = new ActivatePermissionRequest(
													grantInfo.getGrantId(),
													ipcEntity.getDeviceId());
											final DeviceSettings finalConfig = pushConfig;
											RequestManager.getInstance().add(
													RequestManager.newRequest(new ResponseListener() {

														@Override
														public void onResponseSucceed(Response2 response, Object object) {
															ipcEntity.setNetworkConfig(finalConfig);
														}

														@Override
														public void onResponseFailed(
																Response2 response,
																int errCode,
																String desc) {
														}
													}, request).build());
										}
									}
								}
								else {
									ipcEntity.setNetworkConfig(pushConfig);
								}
							}
							else {
								// On failure, each typeValueOne grant gets an activation request
								// carrying the outcome string. Its reply is ignored, and no
								// network config is stored, so the next run tries again.
								if (!TextUtils.isEmpty(pushServer)) {
									for (GrantInfo grantInfo : ipcEntity.getSettings().getRichMediaGrants()) {
										if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
											ActivatePermissionRequest request = new ActivatePermissionRequest(
													grantInfo.getGrantId(),
													ipcEntity.getDeviceId(),
													pushServer);
											RequestManager.getInstance().add(
													RequestManager.newRequest(null, request).build());
										}
									}
								}
							}
							// hasusertag is put only when it differs from getDdnsType(). Here
							// success means "2", so a camera whose ddnsType is already 2 adds
							// nothing. A failure in this rich-media path sets no tag.
							if (pushSuccess) {
								Logger.info(
										"DeviceListAdapter",
										ipcEntity.getName() + " 需要补偿富媒体推送");
								if (ipcEntity.getDdnsType() != 2) {// token push
									newSupport.put("hasusertag", "2");
								}
							}
						}
						else {
							// Without rich-media grants, text push is configured only when the
							// device reports push disabled (isEnable 0). A device that already has
							// push on is simply marked "2".
							if (pushConfig != null && pushConfig.isEnable == 0) {
								// 调用消息推送
								boolean pushSuccess = false;
								Logger.info(
										"DeviceListAdapter",
										ipcEntity.getName() + " 需要补偿文本推送");
								String pushServer = "";

								Map<String, Object> pushConfigInfo = new HashMap<String, Object>();
								pushConfigInfo.put("isEnable", 1);
								pushConfigInfo.put("pushServer", 255);
								pushConfigInfo.put("fosTag", AppSettings.getInstance().getEmail());
								pushConfigInfo.put("server", webArrayString[0]);
								pushConfigInfo.put("port", webArrayString[1]);
								if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
									pushConfigInfo.put("securityServer", ipArrayString[0]);
									pushConfigInfo.put("securityPort", ipArrayString[1]);
								}
								pushConfigInfo.put("supportRichMedia", 0);

								String jsonparam = new org.json.JSONObject(pushConfigInfo).toString();
								org.json.JSONObject jsonobject = CommandSender.sendCommandForJson(
										ipcEntity.getHandlerId(),
										34019,
										jsonparam);
								if (jsonobject != null && !jsonobject.isNull("ret")) {
									try {
										pushServer = jsonobject.getString("ret");
										pushSuccess = pushServer.equals("0");
									}
									catch (org.json.JSONException e) {
										e.printStackTrace();
									}
								}
								Logger.info(
										"DeviceListAdapter",
										ipcEntity.getName() + " setFosPushServer结果=" + pushSuccess);
								// Success maps to "2" and failure to "1", each only when it
								// differs from getDdnsType(). For example, ddnsType 2 followed by
								// a failure sends "1".
								if (pushSuccess) {
									if (ipcEntity.getDdnsType() != 2) {// token push
										newSupport.put("hasusertag", "2");
									}
								}
								else {
									if (ipcEntity.getDdnsType() != 1) {// msg push
										newSupport.put("hasusertag", "1");
									}
								}
							}
							else {
								if (ipcEntity.getDdnsType() != 2) {// token push
									newSupport.put("hasusertag", "2");
								}
							}
						}
					}
					else {
						// Unlike the branch above, securityServer and securityPort are put before
						// the region check, so they are sent in both regions. In the non-global
						// region they hold the same host as server.
						if (CommonUtils.supportsCloudPush(ipcEntity)) {// 检测是否支持消息推送
							if (pushConfig != null && pushConfig.isEnable == 0) {
								boolean pushSuccess = false;
								Logger.info(
										"DeviceListAdapter",
										ipcEntity.getName() + " 需要补偿文本推送");
								String pushServer = "";

								Map<String, Object> pushConfigInfo = new HashMap<String, Object>();
								pushConfigInfo.put("securityServer", ipArrayString[0]);
								pushConfigInfo.put("securityPort", ipArrayString[1]);
								pushConfigInfo.put("isEnable", 1);
								pushConfigInfo.put("pushServer", 255);
								pushConfigInfo.put("fosTag", AppSettings.getInstance().getEmail());
								pushConfigInfo.put("server", webArrayString[0]);
								pushConfigInfo.put("port", webArrayString[1]);
								if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
									pushConfigInfo.put("securityServer", ipArrayString[0]);
									pushConfigInfo.put("securityPort", ipArrayString[1]);
								}
								pushConfigInfo.put("supportRichMedia", 0);
								String jsonparam = new org.json.JSONObject(pushConfigInfo).toString();
								org.json.JSONObject jsonobject = CommandSender.sendCommandForJson(
										ipcEntity.getHandlerId(),
										34019,
										jsonparam);
								if (jsonobject != null && !jsonobject.isNull("ret")) {
									try {
										pushServer = jsonobject.getString("ret");
										pushSuccess = pushServer.equals("0");
									}
									catch (org.json.JSONException e) {
										e.printStackTrace();
									}
								}
								Logger.info(
										"DeviceListAdapter",
										ipcEntity.getName() + " setFosPushServer结果=" + pushSuccess);
								if (pushSuccess) {
									if (ipcEntity.getDdnsType() != 2) {// token push
										newSupport.put("hasusertag", "2");
									}
								}
								else {
									if (ipcEntity.getDdnsType() != 1) {// msg push
										newSupport.put("hasusertag", "1");
									}
								}
							}
							else {
								if (ipcEntity.getDdnsType() != 2) {// token push
									newSupport.put("hasusertag", "2");
								}
							}
						}
						else {
							// A camera with no push support is marked "0", unless getDdnsType()
							// already says 0.
							if (ipcEntity.getDdnsType() != 0) {// not support push
								newSupport.put("hasusertag", "0");
							}
						}
					}
				}
				// 启动云上兼容
				if (1 == CommonUtils.getReserve3Bits(ipcEntity)) {
					// Cloud storage sync runs only for cameras with reserve3 bits 1 and at least
					// one storage grant.
					if (ipcEntity.getSettings().getStorageGrants().size() > 0) {

						P2pConfig p2pConfig = ipcEntity.getP2pConfig();
						// The stored P2P config is read back with command 34029 only when none is
						// kept. If a reply has ret other than 0 or cannot be parsed, p2pConfig
						// stays null, and the report below is skipped.
						if (p2pConfig == null) {
							String jsonStoreParam = new org.json.JSONObject().toString();
							org.json.JSONObject jsonStoreResult = CommandSender.sendCommandForJson(
									ipcEntity.getHandlerId(),
									34029,
									jsonStoreParam);
							if (jsonStoreResult != null) {
								// 返回内容包含token，不写入日志
								Logger.info("DeviceListAdapter", "getZendevoRtmp result received.");
								if (!jsonStoreResult.isNull("ret")) {
									try {
										if (jsonStoreResult.getInt("ret") == 0) {
											p2pConfig = new P2pConfig();
											if (!jsonStoreResult.isNull("isEnable")) {
												p2pConfig.enable = jsonStoreResult.getInt("isEnable");
											}
											if (!jsonStoreResult.isNull("iProperty")) {
												p2pConfig.property = jsonStoreResult.getInt("iProperty");
											}
											if (!jsonStoreResult.isNull("isEnableAudio")) {
												p2pConfig.enableAudio = jsonStoreResult.getInt("isEnableAudio");
											}
											if (!jsonStoreResult.isNull("szStreamId")) {
												p2pConfig.streamId = jsonStoreResult.getString("szStreamId");
											}
											if (!jsonStoreResult.isNull("isMainStream")) {
												p2pConfig.mainStream = jsonStoreResult.getInt("isMainStream");
											}
											if (!jsonStoreResult.isNull("szPublishToken")) {
												p2pConfig.publishToken = jsonStoreResult.getInt("szPublishToken");
											}
											if (!jsonStoreResult.isNull("szGuid")) {
												p2pConfig.guid = jsonStoreResult.getInt("szGuid");
											}
											if (!jsonStoreResult.isNull("szDevId")) {
												p2pConfig.devId = jsonStoreResult.getString("szDevId");
											}
											if (!jsonStoreResult.isNull("szAccessToken")) {
												p2pConfig.accessToken = jsonStoreResult.getString("szAccessToken");
											}
											if (!jsonStoreResult.isNull("szRefreshToken")) {
												p2pConfig.refreshToken = jsonStoreResult.getString("szRefreshToken");
											}
											if (!jsonStoreResult.isNull("szSecurityPortal")) {
												p2pConfig.securityPortal = jsonStoreResult.getString("szSecurityPortal");
											}
										}
									}
									catch (org.json.JSONException e) {
										e.printStackTrace();
									}
								}
							}
							// The report includes only whether the stream id and the first grant's
							// access token match, as true or false, followed by the
							// motion-detection string from buildMotionDetectConfig.
							if (p2pConfig != null) {
								if (ipcEntity.getSettings().getStorageGrants().size() > 0) {
									StringBuilder sb = new StringBuilder();
									sb.append("enable=" + p2pConfig.enable);
									sb.append("#iProperty=" + p2pConfig.property);
									sb.append("#isEnableAudio=" + p2pConfig.enableAudio);
									sb.append(
											"#streamCompare="
													+ p2pConfig.streamId.equals(ipcEntity.getSettings().getStreamId()));
									sb.append("#isMainStream=" + p2pConfig.mainStream);
									sb.append("#szPublishToken=" + p2pConfig.publishToken);
									sb.append("#szGuid=" + p2pConfig.guid);
									sb.append("#szDevId=" + p2pConfig.devId);
									sb.append(
											"#TokenCompare="
													+ p2pConfig.accessToken.equals(
															ipcEntity.getSettings().getStorageGrants().get(0).getAccessToken()));
									sb.append("#szPortal=" + p2pConfig.refreshToken);
									sb.append("#szSecurityPortal=" + p2pConfig.securityPortal);
									String motionDetectString = buildMotionDetectConfig(ipcEntity).toString();
									BiReporter.reportUserEvent2(
											ipcEntity.getDeviceId(),
											"cloudService",
											sb.toString() + motionDetectString);
								}
							}
						}
						Logger.info(
								"DeviceListAdapter",
								ipcEntity.getName() + " 需要补偿云存储");
						// The storage config sent with command 34027 uses the settings' stream id,
						// the camera's device id and the first storage grant's access token.
						// szSecurityPortal is included only in the global region.
						Map<String, Object> params1 = null;
						if (ipcEntity.getSettings().getStorageGrants().size() > 0) {
							params1 = new HashMap<String, Object>();
							params1.put("isEnable", 1);
							params1.put("iProperty", 5);
							params1.put("isEnableAudio", 1);
							params1.put("szStreamId", ipcEntity.getSettings().getStreamId());
							params1.put("isMainStream", 1);
							params1.put("szPublishToken", "1");
							params1.put("szGuid", "1");
							params1.put("szDevId", ipcEntity.getDeviceId());
							params1.put(
									"szAccessToken",
									ipcEntity.getSettings().getStorageGrants().get(0).getAccessToken());
							if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
								params1.put("szPortal", "https://api.cloudcam.example:" + ApiUrls.httpsPort);
								params1.put(
										"szSecurityPortal",
										"https://security-api.cloudcam.example:" + ApiUrls.httpsPort);
							}
							else {
								params1.put("szPortal", "https://api.cloudcam-cn.example:" + ApiUrls.httpsPort);
							}
						}

						// The outcome works as in the push path: the ret value, "unknow exception
						// storage." or "time out storage.", with success only when ret is "0".
						// Unlike the 34029 read above, this send runs on every sync while storage
						// grants exist.
						String success = "";
						boolean storeSuccess = false;
						if (params1 != null) {
							String jsonparam = new org.json.JSONObject(params1).toString();
							org.json.JSONObject jsonobject = CommandSender.sendCommandForJson(
									ipcEntity.getHandlerId(),
									34027,
									jsonparam);

							if (jsonobject != null) {
								if (!jsonobject.isNull("ret")) {
									try {
										success = jsonobject.getString("ret");
										storeSuccess = success.equals("0");
									}
									catch (org.json.JSONException e) {
										e.printStackTrace();
									}
								}
								else {
									success = "unknow exception storage.";
								}
							}
							else {
								success = "time out storage.";
							}
							Logger.info("DeviceListAdapter", ipcEntity.getName() + " IPC端的补偿结果=" + storeSuccess);
						}
						// On success, typeValueOne grants are activated, and the P2P config read
						// above is stored when activation succeeds; with no such grant it is
						// stored at once. On failure, those grants receive the outcome string
						// instead.
						if (storeSuccess) {
							if (hasStorageService(ipcEntity)) {
								for (GrantInfo grantInfo : ipcEntity.getSettings().getStorageGrants()) {
									if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
										ActivatePermissionRequest request = new ActivatePermissionRequest(
												grantInfo.getGrantId(),
												ipcEntity.getDeviceId());
										final P2pConfig finalP2p = p2pConfig;
										RequestManager.getInstance().add(
												RequestManager.newRequest(new ResponseListener() {

													@Override
													public void onResponseSucceed(Response2 response, Object object) {
														ipcEntity.setP2pConfig(finalP2p);
													}

													@Override
													public void onResponseFailed(
															Response2 response,
															int errCode,
															String desc) {
													}
												}, request).build());
									}
								}
							}
							else {
								ipcEntity.setP2pConfig(p2pConfig);
							}
						}
						else {
							if (!TextUtils.isEmpty(success)) {
								for (GrantInfo grantInfo : ipcEntity.getSettings().getStorageGrants()) {
									if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
										ActivatePermissionRequest request = new ActivatePermissionRequest(
												grantInfo.getGrantId(),
												ipcEntity.getDeviceId(),
												success);
										RequestManager.getInstance().add(
												RequestManager.newRequest(null, request).build());
									}
								}
							}
						}
					}
				}

				// The support bits are sent only when they differ from the stored values. For
				// example, a stored rich-media support of 0 with bits now 1 sends supportRichMedia
				// "1".
				int newSupport4Bits = CommonUtils.getReserve4Bits(ipcEntity);
				if (ipcEntity.getRichMediaSupport() != newSupport4Bits) {
					newSupport.put("supportRichMedia", newSupport4Bits + "");
				}
				int newSupport3Bits = CommonUtils.getReserve3Bits(ipcEntity);
				if (ipcEntity.getCloudFlag() != newSupport3Bits) {
					newSupport.put("supportStore", newSupport3Bits + "");
				}
			}
			// Device versions are kept in the entity through oddly named fields: hardwareVer
			// through getP2pPassword/setP2pPassword, firmwareVer through getP2pUid/setP2pUid, and
			// productName through getSerialNumber/setSerialNumber2. Each is sent only when it is
			// non-empty, not "-1" and changed, and is then written back.
			if (devInfo != null) {
				String sys = devInfo.hardwareVer;
				if (!TextUtils.isEmpty(sys)) {
					if (!sys.equals("-1") && !sys.equals(ipcEntity.getP2pPassword())) {
						newSupport.put("sysVersion", sys);
						ipcEntity.setP2pPassword(sys);
					}
				}
				String app = devInfo.firmwareVer;
				if (!TextUtils.isEmpty(app)) {
					if (!app.equals("-1") && !app.equals(ipcEntity.getP2pUid())) {
						newSupport.put("appVersion", app);
						ipcEntity.setP2pUid(app);
					}
				}
				String serialNo = devInfo.productName;
				if (!TextUtils.isEmpty(serialNo)) {
					if (!serialNo.equals("-1") && !serialNo.equals(ipcEntity.getSerialNumber())) {
						newSupport.put("productName", serialNo);
						ipcEntity.setSerialNumber2(serialNo);
					}
				}

				String ipcMac = devInfo.mac;
				Logger.error(
						"",
						"当前ipc为：" + ipcEntity.getName() + " ipcMac为：" + ipcMac + " 云上mac为：" + ipcEntity.getDeviceId());
				// The MAC must be exactly 12 hex digits, and it is compared with the device id
				// ignoring case. "a1b2c3d4e5f6" against "A1B2C3D4E5F6" counts as equal and is not
				// sent.
				if (!TextUtils.isEmpty(ipcMac) && ipcMac.matches("^[0-9a-fA-F]{12}$")) {
					if (!ipcMac.toUpperCase(Locale.US).equals(ipcEntity.getDeviceId().toUpperCase(Locale.US))) {
						newSupport.put("macAddr", ipcMac);
						ipcEntity.setMac(ipcMac);
					}
				}
			}

			// needReconnect is set the first time this is reached for an entity, so motion
			// detection is read and uploaded only once per entity. Chips other than Hisi and Amba
			// add nothing.
			if (productAllInfo != null && !ipcEntity.needReconnect) {
				ipcEntity.needReconnect = true;

				switch (CommonUtils.getChipType(productAllInfo)) {

					case Hisi:
						// 72MH系列
						MotionDetectConfig hisiDeviceConfig = new MotionDetectConfig();
						int result = EllaRaJNI.GetMotionDetectConfig(ipcEntity.getHandlerId(), hisiDeviceConfig);
						if (result == 0) {
							newSupport.put("enable", hisiDeviceConfig.enable + "");
							newSupport.put("isMoveAlarmEnable", hisiDeviceConfig.moveAlarmEnable + "");
							newSupport.put("isPirAlarmEnable", hisiDeviceConfig.pirAlarmEnable + "");
						}
						break;
					case Amba:
						// 020系列
						MotionDetectConfig1 ambaDeviceConfig = new MotionDetectConfig1();
						result = EllaRaJNI.GetMotionDetectConfig1(ipcEntity.getHandlerId(), ambaDeviceConfig);
						if (result == 0) {
							newSupport.put("enable", ambaDeviceConfig.enable + "");
							newSupport.put("isMoveAlarmEnable", ambaDeviceConfig.moveAlarmEnable + "");
							newSupport.put("isPirAlarmEnable", ambaDeviceConfig.pirAlarmEnable + "");
						}
					default:
						break;
				}
			}

			// put data to cloud server
			if (newSupport.size() > 0) {
				// The client version string and the camera's remark as id are added to the map
				// before the upload. The server reply is only logged. The entity already holds the
				// new values, so the next run adds them again only if they change once more.
				newSupport.put("appClientVersion", "Android_2.2.3_452");
				Logger.info("DeviceListAdapter", ipcEntity.getName() + " 需要更新云上数据");
				newSupport.put("id", ipcEntity.getRemark());
				UpdateIPCSupportRequest request = new UpdateIPCSupportRequest(newSupport);
				RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

					@Override
					public void onResponseSucceed(Response2 response, Object object) {
						Logger.info("DeviceListAdapter", ipcEntity.getName() + " 需要更新云上数据,成功");
					}

					@Override
					public void onResponseFailed(Response2 response, int errCode, String desc) {
						Logger.info("DeviceListAdapter", ipcEntity.getName() + " 需要更新云上数据,失败");
					}
				}, request).build());

			}

			// Clears the in-progress flag set at the start, so a later task can run the whole sync
			// again.
			ipcEntity.setOnline(false);

			Logger.info("DeviceListAdapter", ipcEntity.getName() + " compensationIPCAndCloud end");
		}
	}

	/**
	 * NVR兼容扩展逻辑
	 */
	private class NvrCompensationTask extends AsyncTask<NvrDevice, Integer, Boolean> {

		/**
		 * The NVR to log in to and sync. As with the camera task, the varargs passed to execute
		 * are ignored.
		 */
		private NvrDevice nvrEntity;

		private ImageButton nvrButton;

		NvrCompensationTask(NvrDevice nvr, ImageButton button) {
			this.nvrEntity = nvr;
			this.nvrButton = button;
		}

		@Override
		protected Boolean doInBackground(NvrDevice... params) {
			return doCompensation(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyResult(result);
		}

		/**
		 * Login state 0 runs the push sync and reports online. State 3 reports online without
		 * syncing. Other states release the handle and report offline.
		 */
		protected Boolean doCompensation(NvrDevice... ipcEntities) {
			// 尝试连接摄像机操作
			int state = nvrEntity.login();
			if (state == 0) {
				compensateNvr();
				return true;
			}

			if (3 == state) {
				// 摄像机已在连接中
				return true;
			}
			else {
				nvrEntity.releaseHandle();
				return false;
			}
		}

		/**
		 * Runs on the UI thread. It sets the play button's background from the result and frees
		 * the map entry; unlike the camera task, it does not redraw the list.
		 */
		protected void applyResult(Boolean result) {
			super.onPostExecute(result);

			if (nvrButton != null) {
				if (result) {
					nvrButton.setBackgroundResource(R.drawable.camera_online_play);
				}
				else {
					nvrButton.setBackgroundResource(R.drawable.camera_unline_play);
				}
			}

			nvrTasks.remove(nvrEntity);
		}

		@Override
		protected void onCancelled() {
			nvrTasks.remove(nvrEntity);
			super.onCancelled();

		}

		/**
		 * isAlarmEnabled serves as this sync's in-progress flag. It is set on entry, and each
		 * return below clears it again.
		 */
		private void compensateNvr() {
			// 启动消息推送兼容
			if (nvrEntity.isAlarmEnabled()) {
				Logger.info(
						"DeviceListAdapter",
						nvrEntity.getName() + " compenstationNVRAndCloud is already start, return.");
				return;
			}
			else {
				nvrEntity.setAlarmEnabled(true);
			}

			// Product info is read through the NVR SDK using the group id. The validity rule is
			// the same as for cameras; without valid info the sync stops here.
			ProductAllInfo productAllInfo = nvrEntity.getProductInfo();
			if (productAllInfo == null) {
				productAllInfo = new ProductAllInfo();
				int ellaRaResult = FosNVRJNI
						.GetProductAllInfo(nvrEntity.getGroupId(), 30000, productAllInfo);
				if (ellaRaResult == 0 && productAllInfo.reserve != null && -1 != productAllInfo.reserve[0]) {
					nvrEntity.setProductInfo(productAllInfo);
				}
				else {
					productAllInfo = null;
				}

				Logger.info(
						"DeviceListAdapter",
						nvrEntity.getName() + " getProductAllInfo=" + (productAllInfo != null));
			}

			if (productAllInfo == null) {
				nvrEntity.setAlarmEnabled(false);
				return;
			}

			// Only NVRs whose product info has isEnableZendevoCloudPush 1 are configured. Those
			// with channel number 2 are left as they are.
			if (1 == productAllInfo.isEnableZendevoCloudPush) {
				// This return, like the others, clears the in-progress flag first, so a later task
				// can check this NVR again.
				if (2 == nvrEntity.getChannelNo()) {
					nvrEntity.setAlarmEnabled(false);
					return;
				}

				Logger.info("DeviceListAdapter", nvrEntity.getName() + " 需要补偿文本推送");
				/***---------------检测消息推送是否生效--------------***/
				boolean getSuccess = false;
				// The same region choice and 34019 push configuration as the camera text-push
				// path, sent on the NVR's group id. Here securityServer is also put in both
				// regions.
				Object[] ipArrayString = null;
				Object[] webArrayString = null;
				if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
					ipArrayString = CommonUtils.parseHostAndPort("https://security-api.cloudcam.example", false);
					webArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam.example", false);
				}
				else {
					ipArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam-cn.example", false);
					webArrayString = CommonUtils.parseHostAndPort("https://api.cloudcam-cn.example", false);
				}

				Map<String, Object> pushConfigInfo = new HashMap<String, Object>();
				pushConfigInfo.put("securityServer", ipArrayString[0]);
				pushConfigInfo.put("securityPort", ipArrayString[1]);
				pushConfigInfo.put("isEnable", 1);
				pushConfigInfo.put("pushServer", 255);
				pushConfigInfo.put("fosTag", AppSettings.getInstance().getEmail());
				pushConfigInfo.put("server", webArrayString[0]);
				pushConfigInfo.put("port", webArrayString[1]);
				if (ApiUrls.baseUrl.equals(ApiUrls.globalBaseUrl)) {
					pushConfigInfo.put("securityServer", ipArrayString[0]);
					pushConfigInfo.put("securityPort", ipArrayString[1]);
				}
				pushConfigInfo.put("supportRichMedia", 0);
				String jsonparam = new org.json.JSONObject(pushConfigInfo).toString();
				org.json.JSONObject jsonobject = CommandSender.sendCommandForJson(
						nvrEntity.getGroupId(),
						34019,
						jsonparam);

				if (jsonobject != null && !jsonobject.isNull("ret")) {
					try {
						getSuccess = jsonobject.getString("ret").equals("0");
					}
					catch (org.json.JSONException e) {
						e.printStackTrace();
					}
				}
				Logger.info(
						"DeviceListAdapter",
						nvrEntity.getName() + " setFosPushServer结果=" + getSuccess);
				/***----------------------------------------------------------***/

				int pushBit = 0;
				// pushBit comes from the result and the channel number. Success gives 2, unless
				// the channel number is 2. Failure gives 0 when the channel number is 1 and 1
				// otherwise; for example, failure with channel number 0 gives 1.
				if (getSuccess) {
					if (2 != nvrEntity.getChannelNo()) {
						pushBit = 2;
					}
					else {
						pushBit = 0;
					}
				}
				else {
					if (1 == nvrEntity.getChannelNo()) {
						pushBit = 0;
					}
					else {
						pushBit = 1;
					}
				}

				// The tag update is always sent, whatever pushBit is, and its reply is not
				// handled.
				UpdateNvrUserTagRequest request = new UpdateNvrUserTagRequest(nvrEntity, pushBit);
				RequestManager.getInstance().add(RequestManager.newRequest(null, request).build());
			}
			nvrEntity.setAlarmEnabled(false);
		}

	}

	/**
	 * BpiCompensationTask兼容扩展逻辑
	 */
	private class BaseStationCompensationTask extends AsyncTask<BaseStation, Integer, Boolean> {

		/**
		 * The base station this task logs in to and syncs. The varargs passed to execute are
		 * ignored.
		 */
		private BaseStation baseStationEntity;

		BaseStationCompensationTask(BaseStation baseStation) {
			this.baseStationEntity = baseStation;
		}

		@Override
		protected Boolean doInBackground(BaseStation... params) {

			return doCompensation(params);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyResult(result);
		}

		/**
		 * Login state 0 runs the sync. States 3, 7 and 8 log out again and count as success. Any
		 * other state reports failure without a logout.
		 */
		protected Boolean doCompensation(BaseStation... baseStations) {
			// 尝试连接摄像机操作
			int state = baseStationEntity.login();
			if (state == 0) {
				compensateBaseStation();
				return true;
			}

			if (3 == state || 7 == state || 8 == state) {
				// 基站已在连接中
				baseStationEntity.logout2();
				return true;
			}
			else {
				return false;
			}
		}

		/**
		 * The result is not shown on the row; finishing only frees the map entry.
		 */
		protected void applyResult(Boolean result) {
			super.onPostExecute(result);
			baseStationTasks.remove(baseStationEntity);
		}

		@Override
		protected void onCancelled() {
			baseStationTasks.remove(baseStationEntity);
			super.onCancelled();
		}

		/**
		 * isConnected serves as this sync's in-progress flag. It is cleared either right away,
		 * when the server address is already known, or in the getDeviceInfo callbacks below.
		 */
		private void compensateBaseStation() {
			if (baseStationEntity.isConnected()) {
				Logger.info(
						"DeviceListAdapter",
						baseStationEntity.getName()
								+ " compensationBaseStationAndCloud is already start, return.");
				return;
			}
			baseStationEntity.setConnected(true);
			Logger.info(
					"DeviceListAdapter",
					baseStationEntity.getName() + " begin compensationBaseStationAndCloud");

			RichMediaActivator activator = null;
			// Channel media info is requested only when none is stored, and its callback stores
			// what it parses; keys missing from the reply keep their defaults. The check below
			// reads whatever media info is stored at the moment it runs.
			if (baseStationEntity.getMediaInfo() == null) {

				cloudRequest.removeCloudChannel(baseStationEntity, new ResultCallback() {
					@Override
					public void onError(Object object, int errorCode) {
					}

					@Override
					public void onSuccess(Object object, int errorCode) {

					}

					@Override
					public void onSuccess(Object object) {
						if (object == null) {
							return;
						}
						ChannelServerInfo mediaInfo = new ChannelServerInfo();
						org.json.JSONObject jsonMedia = (org.json.JSONObject) object;
						try {
							if (!jsonMedia.isNull("isEnable")) {
								mediaInfo.isEnable = jsonMedia.getInt("isEnable");
							}
							if (!jsonMedia.isNull("channelSvrNum")) {
								mediaInfo.channelServerNum = jsonMedia.getInt("channelSvrNum");
							}
							if (!jsonMedia.isNull("channelSvrEnableBits")) {
								mediaInfo.enableBits = jsonMedia.getInt("channelSvrEnableBits");
							}
							if (!jsonMedia.isNull("szStreamId")) {
								mediaInfo.streamId = jsonMedia.getString("szStreamId");
							}
							if (!jsonMedia.isNull("szAccessToken")) {
								mediaInfo.accessToken = jsonMedia.getString("szAccessToken");
							}
							if (!jsonMedia.isNull("szPortal")) {
								mediaInfo.portal = jsonMedia.getString("szPortal");
							}
						}
						catch (org.json.JSONException e) {
							e.printStackTrace();
						}
						baseStationEntity.setMediaInfo(mediaInfo);
					}
				});
			}

			// The expected portal is the base URL, a colon, and the HTTPS port. A stored portal
			// that differs from it counts as out of date.
			String ipWebAddress = ApiUrls.baseUrl + ":" + ApiUrls.httpsPort;
			// Rich media is re-activated when any rich-media grant has type typeValueOne, or when
			// stored media info disagrees with the first grant. A mismatch in channel count,
			// stream id, access token or portal triggers it.
			boolean richMediaResult = hasRichMediaTask(baseStationEntity)
					|| (baseStationEntity.getConfig().getRichMediaGrants().size() > 0 && baseStationEntity.getMediaInfo() != null
							&& (baseStationEntity.getMediaInfo().channelServerNum != baseStationEntity.getConfig()
									.getRichMediaGrants()
									.get(0)
									.getChannelCount()
							|| (!TextUtils.isEmpty(baseStationEntity.getConfig().getStreamId())
									&& !baseStationEntity.getConfig().getStreamId().equals(baseStationEntity.getMediaInfo().streamId))
							|| (!TextUtils.isEmpty(baseStationEntity.getConfig().getRichMediaGrants().get(0).getAccessToken())
									&& !baseStationEntity.getConfig().getRichMediaGrants().get(0).getAccessToken().equals(baseStationEntity.getMediaInfo().accessToken)) || !ipWebAddress.equals(baseStationEntity.getMediaInfo().portal)));
			if (richMediaResult) {
				// 调用富媒体激活
				activator = new RichMediaActivator();
				// A successful activation clears the stored media info, so the next sync fetches
				// it again and compares it afresh.
				activator.activate(baseStationEntity, new ActivationCallback() {
					@Override
					public void onSuccess() {
						baseStationEntity.setMediaInfo((ChannelServerInfo)null);
					}

					@Override
					public void onFailure() {
					}
				});
			}

			//消息推送
			DeviceSettings msgConfig = baseStationEntity.getCloudInfo();
			// When nothing is stored, the push config is fetched and stored by its callback.
			// msgConfig keeps the value read before the fetch, so the msgConfig checks below can
			// match only on a later sync.
			if (msgConfig == null) {
				// 拿到消息推送信息

				cloudRequest.getPushConfig(baseStationEntity.getGroupId(), new ResultCallback() {
					@Override
					public void onError(Object object, int errorCode) {
					}

					@Override
					public void onSuccess(Object object, int errorCode) {
					}

					@Override
					public void onSuccess(Object object) {
						if (object == null) {
							return;
						}
						DeviceSettings pushConfig = new DeviceSettings();
						org.json.JSONObject jsonPushBpi = (org.json.JSONObject) object;
						try {
							if (!jsonPushBpi.isNull("isEnable")) {
								pushConfig.isEnable = jsonPushBpi.getInt("isEnable");
							}
							if (!jsonPushBpi.isNull("fosTag")) {
								pushConfig.fosTag = jsonPushBpi.getString("fosTag");
							}
							if (!jsonPushBpi.isNull("port")) {
								pushConfig.port = jsonPushBpi.getInt("port");
							}
							if (!jsonPushBpi.isNull("pushServer")) {
								pushConfig.pushServer = jsonPushBpi.getInt("pushServer");
							}
							if (!jsonPushBpi.isNull("richMediaEnable")) {
								pushConfig.richMediaEnable = jsonPushBpi.getInt("richMediaEnable");
							}
							if (!jsonPushBpi.isNull("richMediaType")) {
								pushConfig.richMediaType = jsonPushBpi.getInt("richMediaType");
							}
							if (!jsonPushBpi.isNull("server")) {
								pushConfig.server = jsonPushBpi.getString("server");
							}
							if (!jsonPushBpi.isNull("securityServer")) {
								pushConfig.securityServer = jsonPushBpi.getString("securityServer");
							}
						}
						catch (org.json.JSONException e) {
							e.printStackTrace();
						}
						baseStationEntity.setCloudInfo(pushConfig);
					}
				});

			}
			// Storage is re-activated when any storage grant exists, when the stored push config
			// is off, rich media is off while grants exist, the server or tag differ, or the
			// stream type is not 2. For example, stream type 1 triggers it no matter what else
			// holds.
			boolean storeResult = hasStorageTask(baseStationEntity)
					|| (msgConfig != null
					&& ((msgConfig.isEnable == 0) || (msgConfig.richMediaEnable == 0 && baseStationEntity.getConfig()
							.getStorageGrants()
							.size() > 0) || !ApiUrls.baseUrl.equals(msgConfig.server) || !AppSettings
							.getInstance()
							.getEmail()
							.equals(msgConfig.fosTag))) || baseStationEntity.getStreamType() != 2;
			if (storeResult) {
				// The activator made for rich media is reused when it exists.
				if (activator == null) {
					activator = new RichMediaActivator();
				}
				// The second call passes true, and a success clears the stored push config, so the
				// next sync fetches it again.
				activator.activate(baseStationEntity, true, new ActivationCallback() {
					@Override
					public void onSuccess() {
						baseStationEntity.setCloudInfo((DeviceSettings)null);
					}

					@Override
					public void onFailure() {
					}
				});
			}

			// When the address is unknown, device info is fetched: devName is Base64-decoded and
			// turned into a String with the platform's default charset. Then the versions are
			// pushed and the in-progress flag is cleared.
			ServerAddress serverAddress = baseStationEntity.getServerAddress();
			if (serverAddress == null) {
				cloudRequest.getDeviceInfo(baseStationEntity.getGroupId(), new ResultCallback() {
					@Override
					public void onError(Object object, int errorCode) {
						baseStationEntity.setConnected(false);
					}

					@Override
					public void onSuccess(Object object, int errorCode) {

					}

					@Override
					public void onSuccess(Object object) {
						if (object == null) {
							return;
						}
						ServerAddress parsedAddress = new ServerAddress();
						try {
							org.json.JSONObject jsonVersionBpi = (org.json.JSONObject) object;
							parsedAddress.reserved = "";

							if (!jsonVersionBpi.isNull("devName")) {
								parsedAddress.devName = new String(Base64.decode(jsonVersionBpi.getString("devName"), Base64.DEFAULT));
							}
							if (!jsonVersionBpi.isNull("productName")) {
								parsedAddress.productName = jsonVersionBpi.getString("productName");
							}
							if (!jsonVersionBpi.isNull("firmwareVersion")) {
								parsedAddress.firmwareVersion = jsonVersionBpi.getString("firmwareVersion");
							}
							if (!jsonVersionBpi.isNull("hardwareVersion")) {
								parsedAddress.hardwareVersion = jsonVersionBpi.getString("hardwareVersion");
							}

						}
						catch (org.json.JSONException e) {
							e.printStackTrace();
						}
						baseStationEntity.setServerAddress(parsedAddress);
						pushBaseStationVersions(parsedAddress);
						Logger.info(
								"DeviceListAdapter",
								baseStationEntity.getName() + " compensationBaseStationAndCloud end");
						baseStationEntity.setConnected(false);
					}
				});
			}
			else {
				pushBaseStationVersions(serverAddress);
				baseStationEntity.setConnected(false);
			}
		}

		/**
		 * True when any rich-media grant has type typeValueOne. An empty grant list gives false.
		 */
		private boolean hasRichMediaTask(BaseStation baseStation) {
			if (baseStation.getConfig().getRichMediaGrants().size() > 0) {
				for (GrantInfo grantInfo : baseStation.getConfig().getRichMediaGrants()) {
					if (grantInfo.getType().equals(AppConstants.typeValueOne)) {
						return true;
					}
				}
			}
			return false;
		}

		/**
		 * True whenever the station has any storage grant, whatever the grant's type.
		 */
		private boolean hasStorageTask(BaseStation baseStation) {
			if (baseStation.getConfig().getStorageGrants().size() > 0) { return true; }
			return false;
		}

		/**
		 * hardwareVersion is kept through getSysVersion/setSysVersion and firmwareVersion through
		 * getAppVersion/setAppVersion. Each is sent only when it is non-empty, not "-1" and changed, and
		 * the entity is then updated.
		 */
		private void pushBaseStationVersions(ServerAddress serverAddress) {
			if (serverAddress == null) {
				return;
			}
			HashMap<String, String> newSupport = new HashMap<String, String>();

			String sys = serverAddress.hardwareVersion;
			if (!TextUtils.isEmpty(sys) && !sys.equals("-1") && !sys.equals(baseStationEntity.getSysVersion())) {
				newSupport.put("sysVersion", sys);
				baseStationEntity.setSysVersion(sys);
			}
			String app = serverAddress.firmwareVersion;
			if (!TextUtils.isEmpty(app) && !app.equals("-1") && !app.equals(baseStationEntity.getAppVersion())) {
				newSupport.put("appVersion", app);
				baseStationEntity.setAppVersion(app);
			}

			// The support flags are added whenever getFps() or getBitrate() is not 1. In that case
			// a request is sent even when neither version changed.
			if (baseStationEntity.getFps() != 1) {// 不支持rm
				newSupport.put("supportRichMedia", "1");
			}
			if (baseStationEntity.getBitrate() != 1) {// 不支持ss
				newSupport.put("supportStore", "1");
			}

			if (newSupport.size() > 0) {// 有变化是才更新
				UpdateBpiInfoRequest updateBpiInfoRequest = new UpdateBpiInfoRequest(
						baseStationEntity,
						newSupport);
				RequestManager.getInstance().add(
						RequestManager.newRequest(new ResponseListener() {
							@Override
							public void onResponseSucceed(Response2 response, Object object) {
								Logger.info(
										"DeviceListAdapter",
										baseStationEntity.getName() + " 需要更新云上数据,成功");
							}

							@Override
							public void onResponseFailed(Response2 response, int errCode, String desc) {
								Logger.info(
										"DeviceListAdapter",
										baseStationEntity.getName() + " 需要更新云上数据,失败");
							}
						}, updateBpiInfoRequest).build());

			}

		}

	}

	/**
	 * 共享按钮滑动事件监听
	 */
	private class SwipeStatusListener implements SwipeListLayout.SwipeEventListener {
		/**
		 * Keeps the shared set down to the layout opened last: opening one row closes and removes
		 * every layout already in the set, and closing a row removes it.
		 */
		private SwipeListLayout layout;

		SwipeStatusListener(SwipeListLayout swipeLayout) {
			this.layout = swipeLayout;
		}

		@Override
		public void onSwipeStateChanged(SwipeListLayout.SwipeState newState) {
			if (newState == SwipeListLayout.SwipeState.Open) {
				if (openSwipeLayouts.size() > 0) {
					for (SwipeListLayout openLayout : openSwipeLayouts) {
						openLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
						openSwipeLayouts.remove(openLayout);
					}
				}
				openSwipeLayouts.add(layout);
			}
			else {
				if (openSwipeLayouts.contains(layout)) {
					openSwipeLayouts.remove(layout);
				}
			}

		}

		@Override
		public void onSwipeStart() {

		}

		@Override
		public void onSwipeEnd() {

		}
	}

	/**
	 * Nothing is sent without a camera, a device id and a handler. 1008 goes out before the
	 * request and 1009 after either outcome. The flag ends false on success and true on failure.
	 */
	private static void disableNotification(final IpcCamera camera, final Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getDeviceId())) {
			return;
		}
		if (handler == null) {
			return;
		}
		handler.sendEmptyMessage(1008);
		SetPushCloseRequest request = new SetPushCloseRequest(camera.getDeviceId());
		RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
			@Override
			public void onResponseSucceed(Response2 response, Object object) {
				camera.setNotificationEnabled(false);
				handler.sendEmptyMessage(1009);
			}

			@Override
			public void onResponseFailed(Response2 response, int errCode, String desc) {
				camera.setNotificationEnabled(true);
				handler.sendEmptyMessage(1009);
			}
		}, request).build());
	}

	/**
	 * The mirror of disableNotification. The flag ends true on success and false on failure, with
	 * the same 1008 and 1009 messages around the request.
	 */
	private static void enableNotification(final IpcCamera camera, final Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getDeviceId())) {
			return;
		}
		if (handler == null) {
			return;
		}
		handler.sendEmptyMessage(1008);
		SetPushOpenRequest request = new SetPushOpenRequest(camera.getDeviceId());
		RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {
			@Override
			public void onResponseSucceed(Response2 response, Object object) {
				camera.setNotificationEnabled(true);
				handler.sendEmptyMessage(1009);
			}

			@Override
			public void onResponseFailed(Response2 response, int errCode, String desc) {
				camera.setNotificationEnabled(false);
				handler.sendEmptyMessage(1009);
			}
		}, request).build());
	}

	/**
	 * The device id must be non-empty, but the sleep command uses the SDK handler id. onResult
	 * sets the state to SLEEP and sends 1009, and onComplete sends 1009 as well.
	 */
	private static void setCameraSleep(final IpcCamera camera, final Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getDeviceId())) {
			return;
		}
		if (handler == null) {
			return;
		}
		handler.sendEmptyMessage(1008);
		EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
		ellaRaMethod.sleep(camera.getHandlerId(), new ApiCallback() {

			@Override
			public void onResult(Object object, int errorCode) {

			}

			@Override
			public void onResult(Object object) {
				handler.sendEmptyMessage(1009);
				camera.setSleepState(SleepState.SLEEP);
			}

			@Override
			public void onComplete() {
				handler.sendEmptyMessage(1009);
			}
		});
	}

	/**
	 * The mirror of setCameraSleep. A result sets the state to WAKE, and both onResult and
	 * onComplete send 1009.
	 */
	private static void wakeCamera(final IpcCamera camera, final Handler handler) {
		if (camera == null) {
			return;
		}
		if (TextUtils.isEmpty(camera.getDeviceId())) {
			return;
		}
		if (handler == null) {
			return;
		}
		handler.sendEmptyMessage(1008);
		EllaRaMethodImpl ellaRaMethod = new EllaRaMethodImpl();
		ellaRaMethod.wakeUp(camera.getHandlerId(), new ApiCallback() {

			@Override
			public void onResult(Object object, int errorCode) {

			}

			@Override
			public void onResult(Object object) {
				handler.sendEmptyMessage(1009);
				camera.setSleepState(SleepState.WAKE);
			}

			@Override
			public void onComplete() {
				handler.sendEmptyMessage(1009);
			}
		});
	}

	/**
	 * Static, so it keeps no reference to the adapter. It can use only the adapter's static
	 * members: the bitmap cache, the promotion flags and the four request helpers.
	 */
	private static class CameraViewHolder implements View.OnClickListener, TextView.OnEditorActionListener {

		private Handler handler;

		private Context context;

		EditText nameEdit;

		RelativeLayout msgLayout, cloudBuyLayout;

		ImageButton msgButton, playButton, picButton;

		ImageView msgCountView, cloudBuyButton, cloudTipView;

		SwipeListLayout swipeLayout;

		TextView onlineText;

		ImageView cameraFrame;

		TextView deleteButton;

		TextView notificationSwitch;

		TextView alexaStateView;

		IpcCamera camera;

		ImageView shareIcon;

		View privateModeBg;

		CameraViewHolder(Handler handler, Context context) {
			this.handler = handler;
			this.context = context;
		}

		public void bindCamera(IpcCamera camera) {
			this.camera = camera;
		}

		/**
		 * Each case acts on the camera from the latest bindCamera call. The swipe-menu actions
		 * close the row before acting.
		 */
		@Override
		public void onClick(View view) {
			Intent intent;
			switch (view.getId()) {
				case R.id.imgv_cameraframe:
				case R.id.imgbtn_cameraplay:// 直接播放
					// A tap while the row is swiped open only closes it and does not start
					// playback.
					if (swipeLayout.getStatus()) {// 左右滑动
						swipeLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
						return;
					}
					// For a logged-in camera, the cached cover is dropped, so the next load reads
					// the frame file from disk again.
					if (camera.isLoginDone()) {// 在线
						bitmapCache.remove(CommonUtils.getDeviceNameOrUid(camera));// 更新封面图
					}
					// A SHARED camera opens the shared player and any other camera opens the
					// normal one. In both cases the camera is stored under the two cache keys for
					// the opened screen.
					if (ShareStatus.SHARED == camera.getShareState()) {
						intent = new Intent(context, ShareLiveVideoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.context.startActivity(intent);

						ZendevoApplication.getInstance().putCache("global_current_camera", camera);
						ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
					}
					else {
						intent = new Intent(context, LiveVideoActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.context.startActivity(intent);
						ZendevoApplication.getInstance().putCache("global_current_camera", camera);
						ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
					}
					break;
				case R.id.imgbtn_pic:
					ZendevoApplication.getInstance().putCache(AppConstants.rollFileCameraKey, camera);
					intent = new Intent(context, RollActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
					break;
				// Opening the cloud offer saves the hide flag and today's date, and updates the
				// static flags. Later redraws then drop the badge and show the progress animation
				// only during the promotion period.
				case R.id.iv_cloud_buy:// 领取页面
					ZendevoApplication.getInstance().putCache(AppConstants.paymentCameraKey, camera);
					intent = new Intent(context, CloudServiceProductH5Activity.class);
					context.startActivity(intent);
					BiReporter.reportUserPage(
							"MainActivity",
							"MainActivity",
							"iv_cloud_buy",
							"cloud buy",
							"succ",
							"0",
							null);
					// The preference write and the static flag are both needed: the flag changes
					// rows drawn by this adapter now, and the preference is read by the next
					// constructor.
					new AppPreferences(ZendevoApplication.getInstance()).setPanicBuyingHidden(true);
					panicBuyingHidden = true;
					new AppPreferences(ZendevoApplication.getInstance()).setShownDate(DateUtils
							.formatTime("yyyyMMdd"));
					panicBuyingShownToday = true;
					break;
				// Changes three global AppConstants flags before opening the alarm message list
				// for this camera.
				case R.id.rl_msg:
					AppConstants.releaseMode = false;
					AppConstants.testMode = false;
					AppConstants.autoLogin = true;
					intent = new Intent(context, AlarmMessageActivity2.class);
					intent.putExtra("alarmmessage_from", "ipc_meaasge");
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					ZendevoApplication.getInstance().putCache(AppConstants.alarmMessageCameraKey, camera);
					break;
				// A selected toggle is what getCameraView shows for a sleeping camera, so a click
				// on it wakes the camera. An unselected toggle puts the camera to sleep.
				case R.id.tv_alexa_state:
					swipeLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
					if (this.alexaStateView.isSelected()) {
						wakeCamera(this.camera, handler);
					}
					else {
						setCameraSleep(this.camera, handler);
					}
					break;
				// The row does not delete anything itself: it passes the camera to the handler in
				// message 1007.
				case R.id.tv_delete:
					swipeLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
					if (handler != null) {
						Message message = new Message();
						message.obj = camera;
						message.what = 1007;
						handler.sendMessage(message);
					}
					break;
				case R.id.tv_notification_switch:
					swipeLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
					if (this.notificationSwitch.isSelected()) {
						disableNotification(this.camera, handler);
					}
					else {
						enableNotification(this.camera, handler);
					}
					break;
				default:
					break;
			}
		}

		/**
		 * Any editor action submits the trimmed name. Returning false lets the editor's default
		 * handling run as well.
		 */
		@Override
		public boolean onEditorAction(TextView view, int arg1, KeyEvent arg2) {
			view.clearFocus();
			submitCameraName(camera, view.getText().toString().trim());
			return false;
		}

		/**
		 * 摄像机名称修改
		 *
		 * @param name
		 */
		private void submitCameraName(IpcCamera entity, String name) {
			// Does nothing without a camera. It shows a toast for an empty name or for a name that
			// fails the pattern, and otherwise posts message 1700 to the handler.
			if (entity == null) {
				return;
			}
			if (TextUtils.isEmpty(name)) {
				ToastUtils.showLongToastRes(R.string.camera_list_new_device_name);
				return;
			}
			// 1 to 20 characters from digits, letters, + _ - @ $ *, whitespace and CJK ideographs
			// U+4E00 to U+9FA5. For example, "Front door" passes and "Door#1" fails on the #.
			if (!name.matches("[0-9a-zA-Z+_\\-@$*\\s\u4e00-\u9fa5]{1,20}")) {
				ToastUtils.showLongToastRes(R.string.security_username_tip);
				return;
			}

			// The message carries the camera's remark as key and the new name as value; the camera
			// entity itself is not changed here.
			String localRemark = entity.getRemark();
			KeyValue keyValue = new KeyValue();
			keyValue.key = localRemark;
			keyValue.value = name;
			Message msg = Message.obtain();
			msg.obj = keyValue;
			msg.what = 1700;
			handler.sendMessage(msg);

		}

	}

	/**
	 * Asks the local database whether the NVR's device id has unread alarm messages, passing the
	 * id as the second argument. The answer is stored with setSdkReady and also shows or hides the
	 * row's icon.
	 */
	private class NvrOnlineCheckTask extends AsyncTask<String, Integer, Boolean> {

		private NvrDevice nvrFrameEntity;

		private ImageView nvrFrameView;

		NvrOnlineCheckTask(NvrDevice nvr, ImageView imageView) {
			this.nvrFrameEntity = nvr;
			this.nvrFrameView = imageView;
		}

		@Override
		protected Boolean doInBackground(String... deviceId) {
			return checkOnline(deviceId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyResult(result);
		}

		/**
		 * The execute argument is ignored. A missing NVR or an empty device id gives false without
		 * querying the database.
		 */
		protected Boolean checkOnline(String... deviceId) {
			return !(nvrFrameEntity == null || nvrFrameEntity != null && TextUtils.isEmpty(nvrFrameEntity.getDeviceId()))
					&& DatabaseOps.hasUnreadAlarmMsg("", nvrFrameEntity.getDeviceId());
		}

		/**
		 * Runs on the UI thread. The entity flag is updated before the icon, so later binds and
		 * refreshMessageCount show the same state.
		 */
		protected void applyResult(Boolean result) {
			if (nvrFrameEntity == null || nvrFrameView == null) { return; }
			nvrFrameEntity.setSdkReady(result);
			if (result) {
				nvrFrameView.setVisibility(View.VISIBLE);
			}
			else {
				nvrFrameView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The camera version of the unread-alarm check: the device id goes as the first argument, and
	 * the answer is stored with setSyncPending and shown on the message dot.
	 */
	private class CameraOnlineCheckTask extends AsyncTask<String, Integer, Boolean> {

		private IpcCamera cameraFrameEntity;

		private ImageView cameraFrameView;

		CameraOnlineCheckTask(IpcCamera camera, ImageView imageView) {
			this.cameraFrameEntity = camera;
			this.cameraFrameView = imageView;
		}

		@Override
		protected Boolean doInBackground(String... deviceId) {
			return checkOnline(deviceId);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			applyResult(result);
		}

		/**
		 * Returns false without querying when the camera is missing or has no device id.
		 */
		protected Boolean checkOnline(String... deviceId) {
			return !(cameraFrameEntity == null || cameraFrameEntity != null && TextUtils.isEmpty(cameraFrameEntity.getDeviceId()))
					&& DatabaseOps.hasUnreadAlarmMsg(cameraFrameEntity.getDeviceId(), "");
		}

		protected void applyResult(Boolean result) {
			if (cameraFrameEntity == null || cameraFrameView == null) { return; }
			cameraFrameEntity.setSyncPending(result);
			if (result) {
				cameraFrameView.setVisibility(View.VISIBLE);
			}
			else {
				cameraFrameView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Only layouts that are still open are closed and removed; layouts already closed stay in the
	 * set.
	 */
	public void closeOpenSwipes() {
		if (openSwipeLayouts.size() > 0) {
			for (SwipeListLayout openLayout : openSwipeLayouts) {
				if (openLayout.getStatus()) {
					openLayout.setSwipeState(SwipeListLayout.SwipeState.Close, true);
					openSwipeLayouts.remove(openLayout);
				}
			}
		}
	}

	/**
	 * Loading happens only when scrolling stops and the first visible row has moved since the last
	 * stop. Any other scroll state cancels the pending loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {// 闲置状态
			if (lastFirstVisible != view.getFirstVisiblePosition()) {
				closeOpenSwipes();
				// 加载可视区域Camera图片
				refreshVisibleItems(firstVisibleIndex, visibleCount);
			}
			// Recorded on every idle stop, so a stop at the same position as the last one triggers
			// no reload.
			lastFirstVisible = firstVisibleIndex;
		}
		else {
			cancelLoadTasks();
		}
	}

	/**
	 * Stores the visible range for the idle handler and the refresh methods. On the first call
	 * with visible rows, while firstLoad is set, it starts the initial load.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisibleIndex = firstVisibleItem;
		this.visibleCount = visibleItemCount;

		if (firstLoad && visibleItemCount > 0) {
			refreshVisibleItems(firstVisibleItem, visibleItemCount);
			firstLoad = false;
		}

	}

	/**
	 * 基站更换名称之后,更新homePage基站信息
	 *
	 * @param baseStation
	 */
	public void updateStationStatus(BaseStation baseStation, Context context) {
		// Walks the visible list positions and rebinds the first base-station row whose device id
		// matches. A null device ends the whole walk.
		for (int i = this.firstVisibleIndex; i < this.firstVisibleIndex + visibleCount; i++) {
			if (i > devices.size() || i <= 0) {
				continue;
			}
			DeviceBase device = devices.get(i - 1);
			if (device == null) {
				return;
			}
			if (DeviceType.BASE_STATION == device.getChannel() && device.getDeviceId().equals(baseStation.getDeviceId())) {
				Object holder = getItemViewAt(i, listView.getRefreshableView()).getTag();
				if (holder instanceof BpiViewHolder) {
					((BpiViewHolder)holder).bind(baseStation, context);
					return;
				}
			}
		}
	}

	/**
	 * Builds a '#'-separated motion-detection string from the camera's chip type. Hisi arrays join
	 * with '_', for example schedules 1, 2, 3 gives "#schedules=1_2_3". Amba areas give
	 * x+y+width+height each, for example "#areas=0+0+100+50_10+10+20+20". A null camera, another
	 * chip or a failed read gives an empty builder.
	 */
	public StringBuilder buildMotionDetectConfig(IpcCamera camera) {
		StringBuilder builder = new StringBuilder();
		if (camera == null) {
			return builder;
		}
		int result;

		switch (CommonUtils.getChipType(camera.getProductInfo())) {

			case Hisi:
				Logger.info("DeviceListAdapter", "getHisiMotionDetectConfig start.");
				// 72MH系列
				MotionDetectConfig hisiDeviceConfig = new MotionDetectConfig();
				result = EllaRaJNI.GetMotionDetectConfig(camera.getHandlerId(), hisiDeviceConfig);
				Logger.info("DeviceListAdapter", "getHisiMotionDetectConfig end. result=" + result);
				if (result == 0) {
					builder.append("#enable=" + hisiDeviceConfig.enable);
					builder.append("#isMoveAlarmEnable=" + hisiDeviceConfig.moveAlarmEnable);
					builder.append("#isPirAlarmEnable=" + hisiDeviceConfig.pirAlarmEnable);
					builder.append("#linkage=" + hisiDeviceConfig.linkage);
					builder.append("#snapInterval=" + hisiDeviceConfig.snapInterval);
					builder.append("#triggerInterval=" + hisiDeviceConfig.triggerInterval);
					builder.append("#schedules=");
					if (hisiDeviceConfig.schedule != null) {
						for (int i = 0; i < hisiDeviceConfig.schedule.length; i++) {
							if (i == 0) {
								builder.append("" + hisiDeviceConfig.schedule[i]);
							}
							else {
								builder.append("_" + hisiDeviceConfig.schedule[i]);
							}
						}
					}

					builder.append("#areas=");
					if (hisiDeviceConfig.area != null) {
						for (int i = 0; i < hisiDeviceConfig.area.length; i++) {
							if (i == 0) {
								builder.append("" + hisiDeviceConfig.area[i]);
							}
							else {
								builder.append("_" + hisiDeviceConfig.area[i]);
							}
						}
					}

					builder.append("#sensitivity=" + hisiDeviceConfig.sensitivity);
					// Hisi output ends with an empty "#valid=" entry, so both chip types produce
					// the same set of keys.
					builder.append("#valid=");
				}

				break;
			case Amba:
				// 020系列
				MotionDetectConfig1 ambaDeviceConfig = new MotionDetectConfig1();
				result = EllaRaJNI.GetMotionDetectConfig1(camera.getHandlerId(), ambaDeviceConfig);
				Logger.info("DeviceListAdapter", "getAmbaMotionDetectConfig end. result=" + result);
				if (result == 0) {
					builder.append("#enable=" + ambaDeviceConfig.enable);
					builder.append("#isMoveAlarmEnable=" + ambaDeviceConfig.moveAlarmEnable);
					builder.append("#isPirAlarmEnable=" + ambaDeviceConfig.pirAlarmEnable);
					builder.append("#linkage=" + ambaDeviceConfig.linkage);
					builder.append("#snapInterval=" + ambaDeviceConfig.snapInterval);
					builder.append("#triggerInterval=" + ambaDeviceConfig.triggerInterval);
					builder.append("#schedules=");
					if (ambaDeviceConfig.schedule != null) {
						for (int i = 0; i < ambaDeviceConfig.schedule.length; i++) {
							if (i == 0) {
								builder.append("" + ambaDeviceConfig.schedule[i]);
							}
							else {
								builder.append("_" + ambaDeviceConfig.schedule[i]);
							}
						}
					}

					builder.append("#areas=");
					if (ambaDeviceConfig.area != null) {
						for (int i = 0; i < ambaDeviceConfig.area.length; i++) {
							if (i == 0) {
								builder.append(
										ambaDeviceConfig.area[i].x + "+" + ambaDeviceConfig.area[i].y + "+" + ambaDeviceConfig.area[i].width + "+" + ambaDeviceConfig.area[i].height);
							}
							else {
								builder.append(
										"_" + ambaDeviceConfig.area[i].x + "+" + ambaDeviceConfig.area[i].y + "+" + ambaDeviceConfig.area[i].width + "+" + ambaDeviceConfig.area[i].height);
							}
						}
					}

					// Amba sensitivity and valid are gathered per area in the same order as the
					// areas, so the nth value in each list belongs to the nth area.
					builder.append("#sensitivity=");
					if (ambaDeviceConfig.area != null) {
						for (int i = 0; i < ambaDeviceConfig.area.length; i++) {
							if (i == 0) {
								builder.append("" + ambaDeviceConfig.area[i].sensitivity);
							}
							else {
								builder.append("_" + ambaDeviceConfig.area[i].sensitivity);
							}
						}
					}

					builder.append("#valid=");
					if (ambaDeviceConfig.area != null) {
						for (int i = 0; i < ambaDeviceConfig.area.length; i++) {
							if (i == 0) {
								builder.append("" + ambaDeviceConfig.area[i].enable);
							}
							else {
								builder.append("_" + ambaDeviceConfig.area[i].enable);
							}
						}
					}

				}
			default:
				break;
		}
		return builder;
	}

	/**
	 * True when any rich-media grant has type typeValueOne. A missing camera, missing settings or
	 * an empty grant list gives false.
	 */
	private boolean hasRichMediaService(IpcCamera camera) {
		if (camera == null) {
			return false;
		}
		if (camera.getSettings() == null) { return false; }
		if (camera.getSettings().getRichMediaGrants().size() == 0) { return false; }
		for (GrantInfo grantInfo : camera.getSettings().getRichMediaGrants()) {
			if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The storage version of hasRichMediaService: true when any storage grant has type
	 * typeValueOne.
	 */
	private boolean hasStorageService(IpcCamera camera) {
		if (camera == null) {
			return false;
		}
		if (camera.getSettings() == null) { return false; }
		if (camera.getSettings().getStorageGrants().size() == 0) { return false; }
		for (GrantInfo grantInfo : camera.getSettings().getStorageGrants()) {
			if (AppConstants.typeValueOne.equals(grantInfo.getType())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Re-reads each visible camera's login state from its handle, then redraws its status views
	 * the same way getCameraView does. A null device or a view without a tag ends the walk.
	 */
	public void refreshCameraStatus() {
		if (devices == null) {
			return;
		}
		for (int i = this.firstVisibleIndex; i < this.firstVisibleIndex + visibleCount; i++) {
			if (i > devices.size() || i <= 0) {
				continue;
			}
			DeviceBase device = devices.get(i - 1);
			if (device == null) {
				return;
			}
			if (DeviceType.CAMERA == device.getChannel()) {
				IpcCamera camera = (IpcCamera)device;
				// The login flag is overwritten before drawing, so the row shows the handle's
				// current state rather than the result of the last sync task.
				camera.setLoginDone(camera.isHandleReady(true));
				Object object = getItemViewAt(i, this.listView.getRefreshableView()).getTag();
				if (object == null) {
					return;
				}
				if (object instanceof CameraViewHolder) {
					CameraViewHolder holder = (CameraViewHolder)object;
					if (camera.isLoginDone()) {
						if (camera.getSleepState() != null && camera.getSleepState() == SleepState.SLEEP) {
							holder.onlineText.setSelected(false);
							holder.onlineText.setText(context.getString(R.string.s_sleep));
							holder.playButton.setBackgroundResource(R.drawable.home_sleep_mode);
							holder.alexaStateView.setText(context.getString(R.string.device_sleep_on));
							holder.alexaStateView.setSelected(true);
							holder.privateModeBg.setVisibility(View.VISIBLE);
						}
						else {
							holder.alexaStateView.setText(context.getString(R.string.device_sleep_off));
							holder.alexaStateView.setSelected(false);
							holder.privateModeBg.setVisibility(View.GONE);
							holder.onlineText.setText(R.string.s_on);
							holder.playButton.setBackgroundResource(R.drawable.camera_online_play);
							holder.onlineText.setSelected(true);

						}
					}
					else {
						holder.onlineText.setSelected(false);
						holder.onlineText.setText(R.string.s_off);
						holder.playButton.setBackgroundResource(R.drawable.camera_unline_play);
					}
				}
			}
		}
	}

	/**
	 * Sets the play button of the first visible row that matches the given NVR's device id, using
	 * the online state of the NVR passed in.
	 */
	public void updateNvrStatus(NvrDevice nvr) {
		for (int i = this.firstVisibleIndex; i < this.firstVisibleIndex + visibleCount; i++) {
			if (i > devices.size() || i <= 0) {
				continue;
			}
			DeviceBase device = devices.get(i - 1);
			if (device == null) {
				return;
			}
			if (DeviceType.NVR == device.getChannel() && device.getDeviceId().equals(nvr.getDeviceId())) {
				Object holder = getItemViewAt(i, listView.getRefreshableView()).getTag();
				if (holder instanceof NvrViewHolder) {
					NvrViewHolder nvrViewHolder = (NvrViewHolder)holder;
					if (nvr.isOnline()) {
						nvrViewHolder.picButton.setBackgroundResource(R.drawable.camera_online_play);
					}
					else {
						nvrViewHolder.picButton.setBackgroundResource(R.drawable.camera_unline_play);
					}
					break;
				}
			}
		}
	}

	/**
	 * Requests the promotion status. A reply sets the switch when its status equals 1 and
	 * recalculates the period. A failure turns the switch off and leaves the stored info as it
	 * was.
	 */
	public void loadPanicBuyingInfo() {
		MarketActivityStatusRequest request = new MarketActivityStatusRequest();
		RequestManager.getInstance().add(RequestManager.newRequest(new ResponseListener() {

			private int switchOnValue = 1;

			@Override
			public void onResponseSucceed(Response2 response, Object object) {
				PanicBuyingInfo panicBuyingInfo = (PanicBuyingInfo)object;
				if (panicBuyingInfo != null) {
					DeviceListAdapter.this.panicBuyingInfo = panicBuyingInfo;
					panicBuyingSwitchOn = switchOnValue == DeviceListAdapter.this.panicBuyingInfo.getSwichStatus();
					refreshPanicBuyingFlag();
				}
			}

			@Override
			public void onResponseFailed(Response2 response, int errCode, String desc) {
				panicBuyingSwitchOn = false;
			}
		}, request).build());
	}

	/**
	 * The period is active when the elapsed cycles reach the remaining cycles. For example, 3
	 * remaining and 5 elapsed gives true. 0 remaining, or no info at all, gives false.
	 */
	public void refreshPanicBuyingFlag() {
		if (panicBuyingInfo != null) {
			int sum = DateUtils.countRemainingCycles(
					panicBuyingInfo.getCycleValue(),
					panicBuyingInfo.getPanicEndTime());
			if (sum > 0) {
				int value = DateUtils.countElapsedCycles(
						panicBuyingInfo.getPanicStartTime(),
						panicBuyingInfo.getPanicEndTime());
				if (value >= sum) {
					inPanicBuyingPeriod = true;
				}
				else {
					inPanicBuyingPeriod = false;
				}
			}
			else {
				inPanicBuyingPeriod = false;
			}
		}
		else {
			inPanicBuyingPeriod = false;
		}
	}

	/**
	 * The animation shows only while the switch is on, and then either when the user has not
	 * hidden it or during the promotion period. For example, switch on, hidden and in period gives
	 * true; switch off always gives false.
	 */
	private boolean shouldShowCloudBuyProgress() {
		if (panicBuyingSwitchOn) {
			if (!panicBuyingHidden) {
				return true;
			}
			if (inPanicBuyingPeriod) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The badge shows while the switch is on and it has not been shown today.
	 */
	private boolean shouldShowCloudBuyBadge() {
		return panicBuyingSwitchOn && !panicBuyingShownToday;
	}

	/**
	 * Refreshes the message markers on visible rows. Camera dots follow isSyncPending and NVR
	 * icons follow isSdkReady. deviceId is used only for base-station rows, where the child whose
	 * tag matches is marked and the walk ends. An empty deviceId ends the walk at the first
	 * base-station row.
	 */
	public void refreshMessageCount(String deviceId) {
		if (devices == null) {
			return;
		}
		Object holder;
		for (int i = this.firstVisibleIndex; i < this.firstVisibleIndex + visibleCount; i++) {
			if (i > devices.size() || i <= 0) {
				continue;
			}
			DeviceBase device = devices.get(i - 1);
			if (device == null) {
				return;
			}
			if (DeviceType.CAMERA == device.getChannel()) {
				IpcCamera camera = (IpcCamera)device;
				holder = getItemViewAt(i, listView.getRefreshableView()).getTag();
				if (holder == null) {
					return;
				}
				if (holder instanceof CameraViewHolder) {
					CameraViewHolder cameraViewHolder = (CameraViewHolder)holder;
					if (camera.isSyncPending()) {
						cameraViewHolder.msgCountView.setVisibility(View.VISIBLE);
					}
					else {
						cameraViewHolder.msgCountView.setVisibility(View.GONE);
					}
				}
			}
			else if (DeviceType.BASE_STATION == device.getChannel()) {
				holder = getItemViewAt(i, listView.getRefreshableView()).getTag();
				if (holder == null) { return; }
				if (TextUtils.isEmpty(deviceId)) { return; }
				if (holder instanceof BpiViewHolder) {
					BpiViewHolder bpiViewHolder = (BpiViewHolder)holder;
					if (bpiViewHolder.bpiContainer != null && bpiViewHolder.bpiContainer.getChildCount() > 0) {
						for (int j = 0; j < bpiViewHolder.bpiContainer.getChildCount(); j++) {
							// Each child's tag must be set and each child must be a BpiStatusView
							// for this comparison to work.
							if (((BpiStatusView)(bpiViewHolder.bpiContainer.getChildAt(j))).getTag().equals(deviceId)) {
								((BpiStatusView)(bpiViewHolder.bpiContainer.getChildAt(j))).setMsgCountVisible(true);
								return;
							}
						}
					}
				}
			}
			else if (DeviceType.NVR == device.getChannel()) {
				// NVR rows only copy the flag set earlier by NvrOnlineCheckTask; nothing is
				// queried here.
				NvrDevice nvr = (NvrDevice)device;
				holder = getItemViewAt(i, listView.getRefreshableView()).getTag();
				if (holder == null) {
					return;
				}
				if (holder instanceof NvrViewHolder) {
					NvrViewHolder viewHolder = (NvrViewHolder)holder;
					if (nvr.isSdkReady()) {
						viewHolder.signalIcon.setVisibility(View.VISIBLE);
					}
					else {
						viewHolder.signalIcon.setVisibility(View.GONE);
					}
				}
			}
		}
	}
}
