/*
 * Turns raw touch events into drag deltas and fling velocities for a LiveFrameView. create()
 * always builds a FlingScrollHandler and attaches the listener, and the owner then feeds it every
 * event through onTouchEvent. A down event opens a VelocityTracker. Moves are ignored until the
 * finger has travelled at least the touch slop from the down point; after that each move reports
 * its delta through onScroll. An up event after a drag may report a fling, and up or cancel
 * releases the tracker.
 */
package com.zendevo.cloudipc.common.userwidget.liveframe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

abstract class LiveFrameHelper {

    /**
     * Callback target. onScroll gets per-move pixel deltas; onFling gets the release point and the
     * velocity with both signs inverted.
     */
    public interface LiveFrameView {
        void onScroll(float dx, float dy);

        void onFling(float x, float y, float velocityX, float velocityY);
    }

    LiveFrameView listener;

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * The listener is assigned after construction and is called without a null check, so pass a
     * non-null view before any event arrives.
     */
    public static LiveFrameHelper create(Context context, LiveFrameView view) {
        LiveFrameHelper helper = new LiveFrameHelper.FlingScrollHandler(context);
        helper.listener = view;
        return helper;
    }

    private static class FlingScrollHandler extends LiveFrameHelper {
        /**
         * Both thresholds come from ViewConfiguration and are already scaled to this device's
         * pixel density.
         */
        final float minFlingVelocity;
        final float touchSlop;
        private boolean dragging;
        private VelocityTracker velocityTracker;
        /**
         * Until a drag starts these keep the down position, so the slop test measures the distance
         * from where the finger first touched.
         */
        float lastX;
        float lastY;

        public FlingScrollHandler(Context context) {
            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.minFlingVelocity = (float)configuration.getScaledMinimumFlingVelocity();
            this.touchSlop = (float)configuration.getScaledTouchSlop();
        }

        float eventX(MotionEvent event) {
            return event.getX();
        }

        float eventY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent motionEvent) {
            // Action codes 0 to 3 are down, up, move and cancel. getAction() is not masked, so
            // secondary-pointer actions match no case and are ignored.
            switch(motionEvent.getAction()) {
                case 0:
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(motionEvent);
                    this.lastX = this.eventX(motionEvent);
                    this.lastY = this.eventY(motionEvent);
                    this.dragging = false;
                    break;
                case 1:
                    if (this.dragging && this.velocityTracker != null) {
                        this.lastX = this.eventX(motionEvent);
                        this.lastY = this.eventY(motionEvent);
                        this.velocityTracker.addMovement(motionEvent);
                        // Units of 1000 give velocity in pixels per second, the same unit as
                        // minFlingVelocity.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float velocityX = this.velocityTracker.getXVelocity();
                        float velocityY = this.velocityTracker.getYVelocity();
                        // A fling needs only one axis over the threshold. For example, vx=-900 and
                        // vy=100 against a minimum of 150 fires, and onFling receives 900 and
                        // -100.
                        if (Math.max(Math.abs(velocityX), Math.abs(velocityY)) >= this.minFlingVelocity) {
                            this.listener.onFling(this.lastX, this.lastY, -velocityX, -velocityY);
                        }
                    }

                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    break;
                case 2:
                    float x = this.eventX(motionEvent);
                    float y = this.eventY(motionEvent);
                    float dx = x - this.lastX;
                    float dy = y - this.lastY;
                    if (!this.dragging) {
                        // For example, dx=3 and dy=4 give a distance of 5, which starts no drag
                        // with a slop of 8. Once the slop is crossed, the first onScroll carries
                        // the whole offset from the down point.
                        this.dragging = Math.sqrt((double)(dx * dx + dy * dy)) >= (double)this.touchSlop;
                    }

                    if (this.dragging) {
                        this.listener.onScroll(dx, dy);
                        this.lastX = x;
                        this.lastY = y;
                        if (this.velocityTracker != null) {
                            this.velocityTracker.addMovement(motionEvent);
                        }
                    }
                    break;
                case 3:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
            }

            // Returning true even for ignored actions consumes the down event, which keeps the
            // rest of the gesture coming to this handler.
            return true;
        }
    }
}
