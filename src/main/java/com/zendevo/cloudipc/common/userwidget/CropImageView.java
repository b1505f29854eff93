package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image stretched over the whole view with a frame on top that the user drags (inside the
 * frame) or resizes (at a corner). Outside the frame the image is dimmed. The frame is kept in
 * view coordinates.
 */
public class CropImageView extends ImageView {

    public enum CropMode {
        /**
         * Any width and height.
         */
        RATIO_FREE
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final RectF frameRect = new RectF();
    private boolean frameSet = false;
    private CropMode cropMode = CropMode.RATIO_FREE;
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleSize;
    private final float minFrameSize;
    private int touchArea = NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
        float density = getResources().getDisplayMetrics().density;
        handleSize = 24 * density;
        minFrameSize = 32 * density;
        overlayPaint.setColor(0x99000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setColor(Color.WHITE);
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        invalidate();
    }

    public CropMode getCropMode() {
        return cropMode;
    }

    /**
     * The frame in view coordinates.
     */
    public RectF getFrameRect() {
        if (!frameSet) {
            return new RectF(0, 0, getWidth(), getHeight());
        }
        return new RectF(frameRect);
    }

    /**
     * Puts the frame at rect (view coordinates), clipped to the view.
     */
    public void setFrameRect(RectF rect) {
        frameRect.set(rect);
        frameSet = true;
        clampFrame();
        invalidate();
    }

    /**
     * The frame covers the whole image.
     */
    public void selectAll() {
        frameRect.set(0, 0, getWidth(), getHeight());
        frameSet = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!frameSet) {
            frameRect.set(0, 0, w, h);
        } else {
            clampFrame();
        }
    }

    private void clampFrame() {
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        frameRect.left = Math.max(0, frameRect.left);
        frameRect.top = Math.max(0, frameRect.top);
        frameRect.right = Math.min(getWidth(), frameRect.right);
        frameRect.bottom = Math.min(getHeight(), frameRect.bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF frame = getFrameRect();
        Path overlay = new Path();
        overlay.setFillType(Path.FillType.EVEN_ODD);
        overlay.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        overlay.addRect(frame, Path.Direction.CW);
        canvas.drawPath(overlay, overlayPaint);
        canvas.drawRect(frame, framePaint);
        float r = handleSize / 4;
        canvas.drawCircle(frame.left, frame.top, r, handlePaint);
        canvas.drawCircle(frame.right, frame.top, r, handlePaint);
        canvas.drawCircle(frame.left, frame.bottom, r, handlePaint);
        canvas.drawCircle(frame.right, frame.bottom, r, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!frameSet) {
                    frameRect.set(0, 0, getWidth(), getHeight());
                    frameSet = true;
                }
                touchArea = findTouchArea(x, y);
                lastX = x;
                lastY = y;
                if (touchArea != NONE) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return touchArea != NONE;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchArea == MOVE) {
                    moveFrame(dx, dy);
                } else if (touchArea != NONE) {
                    resizeFrame(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchArea = NONE;
                invalidate();
                return true;
        }
        return false;
    }

    private int findTouchArea(float x, float y) {
        if (near(x, y, frameRect.left, frameRect.top)) return LEFT_TOP;
        if (near(x, y, frameRect.right, frameRect.top)) return RIGHT_TOP;
        if (near(x, y, frameRect.left, frameRect.bottom)) return LEFT_BOTTOM;
        if (near(x, y, frameRect.right, frameRect.bottom)) return RIGHT_BOTTOM;
        if (frameRect.contains(x, y)) return MOVE;
        return NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= handleSize && Math.abs(y - py) <= handleSize;
    }

    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frameRect.left, Math.min(dx, getWidth() - frameRect.right));
        dy = Math.max(-frameRect.top, Math.min(dy, getHeight() - frameRect.bottom));
        frameRect.offset(dx, dy);
    }

    private void resizeFrame(float dx, float dy) {
        switch (touchArea) {
            case LEFT_TOP:
                frameRect.left = Math.max(0, Math.min(frameRect.left + dx, frameRect.right - minFrameSize));
                frameRect.top = Math.max(0, Math.min(frameRect.top + dy, frameRect.bottom - minFrameSize));
                break;
            case RIGHT_TOP:
                frameRect.right = Math.min(getWidth(), Math.max(frameRect.right + dx, frameRect.left + minFrameSize));
                frameRect.top = Math.max(0, Math.min(frameRect.top + dy, frameRect.bottom - minFrameSize));
                break;
            case LEFT_BOTTOM:
                frameRect.left = Math.max(0, Math.min(frameRect.left + dx, frameRect.right - minFrameSize));
                frameRect.bottom = Math.min(getHeight(), Math.max(frameRect.bottom + dy, frameRect.top + minFrameSize));
                break;
            case RIGHT_BOTTOM:
                frameRect.right = Math.min(getWidth(), Math.max(frameRect.right + dx, frameRect.left + minFrameSize));
                frameRect.bottom = Math.min(getHeight(), Math.max(frameRect.bottom + dy, frameRect.top + minFrameSize));
                break;
        }
    }
}
