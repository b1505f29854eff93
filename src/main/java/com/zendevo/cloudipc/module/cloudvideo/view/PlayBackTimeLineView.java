package com.zendevo.cloudipc.module.cloudvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The day scale of SD-card playback: a TimeLineView whose drags are reported as a seek when they
 * end and as a scroll while they go on.
 */
public class PlayBackTimeLineView extends TimeLineView {

    /** Told about drags; times are seconds of the day. */
    public interface ScrollListener {
        void onTimelineSeek(long time);

        void onTimelineScroll(long time);
    }

    private ScrollListener playbackListener;

    public PlayBackTimeLineView(Context context) {
        super(context);
    }

    public PlayBackTimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(final ScrollListener listener) {
        this.playbackListener = listener;
        setScrollListener(listener == null ? null : new TimeLineView.ScrollListener() {
            @Override
            public void onScrollStart() {
            }

            @Override
            public void onScrolling(long time) {
                listener.onTimelineScroll(time);
            }

            @Override
            public void onScrollEnd(long time) {
                listener.onTimelineSeek(time);
            }
        });
    }

    /** Puts a second of the day under the centre line; report says whether the listener hears of it as a scroll. */
    public void setCurrentTime(int seconds, boolean report) {
        scrollToSeconds(seconds);
        if (report && playbackListener != null) {
            playbackListener.onTimelineScroll(getValue());
        }
    }

    /** Puts the given epoch second under the centre line. */
    public void seekTo(long time) {
        moveTo(time);
    }
}
