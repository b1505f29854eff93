package com.zendevo.cloudipc.module.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.entity.CloudVideoRecord;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One day of recordings on a horizontal scale: the time under the centre line is the value, in
 * seconds of the day. Dragging moves the day under the line and reports through the
 * ScrollListener; pinching steps through four scales (10 min, 1 min, 10 s and 2 s a tick).
 * Recordings, the selected recording and the play position are given in epoch seconds and drawn
 * at their time of day.
 */
public class TimeLineView extends View {

    /** Told about drags; times are seconds of the day. */
    public interface ScrollListener {
        void onScrollStart();

        void onScrolling(long time);

        void onScrollEnd(long time);
    }

    private static final int DAY_SECONDS = 24 * 3600;
    private static final int[] SECONDS_PER_TICK = {600, 60, 10, 2};
    /** Every sixth tick is long and labelled. */
    private static final int LABEL_EVERY = 6;

    private final float density;
    private final float tickSpacing;
    private final int touchSlop;
    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint recordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;

    private ScrollListener scrollListener;
    private Map<String, List<CloudVideoRecord>> records;
    private float value;
    private int scaleMode = 1;
    private float pendingScale = 1f;
    private long selectedStart = -1;
    private long selectedEnd = -1;
    private long playStart = -1;
    private long latestEnd = -1;
    private boolean scrolledByUser;

    private float lastX;
    private float downX;
    private boolean dragging;

