/*
 * Draws a month calendar grid for picking a recording day and marks the days that have video.
 * Construction reads a camera's record-date list and builds a 6x7 grid of WeekRow and DayCell
 * objects for the static displayDate. onDraw then has each cell paint itself with one shared text
 * paint. The chosen day is not held here: each build reads it from a static field of the live or
 * playback screen picked by mode. A tap is mapped to a cell and reported to the listener as a
 * month-relative status, then refresh re-reads record dates, rebuilds, invalidates and re-lays
 * out, because the row count can change between months.
 */
package com.zendevo.cloudipc.module.cloudvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.DeviceBase;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.entity.device.DeviceType;
import com.zendevo.cloudipc.module.cloudvideo.BSCloudVideoPlayActivity;
import com.zendevo.cloudipc.module.cloudvideo.CloudVideoPlayActivity;
import com.zendevo.cloudipc.module.live.BpiLiveVideoActivity;
import com.zendevo.cloudipc.module.live.LiveVideoActivity;
import com.zendevo.cloudipc.module.setting.NVRPlayBackActivity;
import com.zendevo.cloudipc.module.setting.SDPlayBackSetting;

import java.util.ArrayList;
import java.util.List;

public class CalendarCardView extends View {
    private String TAG = "CalendarCard";

    /**
     * 当前显示的日期
     */
    public static SimpleDate displayDate;
    /**
     * 所有有视频的日期名称
     */
    private List<String> videoDays = new ArrayList<String>();
    /**
     * 显示行数
     */
    private static int ROW_COUNT = 6;

    private int viewWidth;
    private int viewHeight;

    /**
     * Touch-down position, kept until ACTION_UP so both the move distance and the tapped cell come
     * from where the finger went down.
     */
    private float downX;
    private float downY;

    private OnDateSelectListener listener;
    private float density; // 屏幕密度
    private Paint textPaint;
    private Paint backgroundPaint;
    /**
     * Sized by ROW_COUNT (six). A full build fills every row, including a trailing row of
     * next-month days, while onDraw paints only getRowCount() of them.
     */
    private WeekRow[] weekRows = new WeekRow[ROW_COUNT];
    /**
     * Picks both where record dates come from (only 0 and 1 load any) and which static selection
     * field buildCalendar reads.
     */
    private int mode = -1; // 当前模式 0-实况 1-云视频 2-SD回放 3/4-NVR回放
    private Paint dotPaint; // 视频圆点画笔
    private Paint dotHighlightPaint; // 非当月视频圆点画笔

    /**
     * Taken from the application cache only in loadData; refresh reuses it, so a changed cached
     * camera is seen only after loadData.
     */
    private IpcCamera currentCamera;
    /**
     * When set, it takes precedence over currentCamera for record dates, and in modes 0 and 1 a
     * BPI channel switches selection to the BPI screens' shared dates. It is null during
     * construction, so the first build uses the cached camera.
     */
    private DeviceBase cardBelong;

    /**
     * 过去时间文字颜色
     */
    private String pastTextColor = "#48485c";
    /**
     * 当前时间文字颜色
     */
    private String currentTextColor = "#b0b0c7";
    /**
     * Text colour for today when it is not the chosen day, with or without video.
     */
    private String unselectedVideoColor = "#CCff3732";

    /**
     * 选中日期颜色
     */
    private String selectedColor = "#09ebff";
    /**
     * 选中日期背景颜色
     */
    private String selectedBgColor = "#21212e";
    /**
     * 有视频日期圆点颜色
     */
    private String dotColor = "#ff7800";
    /**
     * 非当月有视频日期圆点颜色
     */
    private String dotBgColor = "#33ff7800";

    /**
     * Integer width of one of seven columns, set in onSizeChanged and zero until the first layout.
     */
    private int cellWidth;
    /**
     * Fixed at 40dp, independent of the measured height; drawing and tap mapping both use this
     * value, not the layout height.
     */
    private float cellHeight;

    /**
     * 有效范围
     */
    private int touchSlop;

    public CalendarCardView(Context context, OnDateSelectListener listener, int mode) {
        super(context);
        this.listener = listener;
        this.mode = mode;
        // initPaints ends in loadData and buildCalendar, so the listener assigned just above
        // already receives onDateSelected during construction.
        initPaints(context);
    }

