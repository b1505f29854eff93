package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The download icon with a ring drawn round it for the download progress (0 to 100); no ring at
 * 0.
 */
public class DownloadButton extends ImageView {

    private long progress = 0;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();

    public DownloadButton(Context context) {
        this(context, null);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.parseColor("#2CA7F8"));
    }

    /**
     * Values are clamped to 0..100.
     */
    public void setProgress(long progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            float inset = ringPaint.getStrokeWidth();
            ringRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
            canvas.drawArc(ringRect, -90, 360f * progress / 100, false, ringPaint);
        }
    }
}