    public TimeLineView(Context context) {
        this(context, null);
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        tickSpacing = 12 * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        tickPaint.setStrokeWidth(density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.parseColor("#09ebff"));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStrokeWidth(2 * density);
        cursorPaint.setColor(Color.parseColor("#ff3732"));
        cursorPaint.setStrokeWidth(2 * density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                pendingScale *= detector.getScaleFactor();
                if (pendingScale > 1.5f && scaleMode < SECONDS_PER_TICK.length - 1) {
                    scaleMode++;
                    pendingScale = 1f;
                    invalidate();
                } else if (pendingScale < 0.67f && scaleMode > 0) {
                    scaleMode--;
                    pendingScale = 1f;
                    invalidate();
                }
                return true;
            }
        });
        setNormalStyle();
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /** Recordings grouped by the "HH:mm" of their start; null clears them. */
    public void setCloudVideoMap(Map<String, List<CloudVideoRecord>> records) {
        this.records = records;
        invalidate();
    }

    public void setLastestVideoEndTime(long endTime) {
        this.latestEnd = endTime;
        invalidate();
    }

    /** Outlines the recording being played. */
    public void setSelectedRange(long start, long end) {
        this.selectedStart = start;
        this.selectedEnd = end;
        invalidate();
    }

    /** Puts the given epoch second under the centre line. */
    public void moveTo(long time) {
        setValue(secondsOfDay(time));
    }

    /** Puts the given second of the day under the centre line. */
    public void scrollToSeconds(int seconds) {
        setValue(seconds);
    }

    /** Playback has started at this epoch second; setProgress counts from here. */
    public void markPlayStart(long time) {
        this.playStart = time;
        moveTo(time);
    }

    /** Moves the line through the selected recording, progress being the played part of the stream. */
    public void setProgress(float progress) {
        if (playStart < 0 || selectedEnd <= playStart || Float.isNaN(progress) || Float.isInfinite(progress)) {
            return;
        }
        float clamped = Math.max(0f, Math.min(1f, progress));
        setValue(secondsOfDay(playStart) + clamped * (selectedEnd - playStart));
    }

    public long getValue() {
        return (long) value;
    }

    /** Whether the time under the line belongs to no recording. */
    public boolean isNoRecordArea() {
        if (records == null) {
            return true;
        }
        for (List<CloudVideoRecord> group : records.values()) {
            for (CloudVideoRecord record : group) {
                if (value >= secondsOfDay(record.getStartTime()) && value <= secondsOfDay(record.getEndTime())) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Whether the value was last set by a drag rather than by playback. */
    public boolean isScrolledByUser() {
        return scrolledByUser;
    }

    /** 0 (10 minutes a tick) to 3 (2 seconds a tick). */
    public int getScaleMode() {
        return scaleMode;
    }

    public boolean isSmallScale() {
        return scaleMode == SECONDS_PER_TICK.length - 1;
    }

    public void setFullscreenStyle() {
        tickPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(9 * density);
        invalidate();
    }

    public void setNormalStyle() {
        tickPaint.setColor(Color.parseColor("#51585b"));
        textPaint.setColor(Color.parseColor("#51585b"));
        textPaint.setTextSize(11 * density);
        invalidate();
    }

    private void setValue(float seconds) {
        value = Math.max(0, Math.min(DAY_SECONDS - 1, seconds));
        scrolledByUser = false;
        invalidate();
    }

    private float secondsPerPixel() {
        return SECONDS_PER_TICK[scaleMode] / tickSpacing;
    }

    private float xOf(float seconds) {
        return getWidth() / 2f + (seconds - value) / secondsPerPixel();
    }

    private static int secondsOfDay(long epochSeconds) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(epochSeconds * 1000);
        return calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND);
    }

    private static int colorOf(CloudVideoRecord record) {
        if (record.getType() == null) {
            return Color.parseColor("#4a90e2");
        }
        switch (record.getType()) {
            case MOTION:
                return Color.parseColor("#ff7800");
            case SOUND:
                return Color.parseColor("#f5c518");
            case TEMPERATURE:
                return Color.parseColor("#e0457b");
            case HUMIDITY:
                return Color.parseColor("#2bb3a3");
            case IO:
                return Color.parseColor("#8e44ad");
            case HUMAN:
                return Color.parseColor("#d0021b");
            default:
                return Color.parseColor("#4a90e2");
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float halfSpan = width / 2f * secondsPerPixel();
        float barTop = height * 0.55f;

        if (records != null) {
            for (List<CloudVideoRecord> group : records.values()) {
                for (CloudVideoRecord record : group) {
                    int start = secondsOfDay(record.getStartTime());
                    int end = Math.max(start + 1, secondsOfDay(record.getEndTime()));
                    if (end < value - halfSpan || start > value + halfSpan) {
                        continue;
                    }
                    recordPaint.setColor(colorOf(record));
                    canvas.drawRect(xOf(start), barTop, xOf(end), height, recordPaint);
                }
            }
        }
        if (selectedStart >= 0 && selectedEnd > selectedStart) {
            canvas.drawRect(xOf(secondsOfDay(selectedStart)), barTop, xOf(secondsOfDay(selectedEnd)), height, selectedPaint);
        }
        if (latestEnd > 0) {
            float x = xOf(secondsOfDay(latestEnd));
            canvas.drawLine(x, barTop, x, height, tickPaint);
        }

        int perTick = SECONDS_PER_TICK[scaleMode];
        int first = Math.max(0, (int) ((value - halfSpan) / perTick));
        int last = Math.min(DAY_SECONDS / perTick, (int) ((value + halfSpan) / perTick) + 1);
        for (int tick = first; tick <= last; tick++) {
            int seconds = tick * perTick;
            float x = xOf(seconds);
            boolean labelled = tick % LABEL_EVERY == 0;
            canvas.drawLine(x, 0, x, height * (labelled ? 0.25f : 0.15f), tickPaint);
            if (labelled) {
                String label = perTick >= 60
                        ? String.format(Locale.US, "%02d:%02d", seconds / 3600 % 24, seconds % 3600 / 60)
                        : String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600 % 24, seconds % 3600 / 60, seconds % 60);
                canvas.drawText(label, x, height * 0.25f + textPaint.getTextSize(), textPaint);
            }
        }
        canvas.drawLine(width / 2f, 0, width / 2f, height, cursorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (scaleDetector.isInProgress() || event.getPointerCount() > 1) {
                    lastX = event.getX();
                    break;
                }
                if (!dragging && Math.abs(event.getX() - downX) >= touchSlop) {
                    dragging = true;
                    lastX = event.getX();
                    if (scrollListener != null) {
                        scrollListener.onScrollStart();
                    }
                }
                if (dragging) {
                    setValue(value - (event.getX() - lastX) * secondsPerPixel());
                    scrolledByUser = true;
                    lastX = event.getX();
                    if (scrollListener != null) {
                        scrollListener.onScrolling(getValue());
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    scrolledByUser = true;
                    if (scrollListener != null) {
                        scrollListener.onScrollEnd(getValue());
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
}
