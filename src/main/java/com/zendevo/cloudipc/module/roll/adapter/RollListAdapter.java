/*
 * Shows captured files as an expandable list whose groups hold rows of up to four thumbnail cells,
 * and each item's title is the file path. The adapter is also the list's scroll listener:
 * thumbnails are decoded off the UI thread by ThumbnailLoadTask only when scrolling stops. They
 * are kept in an LruCache and applied by finding each picture view through its "iv_" + path tag.
 * In edit mode, taps toggle "cb_" + path keys in selectedKeys, and every change broadcasts whether
 * share and delete should be enabled. getSelectedUris and deleteSelected turn those keys back into
 * file paths.
 */
package com.zendevo.cloudipc.module.roll.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.entity.NamedItemList;
import com.zendevo.cloudipc.entity.SortableItem;
import com.zendevo.cloudipc.module.roll.fragment.RollFragment;
import com.zendevo.cloudipc.module.roll.widget.PinnedHeaderExpandableListView;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Roll列表界面的适配器
 *
 */
public class RollListAdapter extends BaseExpandableListAdapter implements
		AbsListView.OnScrollListener {
	final int gridColumns = 4;
	final int gridRows = 4;
	final int previewColumns = 2;
	int itemWidth = 0;

	public boolean needsInitialLoad = true;

	private ArrayList<NamedItemList> groups = new ArrayList<NamedItemList>();
	public ArrayList<String> selectedKeys = null;

	private Context context;
	private Set<ThumbnailLoadTask> loadTasks;
	private LruCache<String, Bitmap> bitmapCache;
	private PinnedHeaderExpandableListView listView;
	private RollFragment rollFragment;
	private FileSelectListener fileListener;

	private boolean editMode = false;
	public boolean allSelected = false;
	private int firstVisible;
	private int visibleCount;

	public RollListAdapter(Context c, ArrayList<NamedItemList> g,
			PinnedHeaderExpandableListView l, RollFragment fragment) {

		rollFragment = fragment;

		context = c;
		groups = g;
		listView = l;
		// Four square cells share the screen width after 24 px are taken off. For example, a width
		// of 1080 gives (1080 - 24) / 4 = 264 px per cell.
		itemWidth = (AppGlobals.screenWidth - 8 - 16) / 4;
		loadTasks = new HashSet<ThumbnailLoadTask>();

		selectedKeys = new ArrayList<String>();

		// The cache budget is one twenty-fourth of the heap limit, counted in bytes because sizeOf
		// reports bitmap bytes. For example, a 192 MB limit gives an 8 MB cache. The min() keeps
		// the int cast from overflowing.
		final int maxMemory = (int) Math.min(Runtime.getRuntime().maxMemory(), Integer.MAX_VALUE);
		final int cacheSize = maxMemory / 24;
		bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String k, Bitmap bitmap) {
				return bitmapSize(k, bitmap);
			}

			// Returns the byte size of one bitmap. getByteCount exists only from API 12, so older
			// releases multiply the row stride by the height.
			protected int bitmapSize(String key, Bitmap bitmap) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
					return bitmap.getByteCount();
				} else {
					return bitmap.getRowBytes() * bitmap.getHeight();
				}
			}
		};

		// Without this listener, neither the first thumbnail load nor the load when scrolling
		// stops would ever start.
		if (listView != null) {
			listView.setOnScrollListener(this);
		}

	}

	/**
	 * 
	 * 切换视图状态为"编辑视图"，用户可以选择和删除图片
	 * 
	 */
	public void toggleEditMode() {
		// Rebinding is needed so that rows pick up the new mode.
		editMode = !editMode;
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 视图是否处于编辑状态
	 * 
	 * @return true：视图处于编辑状态；false：视图不处于编辑状态
	 * 
	 */
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 
	 * 设置Roll列表是否全部选中
	 * 
	 * @param all
	 *            true:Roll列表全部选中；false:Roll列表没有全部选中
	 * 
	 */
	public void setAllSelected(boolean all) {
		// Rebuilds the selection from scratch. When all is true, every array child adds its "cb_"
		// + title key and marks its item visible. When all is false, the list stays empty and
		// every item is hidden. The per-item visible flag is what bindThumbnails reads to show
		// each check icon, so it must track selectedKeys.
		allSelected = all;
		selectedKeys.clear();
		for (int i = 0; i < groups.size(); i++) {
			NamedItemList group = groups.get(i);
			for (Object child : group.getItems()) {
				if (child.getClass().equals(SortableItem[].class)) {
					SortableItem[] items = (SortableItem[]) child;
					for (int m = 0; m < items.length; m++) {
						String key = "cb_" + items[m].getTitle();
						if (allSelected) {
							selectedKeys.add(key);
							items[m].setVisible(true);
						}
						if (!allSelected) {
							items[m].setVisible(false);
						}
					}
				}
			}
		}
		broadcastShareState();
		notifyDataSetChanged();
	}

	/**
	 * 
	 * 获取已经选中的Roll的个数
	 * 
	 * @return 已经选中的Roll的个数
	 * 
	 */
	public int getSelectedCount() {
		return (selectedKeys == null ? 0 : selectedKeys.size());
	}

	/**
	 * 
	 * Roll列表是否全部选中
	 * 
	 * @return true：Roll列表全部选中； false：没有选中Roll列表
	 * 
	 */
	public boolean isAllSelected() {
		return allSelected;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public int getGroupType(int groupPosition) {
		return super.getGroupType(groupPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		GroupViewHolder holder;
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.roll_item_title, null);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_roll_title);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		// The title is set on every call because a recycled header view may still show another
		// group's name.
		NamedItemList group = groups.get(groupPosition);
		holder.titleView.setText(group.getName());
		holder.setGroup(group);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;
		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.roll_item_view, null);
			holder.rowLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_roll_file);
			holder.frame1 = (FrameLayout) convertView.findViewById(R.id.fl1);
			holder.frame2 = (FrameLayout) convertView.findViewById(R.id.fl2);
			holder.frame3 = (FrameLayout) convertView.findViewById(R.id.fl3);
			holder.frame4 = (FrameLayout) convertView.findViewById(R.id.fl4);
			holder.check1 = (ImageView) convertView.findViewById(R.id.chk1);
			holder.check2 = (ImageView) convertView.findViewById(R.id.chk2);
			holder.check3 = (ImageView) convertView.findViewById(R.id.chk3);
			holder.check4 = (ImageView) convertView.findViewById(R.id.chk4);

			// One square layout is shared by all four cells, with 2 px margins on the left and
			// right of each.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					itemWidth, itemWidth);
			param.setMargins(2, 0, 2, 0);
			holder.frame1.setLayoutParams(param);
			holder.frame2.setLayoutParams(param);
			holder.frame3.setLayoutParams(param);
			holder.frame4.setLayoutParams(param);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		// Each child is one row, held as a SortableItem array of at most four items. The cast
		// assumes every child has that type.
		Object o = groups.get(groupPosition).getItems().get(childPosition);
		setCheckVisibility(holder);
		SortableItem[] items = (SortableItem[]) o;
		bindThumbnails(holder.rowLayout, items);

		return convertView;
	}

	/**
	 * 重置缩略图框和选择框的可见状态
	 * 
	 * @param holder
	 *            ChildViewHolder 实体
	 * 
	 */
	private void setCheckVisibility(ChildViewHolder holder) {
		// All four cells are hidden first, and bindThumbnails shows only the cells it fills. This
		// way a short row in a recycled view leaves its trailing cells blank instead of showing
		// the previous row's images. The check icons get a default here that bindThumbnails then
		// overrides per item.
		holder.frame1.setVisibility(View.INVISIBLE);
		holder.frame2.setVisibility(View.INVISIBLE);
		holder.frame3.setVisibility(View.INVISIBLE);
		holder.frame4.setVisibility(View.INVISIBLE);

		if (allSelected) {
			holder.check1.setVisibility(View.VISIBLE);
			holder.check2.setVisibility(View.VISIBLE);
			holder.check3.setVisibility(View.VISIBLE);
			holder.check4.setVisibility(View.VISIBLE);
		} else {
			holder.check1.setVisibility(View.GONE);
			holder.check2.setVisibility(View.GONE);
			holder.check3.setVisibility(View.GONE);
			holder.check4.setVisibility(View.GONE);
		}
	}

	/**
	 * 绑定Roll图片缩略图
	 * 
	 * @param layout
	 *            显示Roll图标的layout
	 * @param rowItems
	 *            当前行的Roll条目
	 * 
	 */
	private void bindThumbnails(LinearLayout layout, SortableItem[] rowItems) {

		// Item i fills the row's i-th FrameLayout. Inside each cell, child 0 is the picture, child
		// 1 the check icon and child 2 the video icon.
		for (int i = 0; i < rowItems.length; i++) {

			final SortableItem item = rowItems[i];
			final String name = item.getTitle();
			// The item's enabled flag is read as "is a video" and decides whether the video icon
			// shows.
			boolean isVideo = item.isEnabled();
			Bitmap thumb = getCachedBitmap(name);
			FrameLayout frame = (FrameLayout) layout.getChildAt(i);
			frame.setVisibility(View.VISIBLE);
			// The tags embed the path so that the loaders and click handlers can later find these
			// views with findViewWithTag.
			frame.setTag("fl_" + name);

			ImageView pic = (ImageView) frame.getChildAt(0);
			pic.setTag("iv_" + name);
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onThumbClick(v, item);
				}
			});

			ImageView chk = (ImageView) frame.getChildAt(1);
			chk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCheckClick(v, item);
				}
			});
			chk.setTag("cb_" + name);

			ImageView iv = (ImageView) frame.getChildAt(2);
			iv.setTag("iv_video_icon_" + name);
			if (isVideo) {
				iv.setVisibility(View.VISIBLE);
			} else {
				iv.setVisibility(View.GONE);
			}

			if (item.isVisible()) {
				chk.setVisibility(View.VISIBLE);
			} else {
				chk.setVisibility(View.GONE);
			}

			// A cached bitmap is shown at once. Otherwise a tint placeholder stays until
			// loadVisibleThumbnails or a finished task replaces it.
			if (thumb != null) {
				pic.setBackground(new BitmapDrawable(context.getResources(),
						thumb));
			} else {
				pic.setBackgroundResource(R.color.tint_bg_text);
			}
		}
	}

	/**
	 * In edit mode, a tap toggles selection. Otherwise it reports the file to the listener.
	 */
	private void onThumbClick(View v, SortableItem item) {
		if (v.getTag() == null)
			return;
		if (editMode) {
			// Turns the picture tag "iv_/x.jpg" into the check tag "cb_/x.jpg", which is both the
			// check view's tag and the selection key.
			String cbTag = v.getTag().toString().replaceFirst("iv", "cb");
			ImageView iv = (ImageView) listView.findViewWithTag(cbTag);

			// Whether the check icon is currently shown decides whether this tap deselects or
			// selects. The contains() checks keep selectedKeys free of duplicates.
			if (iv.isShown()) {
				iv.setVisibility(View.GONE);
				if (selectedKeys.contains(iv.getTag().toString())) {
					selectedKeys.remove(iv.getTag().toString());
					item.setVisible(false);
				}
			} else {
				iv.setVisibility(View.VISIBLE);
				if (!selectedKeys.contains(iv.getTag().toString())) {
					selectedKeys.add(iv.getTag().toString());
					item.setVisible(true);
				}
			}
			broadcastShareState();
		} else {
			// The file path is the text after the first underscore, so
			// "iv_/sdcard/a.jpg" gives "/sdcard/a.jpg".
			String[] tagTemp = v.getTag().toString().split("_", 2);
			File file = new File(tagTemp[1]);
			if (fileListener != null)
				fileListener.onFileSelected(file);
		}
	}

	/**
	 * Gives the check icon itself the same toggle as an edit-mode tap on the picture.
	 */
	private void onCheckClick(View v, SortableItem item) {
		ImageView iv = (ImageView) v;
		if (iv.isShown()) {
			iv.setVisibility(View.GONE);
			if (selectedKeys.contains(iv.getTag().toString())) {
				selectedKeys.remove(iv.getTag().toString());
				item.setVisible(false);
			}
		} else {
			iv.setVisibility(View.VISIBLE);
			if (!selectedKeys.contains(iv.getTag().toString())) {
				selectedKeys.add(iv.getTag().toString());
				item.setVisible(true);
			}
		}
		broadcastShareState();
	}

	/**
	 * Share is enabled for any number of non-video selections. If any selected key ends in ".mp4",
	 * share is enabled only for fewer than two selections. For example, one mp4 plus one jpg gives
	 * share false and delete true. An empty selection gives false for both.
	 */
	private void broadcastShareState() {
		if (null == selectedKeys)
			return;

		boolean isVideo = false;
		for (String path : selectedKeys) {
			if (path.endsWith(".mp4")) {
				isVideo = true;
			}
		}

		Intent intent = new Intent(
				"com.myipc.xpgguard.action_roll_share_del_enable_received");
		if (isVideo)
			intent.putExtra("ROLL_SHARE_ENABLE",
					(2 > selectedKeys.size() ? true : false));
		else
			intent.putExtra("ROLL_SHARE_ENABLE",
					(selectedKeys.size() > 0 ? true : false));
		intent.putExtra("ROLL_DELETE_ENABLE",
				(selectedKeys.size() > 0 ? true : false));
		context.sendBroadcast(intent);
	}

	/**
	 * Puts the bitmap only if the key is absent, so two tasks decoding the same path do not
	 * replace the entry already cached.
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		if (getCachedBitmap(key) == null) {
			bitmapCache.put(key, bitmap);
		}
	}

	public Bitmap getCachedBitmap(String key) {
		return bitmapCache.get(key);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loading waits for the idle state, using the range saved by onScroll. Any scroll movement
		// calls cancel(false), which lets a running decode finish. Its bitmap still reaches the
		// cache, because caching happens in the background step.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			loadVisibleThumbnails(firstVisible, visibleCount);
		} else {
			cancelLoadTasks();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The range is saved for onScrollStateChanged. The first onScroll that reports visible
		// rows loads them once, because no idle event arrives until the user scrolls. Setting
		// needsInitialLoad back to true from outside repeats this.
		firstVisible = firstVisibleItem;
		visibleCount = visibleItemCount;

		if (needsInitialLoad && visibleItemCount > 0) {
			loadVisibleThumbnails(firstVisibleItem, visibleItemCount);
			needsInitialLoad = false;
		}
	}

	/**
	 * Holds the row layout plus the four cells and their check icons, so recycled child views skip
	 * their findViewById calls.
	 */
	private class ChildViewHolder {
		LinearLayout rowLayout;
		FrameLayout frame1;
		ImageView check1;
		FrameLayout frame2;
		ImageView check2;
		FrameLayout frame3;
		ImageView check3;

		FrameLayout frame4;
		ImageView check4;

	}

	/**
	 * Holds the header's title view and the group it was last bound to.
	 */
	private class GroupViewHolder implements View.OnClickListener {
		TextView titleView;
		private NamedItemList group;

		public void setGroup(NamedItemList group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * 
	 * 加载可见的图标
	 * 
	 * @param firstVisibleItem
	 *            滑动查看Roll时firstVisibleItem的值
	 * @param visibleItemCount
	 *            滑动查看Roll时visibleItemCount的值
	 * 
	 */
	private void loadVisibleThumbnails(int firstVisibleItem,
			int visibleItemCount) {
		// The loop walks flat list positions. Entries that are not SortableItem arrays, such as
		// group objects, are skipped by the class check. An exception stops the rest of the range.
		for (int i = firstVisibleItem; i < firstVisibleItem + visibleItemCount; i++) {
			try {
				Object obj = listView.getItemAtPosition(i);
				if (obj != null) {
					if (obj.getClass().equals(SortableItem[].class)) {

						SortableItem[] items = (SortableItem[]) obj;
						for (int j = 0; j < items.length; j++) {
							String file = items[j].getTitle();
							Bitmap thumb = getCachedBitmap(file);

							// Each uncached path gets its own task, tracked in loadTasks so that
							// scrolling can cancel it. A cached bitmap is applied only if its
							// picture view is currently attached.
							if (thumb == null) {
								ThumbnailLoadTask task = new ThumbnailLoadTask();
								loadTasks.add(task);
								task.execute(file);
							} else {
								ImageView pic = (ImageView) listView
										.findViewWithTag("iv_" + file);

								if (pic != null && thumb != null) {
									pic.setBackground(new BitmapDrawable(
											context.getResources(), thumb));
								}
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}

		}
	}

	/**
	 * 
	 * 取消加载任务
	 * 
	 */
	public void cancelLoadTasks() {
		if (loadTasks != null) {
			for (ThumbnailLoadTask task : loadTasks) {
				task.cancel(false);
			}
		}
	}

	/**
	 * 
	 * 获取选中的文件Uri集合
	 * 
	 * @return 选中的文件Uri集合
	 * 
	 */
	public ArrayList<Uri> getSelectedUris() {
		// Returns null only when selectedKeys is null. Each key "cb_/path" is split at its first
		// underscore to recover the path. On API 24 and above, a single file gets a FileProvider
		// Uri under the "<package>.provider" authority, and several files each go through
		// getMediaUri. Below 24, all of them become file Uris.
		ArrayList<Uri> uris = null;
		if (null != selectedKeys) {
			uris = new ArrayList<Uri>();
			if (1 == selectedKeys.size()) {
				if (Build.VERSION.SDK_INT >= 24) {
					uris.add(FileProvider.getUriForFile(
							ZendevoApplication.getInstance(), ZendevoApplication
									.getInstance().getPackageName()
									+ ".provider",
							new File(selectedKeys.get(0).split("_", 2)[1])));
				} else {
					uris.add(Uri.fromFile(new File(selectedKeys.get(0).split(
							"_", 2)[1])));
				}
			} else {
				for (String path : selectedKeys) {
					String filePath = path.split("_", 2)[1];
					if (Build.VERSION.SDK_INT >= 24) {
						uris.add(getMediaUri(
								ZendevoApplication.getInstance(), new File(
										filePath)));
					} else {
						uris.add(Uri.fromFile(new File(filePath)));
					}
				}
			}
		}

		return uris;
	}

	/**
	 * Looks up the images table row whose DATA column equals the absolute path and builds its
	 * content Uri from the row id, for example ".../images/media/42". If there is no row and the
	 * file exists, a row with that path is inserted and the insert's Uri is returned. Otherwise
	 * the result is null.
	 */
	public static Uri getMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = Uri.parse("content://media/external/images/media");
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {

				return null;
			}
		}
	}

	/**
	 * 
	 * 删除选中的图片
	 * 
	 */
	public void deleteSelected() {

		if (selectedKeys == null)
			return;

		// Each key's path after the first underscore is deleted from disk. The groups list is not
		// changed here.
		for (String fileName : selectedKeys) {
			String[] name = fileName.split("_", 2);
			String path = name[1];
			File f = new File(path);
			f.delete();
		}

		// Clearing the keys and broadcasting tell listeners that nothing is selected, so both
		// share and delete report false.
		if (selectedKeys != null) {
			selectedKeys.clear();
		}
		broadcastShareState();
	}

	public void setFileListener(FileSelectListener listener) {
		fileListener = listener;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		// Taps are handled by listeners on the cell views rather than by list child selection.
		return false;
	}

	/**
	 * Notified when a thumbnail is tapped outside edit mode.
	 */
	public interface FileSelectListener {
		void onFileSelected(File file);
	}

	/**
	 * Decodes one thumbnail in the background and caches it there. It then finds the picture view
	 * by tag on the UI thread. If that view is no longer in the list, for example because it
	 * scrolled away, nothing is drawn. The task then drops itself from loadTasks.
	 */
	class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap> {
		private String currentPath;

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadBitmap(params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			showBitmap(bitmap);
		};

		protected Bitmap loadBitmap(String... params) {
			// The path is saved because showBitmap needs it to build the view tag after the
			// background step.
			currentPath = params[0];
			Bitmap b = decodeThumbnail(params[0]);
			if (b != null) {
				cacheBitmap(params[0], b);
			}
			return b;
		}

		protected void showBitmap(Bitmap thumb) {
			super.onPostExecute(thumb);
			ImageView pic = (ImageView) listView.findViewWithTag("iv_"
					+ currentPath);
			if (pic != null && thumb != null) {
				pic.setBackground(new BitmapDrawable(
						context.getResources(), thumb));
			}

			loadTasks.remove(this);
		}

		private Bitmap decodeThumbnail(String path) {
			// 以.mp4结尾的按视频取缩略图，否则按图片解码
			int thumbWidth = 5;
			// An ".mp4" path gets a video thumbnail. Any other path is decoded as a sampled image.
			if (path.endsWith(".mp4")) {

				return FileUtil.getVideoThumbnail(path);

			} else {
				return BitmapUtil.decodeSampledBitmap(path, thumbWidth);

			}

		}
	}
}
