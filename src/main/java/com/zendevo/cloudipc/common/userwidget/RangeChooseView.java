/*
 * A two-thumb range slider. startX and endX hold the thumbs' left edges in pixels, and startValue
 * and endValue hold the same positions on a scale of 0 to maxValue. Dragging moves a thumb,
 * converts pixels to values as x * maxValue / (viewWidth - thumbWidth) and reports them to the
 * listener. setRange goes the other way: it stores values and flags valueChanged so the next
 * onDraw turns them into pixels. For example, with a 500 px view, a 50 px thumb and maxValue 100,
 * startX 90 gives startValue 20. viewWidth comes from onLayout, so conversions need a finished
 * layout.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.myipc.xpgguard.R;

/**
 * 区域选择View
 *
 */
public class RangeChooseView extends View {

    /** 宽度 **/
    private int viewWidth;
    /** 高度 **/
    private int viewHeight;
    /** 笔 **/
    private Paint paint;

    /** 图像对象 **/
    private Bitmap thumbBitmap;
    /** 拖动条宽度 **/
    private int thumbWidth;
    /** 拖动条高度 **/
    private int thumbHeight;

    /** 开始范围 **/
    private float startX;
    /** 结束范围 **/
    private float endX;

    /** 回调事件 **/
    private OnRangeChooseListener rangeListener;

    /** 范围选择时的背景 **/
    private int backColor;
    /** 范围选择时的拖动条的颜色 **/
    private int progressColor;
    private int strokeWidth;
    /**
     * The three track rectangles are reused on every draw instead of being allocated in onDraw.
     */
    private RectF backLeftRect;
    private RectF backRightRect;
    private RectF selectedRect;

    /**
     * Horizontal midpoints of the thumbs; the track segments meet here, so each thumb sits over a
     * segment boundary.
     */
    private float endCenter;
    private float startCenter;
    /**
     * Vertical bounds of the track band, centered on the thumb's middle: a 60 px tall thumb with a
     * 20 px stroke gives 20 to 40.
     */
    private int rectTop;
    private int rectBottom;

    /**
     * Values run from 0 to maxValue, which is 100 unless the layout sets rcvMaxValue.
     */
    private int maxValue = 0;
    /**
     * Current range in value units, set by dragging or by setRange; both start at 0, so before any
     * input the range is empty.
     */
    private float startValue;
    private float endValue;
    /**
     * 拖动条 1:开始 2:结束 -1:不动
     */
    private int touchedHandle = -1;
    /** 按下时的X值 **/
    private float downX;
    /**
     * 是否值改变
     */
    private boolean valueChanged;

