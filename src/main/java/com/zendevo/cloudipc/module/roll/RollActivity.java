/*
 * Shows locally saved images and videos grouped by device in a tabbed pager, and lets the user
 * select, share or delete files on the current tab. initView inflates and binds the layout, then
 * calls loadFiles to scan the Image, Video and movies folders into per-device lists. buildTabs
 * then creates one RollFragment per non-shared device, plus an optional combined tab, and finally
 * the receiver is registered. fileMap, imageMap, allItems and imageCount are shared state:
 * loadFiles rebuilds them, and refreshFragments pushes them into the existing fragments after a
 * delete, so loadFiles must run first. Title-bar clicks toggle select mode and show or hide the
 * bottom share/delete bar; broadcasts enable those buttons or trigger a reload.
 */
package com.zendevo.cloudipc.module.roll;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.base.BaseActivity2;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.constant.AppConstants;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.ShareStatus;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.BpiInfo;
import com.zendevo.cloudipc.entity.nvr.NvrDevice;
import com.zendevo.cloudipc.module.roll.adapter.RollPagerAdapter;
import com.zendevo.cloudipc.module.roll.fragment.RollFragment;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述: 卷滚
 */
public class RollActivity extends BaseActivity2 {
	@BindView(R.id.navigate_title)
	TextView navigate_title;
	@BindView(R.id.btn_navigate_right)
	View btn_navigate_right;
	@BindView(R.id.tv_navigate_rightselect)
	TextView tv_navigate_rightselect;
	@BindView(R.id.ly_navigate_rightselect)
	View ly_navigate_rightselect;

	@BindView(R.id.tl_roll_option)
	TabLayout tl_roll_option;
	@BindView(R.id.viewpager_roll)
	ViewPager viewpager_roll;

	@BindView(R.id.rl_roll_file_func)
	RelativeLayout rl_roll_file_func;
	@BindView(R.id.iv_roll_file_share)
	ImageButton iv_roll_file_share;
	@BindView(R.id.iv_roll_file_delete)
	ImageButton iv_roll_file_delete;
	@BindView(R.id.tv_roll_file_selectall)
	TextView tv_roll_file_selectall;

	private RollPagerAdapter rollPagerAdapter;

	/**
	 * Maps a folder name accepted by findMatchingName to that device's images and videos combined.
	 * After buildTabs it also holds allItems under allTabName.
	 */
	private Map<String, ArrayList<SortableItem>> fileMap = new LinkedHashMap<String, ArrayList<SortableItem>>();

	/** 缓存查询到的RollFragment列表 */
	public List<Fragment> fragments = new ArrayList<>();

	/**
	 * Uses the same keys as fileMap but is filled only from the Image folder; its list sizes
	 * become the per-tab image counts.
	 */
	private Map<String, ArrayList<SortableItem>> imageMap = new LinkedHashMap<String, ArrayList<SortableItem>>();
	/** 图片数量 */
	private int imageCount = 0;
	// 'ALL'卷滚的文件List
	ArrayList<SortableItem> allItems = new ArrayList<SortableItem>();

	/**
	 * Tab labels, appended in step with fragments in buildTabs so the two lists stay
	 * index-aligned.
	 */
	ArrayList<String> titles = new ArrayList<String>();

	/** 全部 的名称 */
	private static String allTabName = "All";

