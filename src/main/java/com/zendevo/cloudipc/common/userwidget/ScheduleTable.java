/*
 * Draws a week's recording schedule: seven day columns across and 24 hours down, each half hour
 * one row of 20/6 dp, so the 160 dp grid body runs from 44 dp to 204 dp. setSchedule fills a
 * SparseArray keyed by day 0 to 6, whose int arrays hold groups of start hour, start minute, end
 * hour and end minute. onMeasure derives the column width dayWidth from the view width, and onDraw
 * draws the grid lines, then the labels, then the blocks. A press and release that both fall
 * inside the grid report the tapped column index to the listener.
 */
package com.zendevo.cloudipc.common.userwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.myipc.xpgguard.R;

/**
 * 录像计划表View
 */
public class ScheduleTable extends View {

    // 每个格子的宽度(dp)
    public int cellWidth;

    // 画笔: 文字画笔、选中区域画笔、表格画笔
    private Paint textPaint, selectedPaint, gridPaint;

    // 视图的宽度(dp值)
    public int viewWidthDp;

    /** 星期列表 **/
    public String[] weekLabels;
    /** 时间列表 **/
    public String[] timeLabels = {"06:00 am", "12:00 pm", "06:00 pm", "12:00 am"};
    /** 日期宽度 **/
    public int dayWidth = 41;
    /** 星期的字体大小 **/
    public float cellTextSize;

    // 表格右边界的初始值(dp)
    public int baseOffset;

    // 表格区域的边界
    private int gridLeft, gridTop, gridRight, gridBottom;

    // 表格的行高
    private float rowHeight;

    // 表格的逻辑长度
    private final int GRID_HEIGHT_DP = 204;

    // 录像时间段的矩形区域
    private Rect cellRect;

    /**
     * Per-day schedule arrays; drawSchedule reads only keys 0 to 6 and, in each array, groups of
     * four values.
     */
    private SparseArray<int[]> schedule;

    // 检测相关
    private boolean pressed, released, detectEnabled = true;
    // 点击和抬起时的坐标
    float touchX, touchY;
    private OnTableClickListener clickListener;
    /** 文字尺寸 **/
    private float labelTextSize = cellTextSize;

    public ScheduleTable(Context context) {
        super(context);
        initPaints();
        // Labels come from the short_week string array; drawLabels reads indices 0 to 6.
        weekLabels = context.getResources().getStringArray(R.array.short_week);
    }

