/*
 * Fills a three-column grid with preset snapshots, showing each one's bitmap from an in-memory LRU
 * cache or a placeholder while AsyncTask loaders decode files off the UI thread. getView only
 * binds cached bitmaps and tags. Decoding starts from the scroll callbacks, on the first scroll
 * event with visible items and each time scrolling goes idle, and pending loads are cancelled when
 * scrolling resumes. Image views are found again by the tag "iv_" plus file path, which lets a
 * finished loader and onPresetReached reach the right cell. Delete mode shows delete icons, and a
 * listener receives preset taps and deletions.
 */
package com.zendevo.cloudipc.module.live.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.entity.SnapshotEntry;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.FileUtil;
import com.myipc.xpgguard.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class PresetPicAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	private ArrayList<SnapshotEntry> presets = new ArrayList<SnapshotEntry>();
	private Context context;
	private LruCache<String, Bitmap> bitmapCache;
	/**
	 * Loaders still running; each removes itself when it finishes or is cancelled.
	 */
	private Set<PresetPicLoader> loadingTasks;
	private int firstVisible, visibleCount;
	/**
	 * When true, the next onScroll with visible items loads them; onPresetReached sets it after
	 * appending an entry.
	 */
	public boolean needsLoad = true;
	
	private PresetListener listener;
	private GridView gridView ;
	private boolean deleteMode = false;
	final int columns = 3;
	final int gap = 15;
	final int itemMargin = 10;
	int itemWidth = 0;
	int itemHeight = 0;
	double aspectRatio = (9.0 / 16.0);

	
	public PresetPicAdapter(Context c, ArrayList<SnapshotEntry> presets, final GridView gridView){
		this.gridView = gridView;
		this.context = c;
		this.presets = presets;
		// Splits the screen width after side gaps and item margins: a 1080-pixel screen gives
		// (1080 - 30 - 60) / 3 = 330 wide and (int)(330 * 9/16) = 185 high.
		this.itemWidth = (AppGlobals.screenWidth - 2 * gap - (itemMargin * 2 * columns)) / columns;
		this.itemHeight = (int) (itemWidth * aspectRatio);
		loadingTasks = new HashSet<PresetPicLoader>();
        int memClass = (int) Runtime.getRuntime().maxMemory();
        // The cache holds one twenty-fourth of the heap limit, measured in bitmap bytes: a 192 MB
        // limit gives 8 MB.
        int cacheSize = memClass / 24;
        bitmapCache = new LruCache<String, Bitmap>(cacheSize){
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return sizeOfBitmap(key,value);
            }
            protected int sizeOfBitmap(String url, Bitmap bitmap) {
                // Older platforms lack getByteCount, so the size there is row bytes times height.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
                    return bitmap.getByteCount();
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };
		if(this.gridView !=null){
			this.gridView.setOnScrollListener(this);
		}
	}

	public void toggleDeleteMode(){
		deleteMode = !deleteMode;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return presets.size();
	}


	@Override
	public Object getItem(int position) {
		return presets.get(position);
	}


	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PresetViewHolder holder = null;
		if(convertView==null){
			holder = new PresetViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.preset_item_pic_view, null);
			holder.container  = (FrameLayout)convertView.findViewById(R.id.fl_preset_pic);
			holder.picView = (ImageView)convertView.findViewById(R.id.iv_preset_pic);
			holder.deleteView = (ImageView)convertView.findViewById(R.id.iv_preset_del);
			holder.loadingView=(ImageView) convertView.findViewById(R.id.iv_loading);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth,itemHeight);
			params.setMargins(itemMargin, 0, itemMargin, 0);
			holder.container.setLayoutParams(params);
			holder.picView.setOnClickListener(holder);
			holder.deleteView.setOnClickListener(holder);
			convertView.setTag(holder);
		}else{
			holder = (PresetViewHolder)convertView.getTag();
		}
		Logger.e("","PresetPicAdapter: "+position+" convertView : "+convertView);
		// Views are recycled, so the holder's position is updated on every bind for its click
		// handler.
		holder.setPosition(position);
		SnapshotEntry snapshost = (SnapshotEntry)getItem(position);
		// A selected entry is one marked for deletion: its picture hides and a rotating loading
		// icon shows instead.
		if (snapshost.isSelected()) {
			holder.picView.setVisibility(View.GONE);
			holder.deleteView.setVisibility(View.GONE);
			holder.loadingView.setVisibility(View.VISIBLE);
			Animation rotate = AnimationUtils.loadAnimation(context, R.anim.dialog_rotate);
			holder.loadingView.startAnimation(rotate);
		} else {
			holder.picView.setVisibility(View.VISIBLE);
			holder.deleteView.setVisibility(View.GONE);
			holder.loadingView.setVisibility(View.GONE);
			holder.loadingView.clearAnimation();
		}
	
		bindItem(holder.loadingView,holder.picView, holder.deleteView, snapshost);
		
		return convertView;
	}
	
	
	private void bindItem(ImageView loadIv,ImageView iv, ImageView deleteIv, SnapshotEntry snapshot){
		final String picPath = snapshot.getFilePath();
		Bitmap b= getBitmap(picPath);

		// These tags let loaders and onPresetReached find the picture view later; the delete and
		// loading tags use the file name instead of the path.
		iv.setTag("iv_"+picPath);
		deleteIv.setTag("iv_" + snapshot.getFileName());
		loadIv.setTag("loading_"+snapshot.getFileName());
		
		if(deleteMode){
			deleteIv.setVisibility(View.VISIBLE);
		}else {
			deleteIv.setVisibility(View.GONE);
		}
		iv.setBackgroundResource(R.drawable.presets_image);

		// Only cached bitmaps are shown here; a miss keeps the placeholder until a scroll-driven
		// load fills it.
		if(b!=null){
			iv.setBackground(new BitmapDrawable(context.getResources(), b));
		}else {
			iv.setBackgroundResource(R.drawable.presets_image);
		}
	}
	
	
	class PresetPicLoader extends AsyncTask<String, Void, Bitmap>{
		private String path;
		private ImageView imageView;
		
		PresetPicLoader(String path,ImageView imageView){
			this.path = path;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return loadInBackground(params);
		}
		
		@Override
		protected void onPostExecute(Bitmap b) {
			showBitmap(b);
		}

		@Override
		protected void onCancelled() {
			loadingTasks.remove(this);
		}
		
		/**
		 * Runs on a worker thread and caches the result even if the task has been cancelled, so a
		 * later bind can still use it.
		 */
		protected Bitmap loadInBackground(String... params) {
			Bitmap b = loadBitmap(params[0]);
			if(b!=null)
				PresetPicAdapter.this.cacheBitmap(params[0], b);
			return b;
		}
		
		protected void showBitmap(Bitmap b) {
			super.onPostExecute(b);
			if(imageView!=null&&b!=null){
				// Skips the update when the view has since been rebound to another entry and
				// carries a different tag.
				if(imageView.getTag()!=null){
					Object tag = imageView.getTag();
					if(tag.equals("iv_"+path)){
						imageView.setBackground(new BitmapDrawable(context.getResources(), b));
					}
				}
			}
			loadingTasks.remove(this);
		}
		
		private Bitmap loadBitmap(String path){
			Logger.e("","预置点图片路径 onPresetReached："+path);
			return BitmapUtil.decodeSampledBitmap(path,5);
		}
	}
	
	
	/**
	 * The first bitmap cached for a path is kept; later ones for the same path are dropped.
	 */
	public void cacheBitmap(String path, Bitmap b) {
        if (getBitmap(path)==null) {
            bitmapCache.put(path, b);
        }
    }

    public Bitmap getBitmap(String path) {
        return bitmapCache.get(path);
    }
	
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Idle scrolling loads the range recorded by the last onScroll; any other state cancels
		// pending loads.
		if(scrollState== SCROLL_STATE_IDLE){
			loadVisiblePresets(firstVisible,visibleCount);
		}else {
			cancelLoads();
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.firstVisible = firstVisibleItem;
		this.visibleCount = visibleItemCount;
		if (needsLoad&&visibleItemCount > 0) {
			loadVisiblePresets(firstVisibleItem, visibleItemCount);
			needsLoad = false;
		}
	}


	private void loadVisiblePresets(int firstVisibleItem, int visibleCount) {
		try {
			// Covers positions first to first + count - 1, so 6 and 9 give 6 through 14. Any
			// exception, such as a picture view not found by its tag, stops the remaining
			// positions.
			for (int i = firstVisibleItem; i < firstVisibleItem + visibleCount; i++) {
				Object o = gridView.getItemAtPosition(i);
				if (o!=null&&o.getClass().equals(SnapshotEntry.class)) {
					String picPath = ((SnapshotEntry)o).getFilePath();
					Bitmap b = getBitmap(picPath);
					ImageView iv = (ImageView)gridView.findViewWithTag("iv_"+picPath);
					iv.setBackgroundResource(R.drawable.presets_image);
					if(b==null){
						final PresetPicLoader pl = new PresetPicLoader(picPath, iv);
						loadingTasks.add(pl);
						// Runs on the thread pool, so loads for visible cells decode in parallel.
						pl.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,picPath);
					}else {
						iv.setBackground(new BitmapDrawable(context.getResources(), b));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelLoads(){
		if(loadingTasks!=null){
			for(AsyncTask<String, Void, Bitmap> l: loadingTasks){
					// Cancelling without interrupt lets a running decode finish; the task leaves
					// the set in onCancelled, so the set is not changed during this loop.
					l.cancel(false);
			}
		}
	}	
	
	private class PresetViewHolder implements View.OnClickListener{
		FrameLayout container;
		ImageView picView,deleteView,loadingView;
		private int position;
		
		public void setPosition(int position) {
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.iv_preset_pic:
					// Taps on the picture report the file name only outside delete mode.
					if(v.getTag()!=null&&!deleteMode){
						String name = presets.get(position).getFileName();
						if(listener!=null){
							listener.onPresetClicked(name);
						}
					}
					break;
				case R.id.iv_preset_del:
					if (v.getTag() != null&&deleteMode) {
						// Marking the entry selected swaps its picture for the loading spinner on
						// the redraw, before the listener is told the position.
						presets.get(position).setSelected(true);
						notifyDataSetChanged();
						if (listener != null) {
							listener.onPresetDeleted(position);
						}
					}
				default:
					break;
			}
		
		}
	}
	
	public void setListener(PresetListener l){
		listener = l;
	}
	public interface PresetListener{
		void onPresetClicked(String name);
		void onPresetDeleted(int position);
	}
	
	/**
	 * Rebuilds the file path from the device's preset directory, the name and ".jpg", then drops
	 * and recycles any cached bitmap for it so the file is decoded again. It then reloads the
	 * visible view, or, if no entry has that path, appends a new entry and sets needsLoad for the
	 * next scroll event.
	 */
	public void onPresetReached(String name,String deviceId){
		String id = FileUtil.getPresetPicDir(deviceId)+File.separator+name+".jpg";
		Bitmap b = bitmapCache.get(id);
		Logger.e("","预置点更新 onPresetReached："+name);
		if(b!=null){
			bitmapCache.remove(id);
			b.recycle();
		}
		ImageView iv = (ImageView)gridView.findViewWithTag("iv_"+id);
		if (iv != null) {
			iv.setBackgroundResource(R.drawable.presets_image);
			PresetPicLoader loader = new PresetPicLoader(id, iv);
			loadingTasks.add(loader);
			loader.execute(id);
		} else {
			boolean exists = false;
			for (SnapshotEntry e : presets) {
				if (id.equals(e.getFilePath())) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				SnapshotEntry entry = new SnapshotEntry(name, deviceId);
				presets.add(entry);
				notifyDataSetChanged();
				needsLoad = true;
			}
		}
	}
	
}