    public void setCardBelong(DeviceBase base) {
        this.cardBelong = base;
    }

    /**
     * 初始化画笔与尺寸
     */
    private void initPaints(Context context) {
        this.density = getContext().getResources().getDisplayMetrics().density;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor(selectedBgColor));

        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.parseColor(dotColor));
        dotPaint.setStrokeWidth(1);

        dotHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotHighlightPaint.setStyle(Paint.Style.FILL);
        dotHighlightPaint.setColor(Color.parseColor(dotBgColor));
        dotHighlightPaint.setStrokeWidth(1);
        // An UP event closer than this scaled distance to the DOWN point on both axes counts as a
        // tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        cellHeight = 40 * density;
        loadData();
    }

    /**
     * 加载视频集合数据
     */
    public void loadData() {
        // The cast assumes the cache entry under this key is an IpcCamera; another type would
        // throw here.
        currentCamera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // Modes 0 and 1 load identically. Any other mode keeps whatever videoDays already holds
        // (initially an empty list), so no video dots appear for it.
        switch (mode) {
            case 0:
                if (cardBelong != null) {
                    videoDays = cardBelong.getRecordDates();
                } else if (currentCamera != null) {
                    videoDays = currentCamera.getRecordDates();
                }
                break;
            case 1:
                if (cardBelong != null) {
                    videoDays = cardBelong.getRecordDates();
                } else if (currentCamera != null) {
                    videoDays = currentCamera.getRecordDates();
                }
                break;
            default:
                break;
        }
        // Resets the static displayed month, which every instance and every reader of displayDate
        // shares, before rebuilding.
        displayDate = new SimpleDate();
        buildCalendar();
    }

    /**
     * 构建日历
     */
    private void buildCalendar() {

        String carded;
        int currentDay = DateUtils.currentDay();
        int preDays = DateUtils.daysInMonth(displayDate.year, displayDate.month - 1); // 上一个月的总天数
        int totalDays = DateUtils.daysInMonth(displayDate.year, displayDate.month); // 当月总天数
        int firstDayOfWeek = DateUtils.firstDayOfWeek(displayDate.year, displayDate.month); // 当月第一天在星期几 0-6:SUN-SAT

        int i = 0, j = 0;
        int dayCount = 0;
        boolean isCurrentMonth = DateUtils.isThisMonth(displayDate); // 是否是当前月
        int rows = getRowCount(); // 需要显示的总行数
        SimpleDate currentDate = null;
        DayType type;

        // Grid position i*7+j runs 0..41. With firstDayOfWeek 3 and 30 days, positions 0-2 are
        // previous-month days, 3-32 are days 1-30, and 33-41 are next-month days 1-9.
        for (i = 0; i < ROW_COUNT; i++) {
            weekRows[i] = new WeekRow(i);
            for (j = 0; j < 7; j++) {
                // Key is the year followed by a two-digit month and day, e.g. 2015, 6, 11 gives
                // 20150611, matching the strings hasVideo looks up.
                StringBuffer sb = new StringBuffer();
                sb.append(displayDate.year);

                if (i * 7 + j >= firstDayOfWeek && i * 7 + j < firstDayOfWeek + totalDays) { // 当月
                    // dayCount rises only on current-month cells, so here it is this cell's day
                    // number.
                    dayCount++;

                    // 月
                    if (displayDate.month < 10) {
                        sb.append("0" + displayDate.month);
                    } else {
                        sb.append(displayDate.month);
                    }

                    // 日
                    if (dayCount < 10) {
                        sb.append("0" + (dayCount));
                    } else {
                        sb.append((dayCount));
                    }
                    carded = sb.toString();

                    // 选中的日期
                    SimpleDate choseDate = null;
                    // The chosen day lives in a static field of the screen matching mode; modes 3
                    // and 4 share one field, and a BPI-channel cardBelong redirects modes 0 and 1.
                    switch (mode) {
                        case 0:
                            if (cardBelong != null && DeviceType.BPI == cardBelong.getChannel()) {
                                choseDate = BpiLiveVideoActivity.sharedDate;
                                break;
                            }
                            choseDate = LiveVideoActivity.calendarDate;
                            break;
                        case 1:
                            if (cardBelong != null && DeviceType.BPI == cardBelong.getChannel()) {
                                choseDate = BSCloudVideoPlayActivity.sharedDate;
                                break;
                            }
                            choseDate = CloudVideoPlayActivity.currentDate;
                            break;
                        case 2:
                            choseDate = SDPlayBackSetting.currentDate;
                            break;
                        case 3:
                            choseDate = NVRPlayBackActivity.selectedDate;
                            break;
                        case 4:
                            choseDate = NVRPlayBackActivity.selectedDate;
                            break;
                        default:
                            break;
                    }

                    // With no chosen date the build stops at the first current-month cell: later
                    // cells and rows are not rebuilt and the listener is not called.
                    if (choseDate == null) {
                        return;
                    }

                    // Only the real current month can contain today; any other month uses the
                    // CURRENT_MONTH types for all of its own days.
                    if (isCurrentMonth) { // 当前月

                        if (dayCount == currentDay) { // 今天

                            currentDate = SimpleDate.withDay(displayDate, dayCount);

                            if (choseDate != null && choseDate.year == currentDate.year && choseDate.month == currentDate.month
                                    && choseDate.day == currentDate.day) { // 选中今天

                                type = hasVideo(carded) ? DayType.TODAY_CHOSE_HAVE_VIDEO : DayType.TODAY_CHOSE_HAVE_NOT_VIDEO;
                                weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                            } else { // 未选中今天

                                type = hasVideo(carded) ? DayType.TODAY_UNCHOSE_HAVE_VIDEO : DayType.TODAY_UNCHOSE_HAVE_NOT_VIDEO;
                                weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                            }
                        } else {
                            currentDate = SimpleDate.withDay(displayDate, dayCount);
                            if (choseDate != null && choseDate.year == currentDate.year && choseDate.month == currentDate.month
                                    && choseDate.day == currentDate.day) { // 选中非今天日期

                                type = hasVideo(carded) ? DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO
                                        : DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
                                weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                            } else {

                                type = hasVideo(carded) ? DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO
                                        : DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
                                weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                            }
                        }

                    } else {

                        currentDate = SimpleDate.withDay(displayDate, dayCount);
                        if (choseDate != null && choseDate.year == currentDate.year && choseDate.month == currentDate.month
                                && choseDate.day == currentDate.day) { // 选中非今天日期

                            type = hasVideo(carded) ? DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO
                                    : DayType.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
                            weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                        } else {

                            type = hasVideo(carded) ? DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO
                                    : DayType.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
                            weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                        }
                    }

                } else if (i * 7 + j < firstDayOfWeek) { // 上个月末尾几天
                    // January wraps to December of the previous year.
                    int lastMonth = displayDate.month == 1 ? 12 : displayDate.month - 1;
                    int lastYear = displayDate.month == 1 ? displayDate.year - 1 : displayDate.year;
                    // Drops the year already appended, since the previous month may belong to the
                    // year before.
                    sb.setLength(0);
                    sb.append(lastYear);
                    // Counts back from the previous month's last day: with preDays 31 and
                    // firstDayOfWeek 3, positions 0, 1 and 2 give 29, 30 and 31.
                    int days = preDays - (firstDayOfWeek - (i * 7 + j) - 1);
                    if (lastMonth < 10) {
                        sb.append("0" + lastMonth);
                    } else {
                        sb.append(lastMonth);
                    }

                    if (days < 10) {
                        sb.append("0" + days);
                    } else {
                        sb.append(days);
                    }
                    carded = sb.toString();

                    // Days outside the displayed month have no chosen state; they only get the
                    // faint dot when they have video.
                    type = hasVideo(carded) ? DayType.PAST_MONTH_DAY_HAVE_VIDEO : DayType.PAST_MONTH_DAY;

                    currentDate = new SimpleDate(lastYear, lastMonth, days);
                    weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                } else if (i * 7 + j >= firstDayOfWeek + totalDays) { // 下个月开头几天
                    // December wraps to January of the next year.
                    int nextMonth = displayDate.month == 12 ? 1 : displayDate.month + 1;
                    int nextYear = displayDate.month == 12 ? displayDate.year + 1 : displayDate.year;
                    sb.setLength(0);
                    sb.append(nextYear);
                    // The first position after the month is day 1: with firstDayOfWeek 3 and 30
                    // days, position 33 gives 33-3-30+1 = 1.
                    int days = (i * 7 + j) - firstDayOfWeek - totalDays + 1;
                    if (nextMonth < 10) {
                        sb.append("0" + nextMonth);
                    } else {
                        sb.append(nextMonth);
                    }

                    if (days < 10) {
                        sb.append("0" + days);
                    } else {
                        sb.append(days);
                    }
                    carded = sb.toString();

                    type = hasVideo(carded) ? DayType.NEXT_MONTH_DAY_HAVE_VIDEO : DayType.NEXT_MONTH_DAY;

                    currentDate = new SimpleDate(nextYear, nextMonth, days);
                    weekRows[i].cells[j] = new DayCell(currentDate, type, j, i);
                }
            }
        }

        // Fired after every completed build, including the one made during construction.
        if (listener != null) {
            listener.onDateSelected(displayDate);
        }
    }

    /**
     * 某天是否存在视频
     *
     * @param date 年月日 格式为“20150611”
     */
    private boolean hasVideo(String date) {
        // Exact string match, so keys must use the same zero padding; a null or empty list means
        // no day has video.
        if (videoDays != null && videoDays.size() > 0 && videoDays.contains(date)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Drawing only the rows the month needs hides the pre-built sixth row of next-month days
        // in five-row months.
        int rows = getRowCount(); // 需要显示的总行数
        for (int i = 0; i < rows; i++) {
            if (weekRows[i] != null) {
                weekRows[i].draw(canvas);
            }
        }
    }

    enum DayType {
        /**
         * 今天选中有视频
         */
        TODAY_CHOSE_HAVE_VIDEO,

        /**
         * 今天选中无视频
         */
        TODAY_CHOSE_HAVE_NOT_VIDEO,

        /**
         * 今天未选有视频
         */
        TODAY_UNCHOSE_HAVE_VIDEO,

        /**
         * 今天未选无视频
         */
        TODAY_UNCHOSE_HAVE_NOT_VIDEO,

        /**
         * 当月选中有视频
         */
        CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO,

        /**
         * 当月选中无视频
         */
        CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO,

        /**
         * 当月未选有视频
         */
        CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO,

        /**
         * 当月未选无视频
         */
        CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO,

        /**
         * 上个月的日期
         */
        PAST_MONTH_DAY,

        /**
         * 上个月的日期 有视频
         */
        PAST_MONTH_DAY_HAVE_VIDEO,

        /**
         * 下个月的日期
         */
        NEXT_MONTH_DAY,

        /**
         * 下个月的日期 有视频
         */
        NEXT_MONTH_DAY_HAVE_VIDEO,

        /**
         * 所有之后的日期
         */
        UNREACH_DAY
    }

    public interface OnDateSelectListener {

        /**
         * 日历构建完成
         *
         * @param date 当前显示的日期
         */
        void onDateSelected(SimpleDate date);

        /**
         * 点击某一天
         *
         * @param date         点击的日期
         * @param selectStatus 选择状态 -1：选择当前月之前的月份 0：选择当前月 1：选择当前月之后的月份
         */
        void onMonthChanged(SimpleDate date, int selectStatus);
    }

    /**
     * One grid cell: the date it shows, how it should look, and the column and row that place its
     * drawing.
     */
    class DayCell {
        public SimpleDate date;
        public DayType type;
        public int column;
        public int row;

        public DayCell(SimpleDate date, DayType type, int column, int row) {
            super();
            this.date = date;
            this.type = type;
            this.column = column;
            this.row = row;
        }

        /**
         * Each branch sets the shared textPaint colour (drawSelectedCircle sets the selected
         * colour) and draws any circle or dot first, so the day number lands on top in that
         * colour.
         */
        public void draw(Canvas canvas) {
            switch (type) {
                case TODAY_CHOSE_HAVE_VIDEO: // 圈含点

                    drawSelectedCircle(canvas, column, row); // 选中圆圈
                    drawVideoDot(canvas, column, row); // 底部点
                    break;
                case TODAY_CHOSE_HAVE_NOT_VIDEO: // 圈不含点

                    drawSelectedCircle(canvas, column, row); // 选中圆圈
                    break;
                case TODAY_UNCHOSE_HAVE_VIDEO: // 文字含点

                    textPaint.setColor(Color.parseColor(unselectedVideoColor));
                    drawVideoDot(canvas, column, row); // 底部点
                    break;
                case TODAY_UNCHOSE_HAVE_NOT_VIDEO: // 文字不含点

                    textPaint.setColor(Color.parseColor(unselectedVideoColor));
                    break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO: // 圈含点

                    drawSelectedCircle(canvas, column, row); // 选中圆圈
                    drawVideoDot(canvas, column, row); // 底部点
                    break;
                case CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO: // 圈不含点

                    drawSelectedCircle(canvas, column, row); // 选中圆圈
                    break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO: // 文字含点

                    textPaint.setColor(Color.parseColor(currentTextColor));
                    drawVideoDot(canvas, column, row); // 底部点
                    break;
                case CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO: // 文字不含点

                    textPaint.setColor(Color.parseColor(currentTextColor));
                    break;
                case PAST_MONTH_DAY:
                case NEXT_MONTH_DAY:
                    textPaint.setColor(Color.parseColor(pastTextColor));
                    break;
                case PAST_MONTH_DAY_HAVE_VIDEO:
                case NEXT_MONTH_DAY_HAVE_VIDEO:

                    textPaint.setColor(Color.parseColor(pastTextColor));
                    drawHighlightDot(canvas, column, row); // 底部点
                    break;
                case UNREACH_DAY:
                    break;
                default:
                    break;
            }
            // Centres the text horizontally: with cellWidth 100 and column 2, x is 250 minus half
            // the text width. y sits at 0.7 of the row, lifted by half the width of the first
            // digit.
            String day = "" + date.day;
            canvas.drawText(day, (float) ((column + 0.5) * cellWidth - textPaint.measureText(day) / 2.0F), (float) ((row + 0.7) * cellHeight
                            - textPaint.measureText(day, 0, 1) / 2.0F),
                    textPaint);
        }
    }

    class WeekRow {
        public DayCell[] cells = new DayCell[7];
        public int index;

        WeekRow(int i) {
            this.index = i;
        }

        public void draw(Canvas canvas) {
            for (int i = 0; i < cells.length; i++) {
                if (cells[i] != null) {
                    cells[i].draw(canvas);
                }
            }
        }
    }

    /**
     * 获取当前月分需要显示的行数
     */
    public int getRowCount() {
        int total = DateUtils.daysInMonth(displayDate.year, displayDate.month); // 当月总天数
        int firstDayOfWeek = DateUtils.firstDayOfWeek(displayDate.year, displayDate.month); // 当月第一天在星期几 0-6:SUN-SAT
        // Leading cells plus days, rounded up to whole weeks: 30 days starting on weekday 3 gives
        // 33, so 5 rows; 31 days starting on 6 gives 37, so 6.
        int count = total + firstDayOfWeek; // 总格子数
        return count % 7 == 0 ? (count / 7) : (count / 7 + 1);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        // Integer division drops the remainder, so up to six pixels at the right edge belong to no
        // column.
        cellWidth = viewWidth / 7;
        // Text size is set here at 15dp, so it is unset until the first size change.
        textPaint.setTextSize((int) (15 * density));

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Per-row height in dp is 42 for six-row months and 41 otherwise, times the row count:
        // 6*42 = 252dp or 5*41 = 205dp. Width ignores the measure specs and is the global screen
        // width minus 30dp.
        int rows = 42;
        if (getRowCount() == 6)
            rows = 42;
        else
            rows = 41;

        setMeasuredDimension((int) (AppGlobals.screenWidth - 30 * this.density), (int) (rows * getRowCount() * this.density));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps the gesture in this view so ACTION_UP arrives; only
        // DOWN and UP are used, and moves are ignored.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                // A press that moved less than touchSlop on both axes is a tap, and it is located
                // by its DOWN point.
                if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) { // click
                    // Columns use the integer cellWidth and rows the fixed 40dp cellHeight, e.g.
                    // downY 130 at density 2 gives 130/80, row 1.
                    int xIndex = (int) (downX / cellWidth);
                    int yIndex = (int) (downY / cellHeight);
                    handleCellClick(xIndex, yIndex);
                }
                break;
        }

        return true;
    }

    private void handleCellClick(int xIndex, int yIndex) {
        // Taps below the sixth row or in the leftover right margin fall outside the grid and are
        // ignored.
        if (xIndex >= 7 || yIndex >= ROW_COUNT) {
            return;
        }

        if (weekRows[yIndex] != null && weekRows[yIndex].cells[xIndex] != null) {
            SimpleDate date = weekRows[yIndex].cells[xIndex].date;
            // Writes the tapped column (0 = Sunday, per the firstDayOfWeek convention) into the
            // cell's own date object before passing it on.
            date.weekday = xIndex;
            onDaySelected(date);
        }
    }

    /**
     * 画选中的圆圈
     */
    private void drawSelectedCircle(Canvas canvas, int column, int row) {
        // This recolours the shared textPaint, so the day number drawn afterwards uses the
        // selected colour.
        textPaint.setColor(Color.parseColor(selectedColor));
        // The radius is 1.5 times the width of one digit at the current text size, centred in the
        // cell.
        canvas.drawCircle((float) ((column + 0.5) * cellWidth), (float) ((row + 0.5) * cellHeight), 1.5F * textPaint.measureText("00", 0, 1),
                backgroundPaint);
    }

    /**
     * 画底部视频点
     */
    private void drawVideoDot(Canvas canvas, int column, int row) {
        // The dot sits just below the selection circle: the circle's bottom is at (row + 0.5)
        // cellHeight plus the radius, and the dot is 0.1 cellHeight lower.
        canvas.drawCircle((float) (column * cellWidth + cellWidth / 2), (float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)),
                3 * density, dotPaint);
    }

    /**
     * 画非当月日期的底部视频点
     */
    private void drawHighlightDot(Canvas canvas, int column, int row) {
        // Same placement as drawVideoDot; only the paint differs.
        canvas.drawCircle((float) (column * cellWidth + cellWidth / 2), (float) ((row + 0.6) * cellHeight + 1.5 * textPaint.measureText("00", 0, 1)),
                3 * density, dotHighlightPaint);
    }

    /**
     * 选中日期
     */
    public void onDaySelected(SimpleDate date) {
        Logger.log(TAG, "手指点击的日期------->" + date.year + "--" + date.month + "--" + date.day);
        // Status is relative to the displayed month: same year and month gives 0, earlier gives
        // -1, later gives 1. A tap on a leading previous-month cell therefore reports -1.
        if (date.year == displayDate.year && date.month == displayDate.month) { // 同一屏
            listener.onMonthChanged(date, 0);
        } else if (date.year < displayDate.year || (date.year == displayDate.year && date.month < displayDate.month)) {// 之前的月份
            listener.onMonthChanged(date, -1);
        } else if (date.year > displayDate.year || (date.year == displayDate.year && date.month > displayDate.month)) {// 之后的月份
            listener.onMonthChanged(date, 1);
        }

        String s_Month = date.month < 10 ? "0" + date.month : date.month + "";
        String s_Day = date.day < 10 ? "0" + date.day : date.day + "";

        // The rebuild reads the mode's static chosen date as it is now, so the highlight moves
        // only if that field already holds the new day.
        refresh();// 刷新日历图
    }

    /**
     * 上一月点击
     */
    public void previousMonth() {
        // Changes the shared static displayDate in place; its day field is left as it was.
        if (displayDate.month == 1) {
            displayDate.month = 12;
            displayDate.year -= 1;
        } else {
            displayDate.month -= 1;
        }
        refresh();// 刷新日历图
    }

    /**
     * 下一月点击
     */
    public void nextMonth() {
        // Same in-place change as previousMonth, wrapping December to January of the next year.
        if (displayDate.month == 12) {
            displayDate.month = 1;
            displayDate.year += 1;
        } else {
            displayDate.month += 1;
        }
        refresh();// 刷新日历图
    }

    /**
     * 刷新日历视图
     */
    public void refresh() {
        // Re-reads record dates the way loadData does, but keeps currentCamera and displayDate, so
        // the month the user navigated to stays on screen.
        switch (mode) {
            case 0:
                if (cardBelong != null) {
                    videoDays = cardBelong.getRecordDates();
                } else if (currentCamera != null) {
                    videoDays = currentCamera.getRecordDates();
                }
                break;
            case 1:
                if (cardBelong != null) {
                    videoDays = cardBelong.getRecordDates();
                } else if (currentCamera != null) {
                    videoDays = currentCamera.getRecordDates();
                }
                break;
            default:
                break;
        }
        buildCalendar();

        // requestLayout is needed as well as invalidate because onMeasure's height depends on the
        // row count, which can switch between five and six.
        invalidate();
        requestLayout();
    }
}
