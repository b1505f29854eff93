/*
 * Cycles a fixed array of page views through a ViewPager that reports Integer.MAX_VALUE pages, so
 * the pager seems endless: position modulo the array length picks the view, e.g. with 3 views,
 * position 7 shows views[1].
 */
package com.zendevo.cloudipc.module.cloudvideo.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public class VideoPagerAdapter extends PagerAdapter {

    private View[] views;

    public VideoPagerAdapter(View[] views) {
        this.views = views;
    }
	
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
       
    	//防止出现多个页
        if (container.getChildCount() == views.length) {
        	// When every view is already attached, the view needed here is detached before it is
        	// added again, because ViewGroup.addView rejects a child that already has a parent.
        	container.removeView(views[position % views.length]);
        }
        container.addView(views[position % views.length], 0);
        return views[position % views.length];
    }
    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
    	((ViewPager) container).removeView(container);
    	
    }

    public View[] getViews() {	
        return this.views;
    }
}