    public ScheduleTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
        weekLabels = context.getResources().getStringArray(R.array.short_week);
    }

    /**
     * Only the other constructors create the paints and load
     * weekLabels, which drawLabels reads.
     */
    public ScheduleTable(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化画笔们 和 数组
     */
    private void initPaints() {
        cellRect = new Rect();
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The 12 dp text is the reference size; onMeasure scales it by column width into
        // labelTextSize.
        textPaint.setTextSize(dpToPx(12));// 文字大小
        textPaint.setColor(Color.parseColor("#51585b")); // 部分文字描述的颜色

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(Color.parseColor("#8296c8"));// 紫色区域背景色

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(Color.parseColor("#d2d2d2"));// 小方格的线颜色

        // 这个东西按星期存储录像时间
        schedule = new SparseArray<>();

        // 表格区域
        gridLeft = (int) dpToPx(73);// 表格核心区域的左边柱的横坐标
        gridTop = (int) dpToPx(44);// 表格核心区域的上边柱的纵坐标
        // A starting value only; onMeasure overwrites it with the measured width, which is what
        // isInGrid uses.
        gridRight = (int) dpToPx(baseOffset);
        gridBottom = (int) dpToPx(GRID_HEIGHT_DP);

        // 表格的行高(每半小时的高度)
        rowHeight = dpToPx(20) / 6f;

        // 获取
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // cellWidth is the column width that the full screen width would give; a 360 dp wide
        // screen yields (360 - 73) / 7 = 41 dp.
        viewWidthDp = (int) (dm.widthPixels / dm.density);
        cellWidth = (viewWidthDp - 73) / 7;
        cellTextSize = textPaint.getTextSize();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The width is at least 120 dp, and dayWidth splits what is left after the 73 dp label
        // column into seven. A 900 px view at density 3 is 300.5 dp after rounding, which gives
        // dayWidth 32. On a 360 dp screen, the text then shrinks to 12 dp × 32 / 41.
        width = Math.max(width, (int) dpToPx(120));
        dayWidth = (int) ((pxToDp(width) - 73) / 7);
        labelTextSize = cellTextSize * dayWidth / cellWidth;
        // The height is fixed at 204 dp, whatever the parent asks.
        int height = (int) dpToPx(GRID_HEIGHT_DP);
        gridRight = width;
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawLabels(canvas);// 先画文字 再画录像时间段
        drawSchedule(canvas);
    }

    /**
     * 1.画上边一行 横平线
     * 2.画左边一列竖平线，把横平线连接起来
     */
    private void drawGrid(Canvas canvas) {
        // Draws lines at 44, 84, 124, 164 and 204 dp. The top and bottom lines span the full
        // width; the middle three cross only the 73 dp label column, beside the time labels.
        for (int i = 0; i < 5; i++) {
            canvas.drawLine(
                    0, // 横平线开始点
                    (int) dpToPx(44 + i * 20 * 2),// oY
                    (i == 0 || i == 4) ? getMeasuredWidth() : (int) dpToPx(73),// 日志表格宽度
                    (int) dpToPx(44 + i * 20 * 2),// oY
                    gridPaint);
        }
        // 左边一列竖平线
        canvas.drawLine((int) dpToPx(73), (int) dpToPx(44), (int) dpToPx(73), (int) dpToPx(204), gridPaint);
    }

    /**
     * 画出每天的录像时间段
     */
    private void drawSchedule(Canvas canvas) {
        // 取到每条数据，画到图上
        for (int i = 0; i < 7; i++) {
            int[] daySchedule = schedule.get(i);
            for (int j = 0; j < 24; j++) {
                // Days without data, and groups past the end of an array, are skipped; j covers at
                // most 24 groups of four values per day.
                if (daySchedule == null || daySchedule.length <= (j << 2)) {
                    continue;
                }
                // 数组格式为[t1_hour][t1_minute][t2_hour][t2_minute]，每半小时一格
                int start = daySchedule[j << 2] * 2;
                int end = daySchedule[(j << 2) + 2] * 2;

                // Any nonzero minute moves the edge one row down, so 08:15 and 08:30 both start at
                // row 17; a [8, 30, 9, 0] group fills rows 17 to 18.
                if (daySchedule[(j << 2) + 1] > 0) {
                    start += 1;
                }
                if (daySchedule[(j << 2) + 3] > 0) {
                    end += 1;
                }

                // The block spans the day's column and is edged with grid-colored vertical lines
                // that separate neighboring days.
                int left = (int) dpToPx(73 + i * dayWidth);
                int top = (int) (dpToPx(44) + start * rowHeight);
                int right = (int) dpToPx(73 + (i + 1) * dayWidth);
                int bottom = (int) (dpToPx(44) + end * rowHeight);
                cellRect.set(left, top, right, bottom);
                canvas.drawRect(cellRect, selectedPaint);
                canvas.drawLine(left, top, left, bottom, gridPaint);
                canvas.drawLine(right, top, right, bottom, gridPaint);
            }
        }
    }

    /**
     * 画星期和四个时间标签
     */
    private void drawLabels(Canvas canvas) {
        Rect rect = new Rect();
        textPaint.setTextSize(labelTextSize);
        // Only the first label is measured, and its size is reused to center all seven labels in
        // their columns.
        textPaint.getTextBounds(weekLabels[0], 0, weekLabels[0].length(), rect);
        int strWidth = (int) pxToDp(rect.width());
        int strHeight = (int) pxToDp(rect.height());
        for (int i = 0; i < 7; i++) {
            int oX = (int) dpToPx(((dayWidth - strWidth) >> 1) + 73 + i * dayWidth);
            // The baseline sits halfway between the top of the view and the grid top, shifted down
            // by half the text height.
            int oY = (int) dpToPx((strHeight + 44) >> 1);
            canvas.drawText(weekLabels[i], oX, oY, textPaint);
        }

        for (int i = 0; i < 4; i++) {
            int oX = (int) dpToPx(15);
            // Time labels sit 5 dp above the lines at 84, 124, 164 and 204 dp, which mark hours 6,
            // 12, 18 and 24.
            int oY = (int) dpToPx(39 + 20 * 2 * (i + 1));
            canvas.drawText(timeLabels[i], oX, oY, textPaint);
        }
    }

    private float dpToPx(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    /**
     * 转成dp单位
     *
     * @param px 像素
     * @return 转成dp单位
     */
    private float pxToDp(int px) {
        float factor = getContext().getResources().getDisplayMetrics().density;
        // Rounds by adding 0.5 but returns a float; callers truncate it with an int cast.
        return (px / factor + 0.5f);
    }

    /**
     * 刷新显示
     */
    public void setSchedule(SparseArray<int[]> source) {
        schedule.clear();
        // Copies each key of the source as is. The arrays are stored by
        // reference.
        copySchedule(schedule, source);
        invalidate();
    }

    private void copySchedule(SparseArray<int[]> target, SparseArray<int[]> source) {
        for (int i = 0; i < source.size(); i++) {
            // Keys outside 0 to 6 are stored but never drawn.
            target.put(source.keyAt(i), source.valueAt(i));
        }
    }

    public void setOnTableClickListener(OnTableClickListener clickListener) {
        // A null argument is ignored, so an existing listener cannot be cleared this way.
        if (clickListener != null) {
            this.clickListener = clickListener;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下
                pressed = isInGrid(event.getX(), event.getY());
                released = false;
                break;
            case MotionEvent.ACTION_UP:
                //记录抬起
                if (isInGrid(event.getX(), event.getY())) {
                    touchX = event.getX();
                    touchY = event.getY();
                    released = true;
                }
                // 没有按下时忽略抬起
                if (!pressed && released) {
                    // 清空
                    released = false;
                    touchX = -1;
                    touchY = -1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isInGrid(event.getX(), event.getY())) {
                    pressed = false;
                    released = false;
                }
            default:
                break;
        }
        // 判断
        if (pressed && released) {
            // 触发点击监听
            if (clickListener != null && detectEnabled) {
                int cellIndex = getCellIndex(touchX, touchY);
                if (cellIndex != -1) {
                    // 点击某个格子
                    clickListener.onCellClick(this, cellIndex);
                }
                released = false;
                pressed = false;
            }
        }
        return true;
    }

    private int getCellIndex(float x, float y) {
        // Gives the column index from the x offset past the 73 dp label column: at density 3 with
        // dayWidth 41, x = 400 px gives (400 - 219) / 123 = 1, the second day.
        int index = (int) ((x - gridLeft) / dpToPx(dayWidth));
        return index;
    }

    private boolean isInGrid(float x, float y) {
        // The bounds are exclusive; gridRight is the measured width and gridBottom is 204 dp.
        return x > gridLeft && y > gridTop && x < gridRight && y < gridBottom;
    }

    public void setDectedEnable(boolean enable) {
        detectEnabled = enable;
        // Disabling grays the blocks and stops click callbacks.
        selectedPaint.setColor(Color.parseColor(enable ? "#8296c8" : "#dcdcdc"));
        invalidate();
    }

    public static interface OnTableClickListener {

        void onCellClick(ScheduleTable view, int cellIndex);

    }

}
