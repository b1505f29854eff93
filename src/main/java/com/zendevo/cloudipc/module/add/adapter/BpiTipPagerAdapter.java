/*
 * A ViewPager adapter for the base-station setup tips. It cycles three pages, and each page pairs
 * an image with a tip text. getCount reports Integer.MAX_VALUE, so the pager can keep swiping.
 * instantiateItem reduces any position to one of the three pages. destroyItem removes the same
 * view that instantiateItem added and returned.
 */
package com.zendevo.cloudipc.module.add.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendevo.cloudipc.common.util.ViewUtils;
import com.myipc.xpgguard.R;

/**
 * bpi提示的ViewPager的adapter
 * 
 */
public class BpiTipPagerAdapter extends PagerAdapter {
	private Context context;
	/**
	 * Image and text arrays are parallel: index 0, 1 and 2 of each together describe one page, so
	 * both arrays must keep the same length and order.
	 */
	private int[] bpiImageIds = new int[] { R.drawable.add_device_bpi_process01, R.drawable.add_device_bpi_process02, R.drawable.add_device_bpi_process03 };
	private int[] bpiTipTextIds = new int[] { R.string.add_bpi_tip6, R.string.add_bpi_tip3, R.string.add_bpi_tip5 };

	public BpiTipPagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(android.view.View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// The huge count lets the user swipe on without end. The real page is chosen by position %
		// 3.
		return Integer.MAX_VALUE;
	};

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// For example, position 7 gives 7 % 3 = 1, which shows the second image with the second
		// tip.
		int curIndex = position % 3;
		view = LayoutInflater.from(context).inflate(R.layout.item_add_bpi_vp, null);
		ImageView iv = (ImageView) ViewUtils.find(view, R.id.iv_add_bpi_tip);
		iv.setImageResource(bpiImageIds[curIndex]);
		TextView tv = (TextView) ViewUtils.find(view, R.id.tv_add_bpi_tip1);
		tv.setText(context.getString(bpiTipTextIds[curIndex]));
		// Only the third page hides the second text line.
		if (curIndex == 2) {
			TextView tv2 = (TextView) ViewUtils.find(view, R.id.tv_add_bpi_tip2);
			tv2.setVisibility(View.GONE);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
	}

}