	private String TAG = "RollActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void initView() {
		setContentView(R.layout.roll_activity);
		// Overwrites the static default with the string resource. buildTabs stores fragment titles
		// under this name and refreshFragments compares against it, so it must be set before
		// initViews runs.
		allTabName = getString(R.string.roll_option_all);
		initViews();
		// Registered after initViews, so the enable and reload broadcasts arrive only once views
		// and fragments exist.
		registerReceivers();
	}

	private void initViews() {
		ButterKnife.bind(this);

		navigate_title.setText(R.string.roll_title);
		btn_navigate_right.setVisibility(View.GONE);
		ly_navigate_rightselect.setVisibility(View.VISIBLE);
		// buildTabs reads fileMap, imageMap, allItems and imageCount, so loadFiles has to run
		// first.
		loadFiles();
		buildTabs();
	}

	/**
	 * 加载文件夹
	 */
	private void loadFiles() {
		// Everything is cleared first because loadFiles runs again after every delete; without
		// this, items would accumulate twice.
		fileMap.clear();
		imageMap.clear();
		allItems.clear();
		titles.clear();
		imageCount = 0;
		// 获取图片相关的文件列表
		String path = AppGlobals.appRootDir + File.separator + "Image" + File.separator;
		File file = new File(path);

		if (file.exists()) {
			// The Image folder is listed twice. fileMap receives it as the start of each combined
			// list, and imageMap receives it alone so that image counts stay separate.
			listFolders(file, fileMap);
			listFolders(file, imageMap);
		}
		// At this point fileMap holds only Image entries, so summing its lists over imageMap's
		// keys gives the total image count. For example, two devices with 3 and 2 images give
		// imageCount 5.
		Iterator<String> it = imageMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			imageCount += fileMap.get(key).size();
		}

		// 获取视频文件列表
		String path1 = AppGlobals.appRootDir + File.separator + "Video" + File.separator;
		File file1 = new File(path1);
		if (file1.exists()) {
			// Videos go into the same per-device lists. listFolders reuses an existing list for a
			// key, so a device with both images and videos ends up with one merged list.
			listFolders(file1, fileMap);
		}
		// 获取MyIPCVApp文件夹中的视频
		String path2 = CommonUtils.getMoviesDir("/MyIPCVApp/") + File.separator;
		File file2 = new File(path2);
		if (file2.exists()) {
			listFolders(file2, fileMap);
		}
		// allItems is the union of every device list in fileMap's insertion order; buildTabs and
		// refreshFragments sort it afterwards.
		Iterator<String> ite = fileMap.keySet().iterator();
		while (ite.hasNext()) {
			String key = ite.next();
			allItems.addAll(fileMap.get(key));
		}
	}

	/**
	 * 通过文件夹名称查找卷滚文件夹的监控名称
	 */
	private String findMatchingName(String dirName) {
		// Checks cameras, then BpiInfo entries, then NVRs, and returns the first identifier equal
		// to dirName. Within one device the device id is checked first, then the uid, then the
		// remark (cameras only). Since the returned value always equals dirName, this works as a
		// membership test. An empty result means the folder matches no known device.
		for (IpcCamera camera : AppGlobals.cameraList) {
			if (dirName.equals(camera.getDeviceId())) {
				return camera.getDeviceId();
			} else if (dirName.equals(camera.getUid())) {
				return camera.getUid();
			} else if (dirName.equals(camera.getRemark())) {
				return camera.getRemark();
			}
		}
		for (BpiInfo info : AppGlobals.bpiList) {
			if (dirName.equals(info.getDeviceId())) {
				return info.getDeviceId();
			}else if (dirName.equals(info.getUid())) {
				return info.getUid();
			}
		}
		for (NvrDevice device : AppGlobals.nvrList) {
			if (dirName.equals(device.getDeviceId())) {
				return device.getDeviceId();
			}else if (dirName.equals(device.getUid())) {
				return device.getUid();
			}
		}
		return "";
	}

	/**
	 * 列出文件夹下面的文件并放到 map中。
	 * 
	 * @param dir  文件父目录
	 * @param map 存放文件的map
	 */
	private void listFolders(File dir, Map<String, ArrayList<SortableItem>> map) {
		// Only subdirectories of dir are considered; plain files lying directly in dir are
		// ignored.
		if (!dir.exists() || !dir.isDirectory()) {
			return;
		}
		File[] files = dir.listFiles();
		// listFiles returns null on an I/O or permission failure, which is treated like an empty
		// folder.
		if (files == null) {
			return;
		}
		for (File f : files) {
			// A subfolder whose name matches no device is skipped and contributes nothing.
			if (f.isDirectory()) {
				String name = findMatchingName(f.getName());
				if (!TextUtils.isEmpty(name)) {
					// An existing list is reused, so the Image, Video and movies passes, or two
					// folders with the same name, merge into one list per key.
					ArrayList<SortableItem> fileItems1 = map.get(name);
					if (fileItems1 == null) {
						fileItems1 = new ArrayList<SortableItem>();
					}
					FileUtil.listVideos(f, fileItems1);
					// The list is stored even if FileUtil.listVideos leaves it empty, so every
					// matched folder gets a key.
					map.put(name, fileItems1);
				}
			}

		}
	}

	/**
	 * 初始化tab和Fragment 只有一部分的时候不用显示所有按钮,[全部或设备名称]
	 */
	private void buildTabs() {
		Collections.sort(allItems);
		// The combined tab is added first, and only when the number of cameras, BpiInfo entries
		// and NVRs together is not exactly 1. For example, 2 cameras and 1 NVR give 3, so the tab
		// is added; a single camera gives 1, so it is not.
		if (1 != AppGlobals.cameraList.size() + AppGlobals.bpiList.size() + AppGlobals.nvrList.size()) {
			RollFragment fragment = new RollFragment();
			fragment.setTitle(allTabName);
			fragments.add(fragment);
			fragment.setFiles(allItems, imageCount);
			titles.add(allTabName);
			fileMap.put(allTabName, allItems);
		}

		// A BpiInfo entry is shown only if its device id is non-empty and its password equals a
		// base station's device id. Each match takes that station's name as its host name and is
		// added once per matching station.
		List<BpiInfo> bpiList = new ArrayList<BpiInfo>();
		if (AppGlobals.deviceList.size() != 0) {
			for (BaseStation mDevice : AppGlobals.deviceList) {
				for (BpiInfo mBpiInfo : AppGlobals.bpiList) {
					if (!TextUtils.isEmpty(mBpiInfo.getDeviceId()) && mDevice.getDeviceId().equals(mBpiInfo.getPassword())) {
						mBpiInfo.setHostName(mDevice.getStationName());
						bpiList.add(mBpiInfo);
					}
				}
			}
		}
		// The list mixes three device types and is sorted together. This order sets the tab order
		// and is also the basis for the starting tab index computed below.
		ArrayList mDevices = new ArrayList<>();
		mDevices.addAll(AppGlobals.cameraList);
		mDevices.addAll(bpiList);//加载报警主机还有传感器
		mDevices.addAll(AppGlobals.nvrList);
		Collections.sort(mDevices);
		if (fileMap != null) {
			for (Object mObj : mDevices) {
				if (mObj instanceof IpcCamera) {
					IpcCamera ipc = (IpcCamera) mObj;
					// Shared cameras get no tab; the index adjustment further down depends on this
					// skip.
					if (ipc.getShareState() == ShareStatus.SHARED) {
						continue;
					}
					String name = getDirName(ipc);
					// A device with no saved files still gets a tab, backed by an empty list.
					ArrayList<SortableItem> fileItems = new ArrayList<SortableItem>();
					if (fileMap.get(name) != null) {
						fileItems = fileMap.get(name) ;
					}
					RollFragment fragment = new RollFragment();

					// The fragment title is the folder key, not the display name. refreshFragments
					// later uses it to look up fileMap and imageMap, while titles gets the device
					// name for the tab label.
					fragment.setTitle(name);
					// 因为大图片列表中只有和fileMap中相同名称的文件夹里面的才会有效，
					// 所以通过实际查找到的大图片列表并不一定是全部的大图片列表。
					int imgCount = imageMap.get(name) == null ? 0 : imageMap.get(name).size();
					fragment.setFiles(fileItems, imgCount);
					fragments.add(fragment);
					titles.add(ipc.getName());
				}
				// BpiInfo and NVR tabs are built the same way as camera tabs, but without the
				// shared-state skip.
				if (mObj instanceof BpiInfo) {
					BpiInfo bpi = (BpiInfo) mObj;
					String name = getDirName(bpi);
					ArrayList<SortableItem> fileItems = new ArrayList<SortableItem>();
					if (fileMap.get(name) != null) {
						fileItems = fileMap.get(name) ;
					}
					RollFragment fragment = new RollFragment();

					fragment.setTitle(name);
					int imgCount = imageMap.get(name) == null ? 0 : imageMap.get(name).size();
					fragment.setFiles(fileItems, imgCount);
					fragments.add(fragment);
					titles.add(bpi.getName());
				}
				if (mObj instanceof NvrDevice) {
					NvrDevice nvr = (NvrDevice) mObj;
					String name = getDirName(nvr);
					ArrayList<SortableItem> fileItems = new ArrayList<SortableItem>();
					if (fileMap.get(name) != null) {
						fileItems = fileMap.get(name) ;
					}
					RollFragment fragment = new RollFragment();

					fragment.setTitle(name);
					int imgCount = imageMap.get(name) == null ? 0 : imageMap.get(name).size();
					fragment.setFiles(fileItems, imgCount);
					fragments.add(fragment);
					titles.add(nvr.getName());
				}
			}
		}
		rollPagerAdapter = new RollPagerAdapter(getSupportFragmentManager(), fragments, viewpager_roll, titles);
		viewpager_roll.setAdapter(rollPagerAdapter);
		tl_roll_option.setupWithViewPager(viewpager_roll);

		tl_roll_option.setTabMode(TabLayout.MODE_SCROLLABLE);
		
		// Share and delete start disabled until something is selected.
		setActionsEnabled(false);

		// Each fragment keeps its own select mode. On every page change, the title button, bottom
		// bar and action buttons are therefore reset from the new page's state.
		rollPagerAdapter.setPageListener(new RollPagerAdapter.PageSelectListener() {

			@Override
			public void onFragmentSelected(Fragment fragment, int pos) {
				selectFragment(pos);
				if (tv_navigate_rightselect == null || fragment == null) {
					return;
				}
				RollFragment rollFragment = (RollFragment) fragment;
				if (rollFragment.isSelectMode()) {
					tv_navigate_rightselect.setText(R.string.s_cancel);
					setActionsEnabled(rollFragment.getSelectedCount() > 0);
					showFileFunc();
				} else {
					tv_navigate_rightselect.setText(R.string.s_select);
					hideFileFunc();
				}
			}
		});
		// If the device cached under rollFileCameraKey is found in mDevices, its tab is opened
		// first.
		Object camera = ZendevoApplication.getInstance().takeCache(AppConstants.rollFileCameraKey, false);
		int cameraIndex = CommonUtils.indexOfCamera(mDevices,(DeviceBase)camera);
		if (cameraIndex >= 0 && 1 <= mDevices.size()) {
			int tabIndex = cameraIndex;
			// Converts a position in mDevices to a tab index. Each shared camera before the device
			// has no tab, so subtract one for each; the combined tab in front adds one. Example:
			// [shared camera, camera, NVR] with the combined tab gives 2 - 1 + 1 = 2, which is the
			// NVR tab.
			for (int i = 0; i < cameraIndex; i++) {
				Object prev = mDevices.get(i);
				if (prev instanceof IpcCamera && ((IpcCamera) prev).getShareState() == ShareStatus.SHARED) {
					tabIndex--;
				}
			}
			if (1 != AppGlobals.cameraList.size() + AppGlobals.bpiList.size() + AppGlobals.nvrList.size()) {
				tabIndex++;
			}
			viewpager_roll.setCurrentItem(tabIndex);
			// The pages are flagged for this index directly, instead of relying on the adapter's
			// listener.
			selectFragment(tabIndex);
		}
	}

	/**
	 * Flags only the fragment at index as the selected page; an index out of range leaves every
	 * fragment unflagged.
	 */
	private void selectFragment(int index) {
		for (int i = 0; i < fragments.size(); i++) {
			RollFragment f = (RollFragment) fragments.get(i);
			if (i == index) {
				f.setPageSelected(true);
			} else {
				f.setPageSelected(false);
			}
		}
	}

	/**
	 * The key must equal the one findMatchingName stored in fileMap. Both prefer device id, then
	 * uid, then remark, and an empty key finds no files.
	 */
	private String getDirName(IpcCamera camera) {
		if (camera == null) {
			return "";
		}
		if (!TextUtils.isEmpty(camera.getDeviceId())) {
			return camera.getDeviceId();
		}
		if (!TextUtils.isEmpty(camera.getUid())) {
			return camera.getUid();
		}
		if (!TextUtils.isEmpty(camera.getRemark())) {
			return camera.getRemark();
		}
		return "";
	}

	/**
	 * As in findMatchingName, BpiInfo and NVR devices have no remark fallback.
	 */
	private String getDirName(BpiInfo bpi) {
		if (bpi == null) {
			return "";
		}
		if (!TextUtils.isEmpty(bpi.getDeviceId())) {
			return bpi.getDeviceId();
		}
		if (!TextUtils.isEmpty(bpi.getUid())) {
			return bpi.getUid();
		}
		return "";
	}
	
	private String getDirName(NvrDevice nvr) {
		if (nvr == null) {
			return "";
		}
		if (!TextUtils.isEmpty(nvr.getDeviceId())) {
			return nvr.getDeviceId();
		}
		if (!TextUtils.isEmpty(nvr.getUid())) {
			return nvr.getUid();
		}
		return "";
	}
	@OnClick
	public void onClick(View v) {
		// A single handler for all bound clicks, chosen by view id.
		switch (v.getId()) {
			case R.id.btn_navigate_left:
				this.finish();
				break;
			case R.id.tv_roll_file_selectall:
				if (rollPagerAdapter == null) {
					return;
				}
				RollFragment rollFragment = (RollFragment) rollPagerAdapter.getCurrentFragment();
				// Toggles select-all on the current page, then labels the button from the
				// fragment's resulting state rather than from the requested one.
				rollFragment.setAllSelected(!rollFragment.isAllSelected());
				if (rollFragment.isAllSelected()) {//全选
					tv_roll_file_selectall.setText(R.string.s_none_selected);
				} else {
					tv_roll_file_selectall.setText(R.string.s_all_selected);
				}
				break;
			case R.id.tv_navigate_rightselect:
				if (rollPagerAdapter == null) {
					return;
				}
				RollFragment fragment = (RollFragment) rollPagerAdapter.getCurrentFragment();
				// Leaving select mode sends the enable action without extras. The receiver reads
				// both flags as false and disables share and delete.
				if (fragment.isSelectMode()) {
					sendBroadcast(new Intent("com.myipc.xpgguard.action_roll_share_del_enable_received"));
					tv_navigate_rightselect.setText(R.string.s_select);
					hideFileFunc();
				} else {
					tv_navigate_rightselect.setText(R.string.s_cancel);
					showFileFunc();
				}
				// The label was chosen from the old mode before this toggle; the selection is
				// cleared in either direction.
				fragment.toggleSelectMode();
				
				fragment.setAllSelected(false);
				break;
			case R.id.iv_roll_file_share:
				// Shares the selected files of the page currently shown.
				if (rollPagerAdapter != null) {
					RollFragment mRollFragment = (RollFragment) rollPagerAdapter.getCurrentFragment();
					// 分享
					CommonUtils.shareMedia(this, mRollFragment.getSelectedFiles());
				}
				break;
			case R.id.iv_roll_file_delete:
				// Deletion happens only after the user confirms in the dialog.
				showDeleteDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * 展示文件行为功能
	 */
	private void showFileFunc() {
		if (rl_roll_file_func != null) {
			// The bar is made visible at animation start so the fade-in can be seen, and set
			// visible again at the end to keep it that way.
			final Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_in);
			rl_roll_file_func.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					rl_roll_file_func.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					rl_roll_file_func.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	/**
	 * 隐藏文件行为功能
	 */
	private void hideFileFunc() {
		if (rl_roll_file_func != null) {
			// Fades out only if the bar is on screen; the buttons are disabled either way.
			if (rl_roll_file_func.isShown()) {
				final Animation alphaAnimation = AnimationUtils.loadAnimation(this, R.anim.bottom_fade_out);
				rl_roll_file_func.startAnimation(alphaAnimation);
				alphaAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// GONE is set only after the fade-out, so the animation stays visible.
						rl_roll_file_func.setVisibility(View.GONE);
					}
				});
			}
			setActionsEnabled(false);
		}
	}

	private void showDeleteDialog() {
		final Dialog dialog = new Dialog(this, R.style.myDialog);
		dialog.setContentView(R.layout.common_confirm_dialog);
		dialog.show();
		TextView cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
		TextView delete = (TextView) dialog.findViewById(R.id.delete_ok);
		TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_delete_title);
		delete.setText(R.string.s_delete);
		tvTitle.setText(R.string.delete_select_items);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Deletes from the current page, rescans the folders, pushes the new lists into
				// every fragment, and then resets the title bar and select mode.
				dialog.dismiss();
				if (rollPagerAdapter == null) {
					return;
				}
				RollFragment fragment = (RollFragment) rollPagerAdapter.getCurrentFragment();
				fragment.deleteSelectedFiles();
				loadFiles();
				refreshFragments();
				if (fragment.isSelectMode()) {
					tv_navigate_rightselect.setText(R.string.s_select);
					hideFileFunc();
				}
				// The selection is cleared before the mode is toggled.
				fragment.setAllSelected(false);
				fragment.toggleSelectMode();
			}
		});
	}

	/**
	 * 刷新Fragments中的内容
	 */
	private void refreshFragments() {
		// loadFiles rebuilt fileMap without the combined entry, so allItems is put back under
		// allTabName before the lookups. The same device-count rule as in buildTabs applies.
		if (1 != AppGlobals.cameraList.size() + AppGlobals.bpiList.size() + AppGlobals.nvrList.size()) {
			fileMap.put(allTabName, allItems);
		}
		Collections.sort(allItems);
		for (Fragment f : fragments) {
			RollFragment fragment = (RollFragment) f;
			String title = fragment.getTitle();
			// The combined tab gets the total imageCount. A device tab gets the size of its
			// imageMap list, or 0 when that device has no Image folder.
			if (allTabName.equals(title)) {
				fragment.setFiles(fileMap.get(title), imageCount);
			} else {
				int imgCount = imageMap.get(title) == null ? 0 : imageMap.get(title).size();
				fragment.setFiles(fileMap.get(title), imgCount);
			}
			// setFiles only replaces the data; refresh is the step that updates each page.
			fragment.refresh();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug(TAG, "rollActivity onDestroy------------------------------------>>>>>>>>>>>>>");
	}

	@Override
	protected void releaseResources() {
		// Pairs with registerReceivers, which initView calls.
		unregisterReceiver(receiver);
	}

	public void registerReceivers() {
		// 注册分享/删除状态的广播监听器
		IntentFilter filter = new IntentFilter();
		// One action carries the share and delete enable flags; the other reports a finished
		// delete and triggers a reload.
		filter.addAction("com.myipc.xpgguard.action_roll_share_del_enable_received");
		filter.addAction("com.myipc.xpgguard.action_roll_del_succ_received");
		registerReceiver(receiver, filter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Actions are compared by string, so an intent with no action is dropped first.
			if (intent.getAction() == null) {
				return;
			}
			String action = intent.getAction();
			if (action.equals("com.myipc.xpgguard.action_roll_share_del_enable_received")) {
				// A missing extra reads as false, which disables that button.
				setShareEnabled(intent.getBooleanExtra("ROLL_SHARE_ENABLE", false));
				setDeleteEnabled(intent.getBooleanExtra("ROLL_DELETE_ENABLE", false));
			} else if (action.equals("com.myipc.xpgguard.action_roll_del_succ_received")) {
				loadFiles();
				refreshFragments();
			}
		}
	};

	private void setActionsEnabled(boolean enabled) {
		// Null checks cover calls made before ButterKnife has bound the views.
		if (iv_roll_file_share != null) {
			iv_roll_file_share.setEnabled(enabled);
		}
		
		if (iv_roll_file_delete != null) {
			iv_roll_file_delete.setEnabled(enabled);
		}
	}

	private void setShareEnabled(boolean enabled) {
		if (iv_roll_file_share != null) {
			iv_roll_file_share.setEnabled(enabled);
		}
	}

	private void setDeleteEnabled(boolean enabled) {
		if (iv_roll_file_delete != null) {
			iv_roll_file_delete.setEnabled(enabled);
		}
	}
}
