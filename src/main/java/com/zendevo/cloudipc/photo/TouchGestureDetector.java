/*
 * Turns raw touch events into drag, fling and pinch-scale callbacks on a GestureListener, picking
 * an implementation by platform level. The single-pointer base tracks the last position, starts
 * dragging once movement passes the touch slop and reports a fling from a VelocityTracker on
 * release. The multi-touch subclass only changes which pointer getX/getY read and hands off
 * tracking when that finger lifts. The scale subclass also feeds each event to a
 * ScaleGestureDetector. Callers get an instance from create and pass every MotionEvent to
 * onTouchEvent.
 */
package com.zendevo.cloudipc.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {

	GestureListener listener;

	public static interface GestureListener {
		public void onDrag(float dx, float dy);

		public void onScale2(float factor, float focusX, float focusY);

		public void onFling(float startX, float startY, float velocityX,
				float velocityY);
	}

	public abstract boolean onTouchEvent(MotionEvent ev);

	public abstract boolean isScaling();

	/**
	 * SDK levels below 5 get the single-pointer detector, 5 to 7 the multi-touch one, and 8 or
	 * higher the scale-capable one; level 10, for example, yields a ScaleGestureHandler.
	 */
	public static TouchGestureDetector create(Context context,
			GestureListener listener) {
		TouchGestureDetector detector = null;
		if (android.os.Build.VERSION.SDK_INT < 5) {
			detector = new SingleTouchGestureDetector(context);
		} else if (android.os.Build.VERSION.SDK_INT < 8) {
			detector = new MultiTouchGestureDetector(context);
		} else {
			detector = new ScaleGestureHandler(context);
		}
		detector.listener = listener;
		return detector;
	}

    private static class SingleTouchGestureDetector extends TouchGestureDetector {

        /**
         * Last position used for deltas; until the slop is crossed it stays at the down point, so
         * small moves add up toward the slop instead of each being judged alone.
         */
        float lastX;
        float lastY;

        final float minFlingVelocity;
        final float touchSlop;

        private boolean isDragging;
        private VelocityTracker velocityTracker;

        public SingleTouchGestureDetector(Context context) {
            final ViewConfiguration config = ViewConfiguration.get(context);
            minFlingVelocity = config.getScaledMinimumFlingVelocity();
            touchSlop = config.getScaledTouchSlop();
        }

        float getX(MotionEvent ev) {
            return ev.getX();
        }

        float getY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean ret = true;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A fresh tracker for each gesture; up or cancel recycles and nulls it, which
                    // is why later steps check for null.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(ev);
                    lastX = getX(ev);
                    lastY = getY(ev);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (isDragging && velocityTracker != null) {
                        lastX = getX(ev);
                        lastY = getY(ev);
                        velocityTracker.addMovement(ev);
                        // 1000 gives velocities in pixels per second, the same units as the
                        // minimum fling velocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        float vX = velocityTracker.getXVelocity();
                        float vY = velocityTracker.getYVelocity();
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // Velocities are negated before reporting: with vX -1200, vY 300 and a
                            // 1200 minimum, the larger magnitude passes and onFling gets 1200 and
                            // -300.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float x = getX(ev);
                    final float y = getY(ev);
                    float deltaX = x - lastX, deltaY = y - lastY;

                    if (!isDragging) {
                        // Distance from the last point: deltas 3 and 4 give 5, so with a slop of 8
                        // no drag starts yet; once set, the flag stays true until the next down.
                        isDragging = Math.sqrt(deltaX * deltaX + deltaY * deltaY) >= touchSlop;
                    }

                    if (isDragging) {
                        listener.onDrag(deltaX, deltaY);
                        lastX = x;
                        lastY = y;

                        if (velocityTracker != null) {
                            velocityTracker.addMovement(ev);
                        }
                    }
                    break;
            }

            return ret;
        }

        @Override
        public boolean isScaling() {
            return false;
        }
    }

	@TargetApi(5)
	private static class MultiTouchGestureDetector extends
			SingleTouchGestureDetector {

		private int pointerId = -1;
		private int pointerIndex = 0;

		public MultiTouchGestureDetector(Context context) {
			super(context);
		}

		@Override
		float getX(MotionEvent ev) {
			try {
				// If this index lookup throws, the coordinates of the event's first pointer are
				// used instead.
				return ev.getX(pointerIndex);
			} catch (Exception e) {
				return ev.getX();
			}
		}

		@Override
		float getY(MotionEvent ev) {
			try {
				return ev.getY(pointerIndex);
			} catch (Exception e) {
				return ev.getY();
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_CANCEL:
				pointerId = -1;
				break;
			case MotionEvent.ACTION_DOWN: {
				pointerId = ev.getPointerId(0);
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				// 抬起的是当前跟踪的手指时, 改为跟踪另一个手指
				final int id = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				if (ev.getPointerId(id) == pointerId) {
                    // A pointer-up leaves at least one other pointer: lifting index 0 moves
                    // tracking to index 1, lifting any other moves it to index 0, and lastX/lastY
                    // reset so the next move does not jump.
                    int n = id == 0 ? 1 : 0;
                    pointerId = ev.getPointerId(n);
                    lastX = ev.getX(n);
                    lastY = ev.getY(n);
                }
				break;
			}
			case MotionEvent.ACTION_UP:
				pointerId = -1;
				break;
			}

			// Recomputed after the switch on every event so the index matches the pointer now
			// tracked; with no tracked id it looks up pointer id 0.
			pointerIndex = ev.findPointerIndex(pointerId != -1 ? pointerId : 0);
			return super.onTouchEvent(ev);
		}

	}

	@TargetApi(8)
	private static class ScaleGestureHandler extends MultiTouchGestureDetector {
		private final ScaleGestureDetector scaleDetector;

		public ScaleGestureHandler(Context context) {
			super(context);
			scaleDetector = new ScaleGestureDetector(context, scaleListener);
		}

		private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

			@Override
			public void onScaleEnd(ScaleGestureDetector detector) {
			}

			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Returning true marks the event handled, so each factor is relative to the
				// previous onScale call rather than to the gesture start.
				listener.onScale2(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}

			@Override
			public boolean onScaleBegin(ScaleGestureDetector detector) {
				return true;
			}
		};

		@Override
		public boolean isScaling() {
			return scaleDetector.isInProgress();
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Every event goes to both paths, so a two-finger move can report scaling and dragging
			// of the tracked finger together.
			scaleDetector.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

}
