package com.zendevo.cloudipc.photo;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zendevo.cloudipc.util.BitmapUtil;

import java.io.File;
import java.util.List;

/**
 * Shows each picture file as a full-screen PhotoView, decoded when its page is created.
 */
public class PhotoPagerAdapter extends PagerAdapter {
	private List<File> files;

	public PhotoPagerAdapter(List<File> files) {
		this.files = files;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoView pv = new PhotoView(container.getContext());
		pv.setImageBitmap(BitmapUtil.decodeSampledBitmap(files.get(position).getAbsolutePath(), 1));
		container.addView(pv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
}
