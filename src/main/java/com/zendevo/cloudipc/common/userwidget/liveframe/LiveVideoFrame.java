package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Frame around a live video view. A tap and the end of each touch go to the GestureListener. With
 * scaling allowed, two fingers zoom the video (up to maxScale) and one finger pans the zoomed
 * video; an unzoomed swipe is reported once per touch as a direction, for PTZ cameras.
 */
public class LiveVideoFrame extends FrameLayout implements LiveFrameHelper.LiveFrameView {

    public enum SwipeDirection {
        UP, DOWN, LEFT, RIGHT
    }

    public interface GestureListener {
        void onSingleTap();

        /**
         * Called when any touch on the frame ends, after onSingleTap for a tap.
         */
        void onSwipeEnd();

        void onSwipe(SwipeDirection swipeDirection);
    }

    private GestureListener listener;
    private LiveFrameHelper dragHelper;
    private boolean allowScaleOperate = false;
    private boolean supportPtzSwipe = false;
    private boolean moved = false;
    private boolean swiped = false;
    private boolean zooming = false;
    private float scale = 1;
    private float maxScale = 3;
    private double lastDistance;

    public LiveVideoFrame(Context context) {
        super(context);
        dragHelper = LiveFrameHelper.create(context, this);
    }

    public LiveVideoFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = LiveFrameHelper.create(context, this);
    }

    public LiveVideoFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dragHelper = LiveFrameHelper.create(context, this);
    }

    public void setLiveVideoExtendsListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * Zoom and pan stay off until the video is playing. Turning them off restores the full view.
     */
    public void setAllowScaleOperate(boolean allow) {
        this.allowScaleOperate = allow;
        if (!allow) {
            applyScale(1);
        }
    }

    public void setSupportPtzSwipe(boolean support) {
        this.supportPtzSwipe = support;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                swiped = false;
                zooming = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && allowScaleOperate) {
                    zooming = true;
                    moved = true;
                    lastDistance = getFingerDistance(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming && event.getPointerCount() >= 2) {
                    double distance = getFingerDistance(event);
                    // Changes of 5 px or less build up until they pass the threshold.
                    if (Math.abs(distance - lastDistance) > 5 && lastDistance > 0) {
                        applyScale((float) (scale * distance / lastDistance));
                        lastDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    if (!moved && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        listener.onSingleTap();
                    }
                    listener.onSwipeEnd();
                }
                break;
            default:
                break;
        }
        dragHelper.onTouchEvent(event);
        return true;
    }

    @Override
    public void onScroll(float dx, float dy) {
        moved = true;
        if (zooming) {
            return;
        }
        if (scale > 1) {
            View video = getChildAt(0);
            if (video != null) {
                video.setTranslationX(clamp(video.getTranslationX() + dx, getWidth()));
                video.setTranslationY(clamp(video.getTranslationY() + dy, getHeight()));
            }
        } else if (supportPtzSwipe && !swiped && listener != null) {
            swiped = true;
            if (Math.abs(dx) > Math.abs(dy)) {
                listener.onSwipe(dx > 0 ? SwipeDirection.RIGHT : SwipeDirection.LEFT);
            } else {
                listener.onSwipe(dy > 0 ? SwipeDirection.DOWN : SwipeDirection.UP);
            }
        }
    }

    @Override
    public void onFling(float x, float y, float velocityX, float velocityY) {
    }

    private void applyScale(float newScale) {
        scale = Math.max(1, Math.min(maxScale, newScale));
        View video = getChildAt(0);
        if (video == null) {
            return;
        }
        video.setScaleX(scale);
        video.setScaleY(scale);
        video.setTranslationX(clamp(video.getTranslationX(), getWidth()));
        video.setTranslationY(clamp(video.getTranslationY(), getHeight()));
    }

    /** Keeps the zoomed video covering the frame along one axis of the given size. */
    private float clamp(float translation, int size) {
        float limit = (scale - 1) * size / 2;
        return Math.max(-limit, Math.min(limit, translation));
    }

    private double getFingerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }
}
