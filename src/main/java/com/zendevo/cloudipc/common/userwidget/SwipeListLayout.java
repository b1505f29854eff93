package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list row whose front view (the last child) slides to the left to uncover the actions behind it
 * (the first child, kept at the right edge).
 */
public class SwipeListLayout extends FrameLayout {

    public enum SwipeState {
        Open, Close
    }

    public interface SwipeEventListener {
        void onSwipeStateChanged(SwipeState state);

        void onSwipeStart();

        void onSwipeEnd();
    }

    private final ViewDragHelper dragHelper;
    private View hiddenView;
    private View itemView;
    private int hiddenWidth;
    private SwipeState state = SwipeState.Close;
    private boolean swipeEnabled = true;
    private SwipeEventListener listener;

    public SwipeListLayout(Context context) {
        this(context, null);
    }

    public SwipeListLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setOnSwipeStatusListener(SwipeEventListener listener) {
        this.listener = listener;
    }

    /**
     * Callers pass true while the row may be swiped and false while it is busy; a row that may not
     * be swiped is closed.
     */
    public void setSwipeDisable(boolean canSwipe) {
        this.swipeEnabled = canSwipe;
        if (!canSwipe && state == SwipeState.Open) {
            setSwipeState(SwipeState.Close, false);
        }
    }

    /**
     * True while the row is open.
     */
    public boolean getStatus() {
        return state == SwipeState.Open;
    }

    public void setSwipeState(SwipeState newState, boolean animate) {
        if (itemView == null) {
            return;
        }
        int left = newState == SwipeState.Open ? -hiddenWidth : 0;
        if (animate) {
            if (dragHelper.smoothSlideViewTo(itemView, left, itemView.getTop())) {
                ViewCompat.postInvalidateOnAnimation(this);
            } else {
                updateState();
            }
        } else {
            dragHelper.abort();
            itemView.offsetLeftAndRight(left - itemView.getLeft());
            updateState();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 1) {
            hiddenView = getChildAt(0);
            itemView = getChildAt(getChildCount() - 1);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (hiddenView == null || itemView == null) {
            return;
        }
        int width = right - left;
        hiddenWidth = hiddenView.getMeasuredWidth();
        hiddenView.layout(width - hiddenWidth, hiddenView.getTop(), width, hiddenView.getBottom());
        if (state == SwipeState.Open) {
            itemView.offsetLeftAndRight(-hiddenWidth - itemView.getLeft());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || itemView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled || itemView == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // A tap still reaches the row's own click listener; a drag cancels it.
        if (dragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
            super.onTouchEvent(event);
        } else {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private void updateState() {
        SwipeState newState = itemView.getLeft() < 0 ? SwipeState.Open : SwipeState.Close;
        if (newState != state) {
            state = newState;
            if (listener != null) {
                listener.onSwipeStateChanged(newState);
            }
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == itemView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return hiddenWidth;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.max(-hiddenWidth, Math.min(0, left));
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            boolean open = xvel < 0 || (xvel == 0 && releasedChild.getLeft() < -hiddenWidth / 2);
            dragHelper.settleCapturedViewAt(open ? -hiddenWidth : 0, releasedChild.getTop());
            ViewCompat.postInvalidateOnAnimation(SwipeListLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                if (listener != null) {
                    listener.onSwipeStart();
                }
            } else if (dragState == ViewDragHelper.STATE_IDLE) {
                updateState();
                if (listener != null) {
                    listener.onSwipeEnd();
                }
            }
        }
    }
}