    public RangeChooseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs, context);
    }

    public RangeChooseView(Context context) {
        this(context, null);
    }

    public RangeChooseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取属性
     */
    private void loadAttributes(AttributeSet attrs, Context context) {
        // 获取自定义属性
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.RangeChooseView);
        // Attribute indices follow the RangeChooseView styleable; backColor fills the track
        // outside the range, and progressColor the part between the thumbs.
        backColor = array.getColor(0, context.getResources().getColor(R.color.range_chose_view_bg));
        progressColor = array.getColor(1, context.getResources().getColor(R.color.range_chose_view_progress));
        maxValue = array.getInt(6, 100);
        int imageId = array.getResourceId(5, R.drawable.slider_thumb);
        // The thumb bitmap must be decoded before initDrawObjects, which reads its size.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), imageId);
        // 线的宽度 设置宽度 没有设置给个默认20
        strokeWidth = (int) array.getDimension(3, (int) (getResources().getDisplayMetrics().density * 20));
        array.recycle();
        // 初始化操作
        initDrawObjects();
    }

    /**
     * 初始化对象
     */
    private void initDrawObjects() {
        paint = new Paint();
        thumbWidth = thumbBitmap.getWidth();
        thumbHeight = thumbBitmap.getHeight();
        // startX and endX are still 0 here, so both thumbs start at the left edge with their
        // centers half a thumb width in.
        startCenter = startX + thumbWidth / 2;
        endCenter = endX + thumbWidth / 2;
        // 线条的上下边界
        rectTop = thumbHeight / 2 - strokeWidth / 2;
        rectBottom = thumbHeight / 2 + strokeWidth / 2;
        // 线
        backLeftRect = new RectF();
        backRightRect = new RectF();
        // 选择的序列
        selectedRect = new RectF();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 测量设置宽度
        if (widthMode == MeasureSpec.EXACTLY) {
            // An exact width is raised to at least two thumb widths so both thumbs fit side by
            // side.
            widthSize = Math.max(widthSize, 2 * thumbWidth);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // An AT_MOST width becomes the smaller of the parent's limit and two thumb widths.
            widthSize = Math.min(widthSize, 2 * thumbWidth);
        }

        // 测量设置高度
        if (heightMode == MeasureSpec.EXACTLY) {
            // An exact height is raised to the thumb height, an AT_MOST height becomes exactly the
            // thumb height, and UNSPECIFIED keeps the spec size.
            heightSize = Math.max(heightSize, thumbHeight);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = thumbHeight;
        }

        // 设置高度
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached sizes used by onDraw and onTouchEvent for the pixel-to-value mapping and for the
        // right track segment.
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 左线背景
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);
        // 大连线
        paint.setColor(backColor);
        // Only setRange sets valueChanged, so values become pixels only after it; during a drag,
        // the pixel positions from onTouchEvent are drawn directly. Example: endValue 60,
        // viewWidth 500 and thumbWidth 50 give endX 270 and endCenter 295.
        if (valueChanged) {
            startX = (viewWidth - thumbWidth) * startValue / maxValue;
            endX = (viewWidth - thumbWidth) * endValue / maxValue;
            startCenter = startX + thumbWidth / 2;
            endCenter = endX + thumbWidth / 2;
        }
        // The track is drawn in three parts: background from the left edge to the start center,
        // background from the end center to the right edge, then the selected span between the
        // centers in progressColor, with the thumbs drawn on top.
        backLeftRect.set(0, rectTop, startCenter, rectBottom);
        canvas.drawRoundRect(backLeftRect, 10, 10, paint);

        backRightRect.set(endCenter, rectTop, viewWidth, rectBottom);
        canvas.drawRoundRect(backRightRect, 10, 10, paint);

        // 中线
        selectedRect.set(startCenter, rectTop, endCenter, rectBottom);
        paint.setColor(progressColor);
        canvas.drawRect(selectedRect, paint);
        // 选择图片
        canvas.drawBitmap(thumbBitmap, startX, 0, null);
        canvas.drawBitmap(thumbBitmap, endX, 0, null);
        // 值改变了
        valueChanged = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击事件的XY值
        float x;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // On press, the thumb whose left edge is nearer the finger is chosen; when both
                // thumbs share a position, handle 0 leaves the choice to the first move.
                x = event.getX();
                // 控制拖动条start end的界限
                downX = x;
                if (startX == endX) {
                    touchedHandle = 0;
                } else if (Math.abs(x - startX) < Math.abs(x - endX)) {
                    touchedHandle = 1;
                } else {
                    touchedHandle = 2;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                // A pending choice is resolved by direction: moving left of the press point drags
                // the start thumb, otherwise the end thumb, so stacked thumbs can be pulled apart
                // either way.
                if (touchedHandle == 0) {
                    touchedHandle = x < downX ? 1 : 2;
                }
                if (touchedHandle == 1) {
                    // A move past the other thumb's left edge is dropped whole, so the start thumb
                    // never passes endX and the end thumb never goes before startX. The finger
                    // position becomes the thumb's left edge, clamped to 0 through viewWidth -
                    // thumbWidth.
                    if (x > endX) {
                        break;
                    }
                    startX = x;
                    if (startX < 0) {
                        startX = 0;
                    }
                    if (startX > viewWidth - thumbWidth) {
                        startX = viewWidth - thumbWidth;
                    }
                    startCenter = startX + thumbWidth / 2;
                } else {
                    if (x < startX) {
                        break;
                    }
                    endX = x;
                    if (endX < 0) {
                        endX = 0;
                    }
                    if (endX > viewWidth - thumbWidth) {
                        endX = viewWidth - thumbWidth;
                    }
                    endCenter = endX + thumbWidth / 2;
                }
                // 计算开始和结束范围值
                startValue = startX * maxValue / (viewWidth - thumbWidth);
                endValue = endX * maxValue / (viewWidth - thumbWidth);
                // 回调
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(startValue, endValue);
                }
                // 重画
                invalidate();
                break;
            // Lifting the finger recomputes the values and reports them once more, even when no
            // move happened.
            case MotionEvent.ACTION_UP:
                // 计算开始和结束范围值
                startValue = startX * maxValue / (viewWidth - thumbWidth);
                endValue = endX * maxValue / (viewWidth - thumbWidth);
                // 回调
                if (rangeListener != null) {
                    rangeListener.onRangeChanged(startValue, endValue);
                }
                break;
        }
        // Returning true for every action keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * 获取开始值
     *
     * @return
     */
    public float getStart() {
        return startValue;
    }

    /**
     * 获取结束值
     *
     * @return
     */
    public float getEnd() {
        return endValue;
    }

    /**
     * Out-of-range or reversed input is ignored without any signal, while equal start and end are
     * accepted. Accepted values show only at the next draw, and postInvalidate lets this be called
     * from a non-UI thread.
     */
    public void setRange(int start, int end) {
        if (start < 0 || start > maxValue || end < 0 || end > maxValue) {
            return;
        }
        if (end < start) {
            return;
        }
        startValue = start;
        endValue = end;
        valueChanged = true;
        postInvalidate();
    }

    /**
     * 设置监听
     *
     * @param listener 监听接口
     */
    public void setOnRangeChooselistener(OnRangeChooseListener listener) {
        // Holds a single listener; passing null stops the callbacks.
        rangeListener = listener;
    }

    /**
     * 拖动条点击回调
     */
    public interface OnRangeChooseListener {

        /**
         * 拖动值改变
         *
         * @param startValue 开始值
         * @param endValue   结束值
         */
        void onRangeChanged(float startValue, float endValue);

    }

}
