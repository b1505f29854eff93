package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Live video frame of a base-station channel: zoom and pan as in LiveVideoFrame, no PTZ swipes.
 * Taps and the end of each touch go to an OnVideoTapListener.
 */
public class LiveVideoFrame_bpi extends LiveVideoFrame {

    public interface OnVideoTapListener {
        void onTap();

        /**
         * Called when any touch on the frame ends, after onTap for a tap.
         */
        void onTapEnd();
    }

    public LiveVideoFrame_bpi(Context context) {
        super(context);
    }

    public LiveVideoFrame_bpi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoFrame_bpi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLiveVideoExtendsListener(final OnVideoTapListener listener) {
        setLiveVideoExtendsListener(new GestureListener() {
            @Override
            public void onSingleTap() {
                listener.onTap();
            }

            @Override
            public void onSwipeEnd() {
                listener.onTapEnd();
            }

            @Override
            public void onSwipe(SwipeDirection swipeDirection) {
            }
        });
    }
}
