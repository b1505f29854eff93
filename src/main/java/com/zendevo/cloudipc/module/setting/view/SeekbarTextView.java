/*
 * Custom view that draws a text label whose horizontal position follows a progress value.
 * setProgressText stores the value and text, then requests a redraw. While the view is attached, a
 * pre-draw listener re-reads the measured size, rebuilds the paint and recomputes pixels per
 * progress unit before each draw. drawLabel maps progress to an x position and clamps it so the
 * centred text stays within the padded width.
 */
package com.zendevo.cloudipc.module.setting.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.myipc.xpgguard.R;

/**
 * 跟随seekbar 的进度移动的信息TextView<br />，
 * <br />这是Seekbar和TextView的结合版
 */
public class SeekbarTextView extends View {
    private Paint paint;
    private final String tag = SeekbarTextView.class.getSimpleName();
    private int progress = 0;
    private String text = "";
    private int max = 100;
    private int textSizeDp = 12;
    /**
     * Pixels per progress unit across the padded width.
     */
    private double scale;
    private int viewHeight;
    private int viewWidth;

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * Stays 0 unless the view is built with both a context and attributes.
     */
    private float padding;

    private Context context;

    private ViewTreeObserver.OnPreDrawListener preDrawListener;

    public SeekbarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // With null attrs, max stays 100, padding 0 and textColor 0, which is fully transparent.
        if (context != null && attrs != null) {
            this.textColor = context.getResources().getColor(R.color.detect_setting);
            this.padding = 10;
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Seekbar_textview_style);
            // Reads index 0 of the styleable array, defaulting to 100.
            max = a.getInt(0, 100);
            a.recycle();
        }

        setupPreDrawListener();
    }

    private void setupPreDrawListener() {
        preDrawListener =
                new ViewTreeObserver.OnPreDrawListener() {
                    // Runs before every draw, so a new Paint is allocated each frame; returning
                    // true lets the draw proceed.
                    public boolean onPreDraw() {
                        viewHeight = getMeasuredHeight();
                        viewWidth = getMeasuredWidth();
                        initPaint();
                        computeScale();
                        return true;
                    }
                };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ViewTreeObserver observer = getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws, hence the check.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(preDrawListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint();
        paint.setTextSize(SeekbarTextView.dpToPx(context, textSizeDp));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    /**
     * 计算比例因子，<br />每单位进度对应的像素数
     */
    private void computeScale() {
        // E.g. width 300 and padding 10 give (300 - 20) / 100 = 2.8 px per unit.
        scale = (viewWidth - padding * 2) * 1.0 / max;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawLabel(canvas);
        super.onDraw(canvas);
    }

    private void drawLabel(Canvas canvas) {
        float deltaX = 5;
        // E.g. progress 50 at scale 2.8 gives 140 - 5 = 135.
        float x = (float) (progress * scale) - deltaX;
        float strLen = paint.measureText(text) / 2;

        // Shifts the label left when its right half would pass the padded edge: progress 100 gives
        // 275, and with half-width 20, 295 > 290 moves x to 270.
        if (x + strLen > viewWidth - padding) {
            x -= x + strLen - (viewWidth - padding);
        }

        // Shifts the label right when its left half would pass the left edge: x = -5 with
        // half-width 20 gives 5 < 20, so x becomes 10.
        if (padding + x < strLen) {
            x += (strLen - (padding + x));
        }

        // The translation adds the padding back, so the baseline sits at the view's bottom edge
        // and x is measured from the padded start.
        canvas.translate(padding, 0);
        canvas.drawText(text, x, viewHeight, paint);
    }

    public void setProgressText(int progress, String text) {
        this.progress = progress;
        this.text = text;
        invalidate();
    }

    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 12 dp at density 2.75 gives 33.5, truncated to
        // 33.
        return (int) (dp * scale + 0.5f);
    }
}
