package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager of NVR channel views, one NvrLiveFrameView a page. A touch with two or more fingers is
 * left to the channel view, which zooms the video, instead of turning the page.
 */
public class NVRLiveVideoPager extends ViewPager {

    public NVRLiveVideoPager(Context context) {
        super(context);
    }

    public NVRLiveVideoPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getPointerCount() > 1) {
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
