/*
 * Shows one zoomable PhotoView page per item, decoding the item's file on the calling thread when
 * the page is created. The page object is the view itself. Destroying a page cleans up the
 * PhotoView before removing it.
 */
package com.zendevo.cloudipc.module.roll.adapter;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.cloudipc.photo.PhotoView;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.FileUtil;
import com.zendevo.cloudipc.entity.SortableItem;

import java.util.ArrayList;

public class RollPhotoPagerAdapter extends PagerAdapter {
	private ArrayList<SortableItem> files;

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}

	public RollPhotoPagerAdapter(ArrayList<SortableItem> arrayList) {
		files = arrayList;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	public View createPage(ViewGroup container, int position) {
		PhotoView pv = new PhotoView(container.getContext());
		if (files != null) {
			// The item's title is used as the file path, and the image is decoded synchronously
			// here.
			pv.setImageBitmap(decodeImage(files.get(position).getTitle()));

		}
		container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return pv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((PhotoView) object).cleanup();
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// While a list is set, POSITION_NONE makes notifyDataSetChanged recreate every page, so
		// changes to the list show up.
		if (files != null) {
			return POSITION_NONE;
		} else {
			return POSITION_UNCHANGED;
		}
	}

	private Bitmap decodeImage(String path) {
		Bitmap b;
		// A ".mp4" path shows the video thumbnail. Any other path is decoded with a sample
		// argument of 1.
		if (path.endsWith(".mp4")) {

			b = FileUtil.getVideoThumbnail(path);

		} else {
			b = BitmapUtil.decodeSampledBitmap(path, 1);

		}

		return b;

	}
}
