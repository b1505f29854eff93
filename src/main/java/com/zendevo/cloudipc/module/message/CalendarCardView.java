/*
 * Draws one month as a grid of up to six week rows of seven day cells, marking the day the
 * listener reports as selected and any day whose date key is in the shared video date list.
 * buildCalendar fills the WeekRow and DayCell grid from the static displayDate and the listener's
 * selected date; onDraw walks the rows, and each cell picks its paint colour and circles from its
 * DayState. A tap is turned into a column and row, mapped to that cell's date and passed to
 * selectDate, which tells the listener where the date lies relative to the displayed month.
 * prevMonth, nextMonth and selectDate all end in refresh, which re-reads the video list, rebuilds
 * the grid, redraws and relayouts.
 */
package com.zendevo.cloudipc.module.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zendevo.cloudipc.AppGlobals;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.util.DateUtils;
import com.zendevo.cloudipc.entity.SimpleDate;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示月历的自定义View
 */
public class CalendarCardView extends View {

	private String logTag = "CalendarCardRichMedia";
	private float density;
	/**
	 * Holds date keys that hasVideo matches exactly; buildCalendar builds each key as the year
	 * followed by a zero-padded two-digit month and day, so month 3 day 7 appends "0307" after the
	 * year.
	 */
	private List<String> videoDates = new ArrayList<String>();
	private int touchSlop;
	/**
	 * Row height in pixels (40 times density); touch handling divides y by it to find the row.
	 */
	private float cellHeight;

	/**
	 * textPaint is shared by every cell, so each cell's draw must set its colour before drawing
	 * its number.
	 */
	private Paint textPaint, fillPaint, markPaint, faintMarkPaint;

	/**
	 * 屏幕上的有效区域高度
	 */
	private int viewHeight;

	/**
	 * 单元格的宽度
	 */
	private int cellWidth;
	/**
	 * Taps are located from the ACTION_DOWN position, not the ACTION_UP one.
	 */
	private float downX;
	private float downY;
	private DateSelectListener listener;
	private int viewWidth;
	/**
	 * maxWeeks is static, so it is already 6 here even though it is declared further down; only
	 * the first getWeekCount entries are rebuilt and read.
	 */
	private WeekRow[] weeks = new WeekRow[maxWeeks];
	private String otherMonthColor = "#c8c8c8";
	private String unselectedColor = "#51585b";
	private String unselectedVideoColor = "#B3ff3732";
	private String todayCircleColor = "#09ebff";
	private String selectedCircleColor = "#21212e";
	private String markColor = "#ff7800";
	private String faintMarkColor = "#4Dff7800";

	/**
	 * Static, so every instance shares one displayed month; prevMonth and nextMonth change its
	 * year and month in place, and each construction replaces it in initData.
	 */
	public static SimpleDate displayDate;

	enum DayState {
		/**
		 * 今天-选中-有视频
		 */
		TODAY_CHOSE_HAVE_VIDEO, 
		/**
		 * 今天-选中-没视频
		 */
		TODAY_CHOSE_HAVE_NOT_VIDEO, 
		/**
		 * 今天-未选中-有视频
		 */
		TODAY_UNCHOSE_HAVE_VIDEO, 
		/**
		 * 今天-未选中-没视频
		 */
		TODAY_UNCHOSE_HAVE_NOT_VIDEO, 
		/**
		 * 当前显示月份的其他天-选中-有视频
		 */
		CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO, 
		/**
		 * 当前显示月份的其他天-选中-没有视频
		 */
		CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO, 
		/**
		 * 当前显示月份的其他天-未选中-有视频
		 */
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO, 
		/**
		 * 当前显示月份的其他天-未选中-没有视频
		 */
		CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO, 
		/**
		 * 上月的天-无视频
		 */
		PAST_MONTH_DAY,
		/**
		 * 上月的天-有视频
		 */
		PAST_MONTH_DAY_HAVE_VIDEO,
		/**
		 * 下月的天-无视频
		 */
		NEXT_MONTH_DAY,
		/**
		 * 下月的天-有视频
		 */
		NEXT_MONTH_DAY_HAVE_VIDEO,
		/**
		 * 未到的日期
		 */
		UNREACH_DAY
	}
	/**
	 * column and row are grid positions that draw and the circle helpers turn into pixel
	 * coordinates.
	 */
	class DayCell {

		/**
		 * 一天的日期信息
		 */
		public SimpleDate date;

		/**
		 * 显示状态
		 */
		public DayState state;

		public int column;
		public int row;

		public DayCell(SimpleDate date, DayState state, int column, int row) {
			super();
			this.date = date;
			this.state = state;
			this.column = column;
			this.row = row;
		}

		/**
		 * Chosen states set no text colour here because drawSelectedCircle sets textPaint to
		 * todayCircleColor, and the filled circle is drawn before the number so the number sits on
		 * top; a state with no case keeps the colour the previously drawn cell left in textPaint.
		 */
		public void draw(Canvas canvas) {
			switch (state) {
			case TODAY_CHOSE_HAVE_NOT_VIDEO:
				drawSelectedCircle(canvas, column, row);
				break;
			case TODAY_CHOSE_HAVE_VIDEO:
				drawSelectedCircle(canvas, column, row);
				drawVideoMark(canvas, column, row);
				break;
			case TODAY_UNCHOSE_HAVE_NOT_VIDEO:
				textPaint.setColor(Color.parseColor(unselectedVideoColor));
				break;
			case TODAY_UNCHOSE_HAVE_VIDEO:
				textPaint.setColor(Color.parseColor(unselectedVideoColor));
				drawVideoMark(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO:
				drawSelectedCircle(canvas, column, row);
				drawVideoMark(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO:
				drawSelectedCircle(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO:
				textPaint.setColor(Color.parseColor(unselectedColor));
				drawVideoMark(canvas, column, row);
				break;
			case CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO:
				textPaint.setColor(Color.parseColor(unselectedColor));
				break;
			case PAST_MONTH_DAY:
			case NEXT_MONTH_DAY:
				textPaint.setColor(Color.parseColor(otherMonthColor));
				break;
			case PAST_MONTH_DAY_HAVE_VIDEO:
			case NEXT_MONTH_DAY_HAVE_VIDEO:
				textPaint.setColor(Color.parseColor(otherMonthColor));
				drawFaintVideoMark(canvas, column, row);
				break;
			default:
				break;
			}
			String dayText = date.day + "";
			// The x position centres the number in its column: with cellWidth 100, column 2 and
			// text 20 wide, x = 250 - 10 = 240; the baseline sits at 0.7 of the row, raised by
			// half the width of the first digit.
			canvas.drawText(dayText, (float) ((column + 0.5) * cellWidth - textPaint.measureText(dayText) / 2), (float) ((row + 0.7) * cellHeight - textPaint.measureText((dayText), 0, 1) / 2), textPaint);
		}
	}

	class WeekRow
	{
		/**
		 * Indexed by column 0 to 6; draw skips null entries.
		 */
		public DayCell[] cells = new DayCell[7];
		public int index;
		WeekRow(int index)
		{ 
			this.index = index;
		}
		public void draw(Canvas canvas) {
			for(int i = 0; i < cells.length; i ++)
			{
				if(cells[i]!=null)
					cells[i].draw(canvas);
			}
		}
	}

	/**
	 * 显示的最大行数
	 */
	private static int maxWeeks = 6;

	/**
	 * 日期选择监听接口 
	 *
	 */
	public interface DateSelectListener {
		/**
		 * Called at the end of every buildCalendar with the shared displayDate object itself.
		 */
		public void onMonthChanged(SimpleDate displayDate2);

		/**
		 * 
		 * @param date
		 * @param value -1 点击的日期在显示月份之前，1 点击的日期在显示月份之后，0 在显示的月份内
		 */
		public void onDateSelected(SimpleDate date, int value);

		/**
		 * Asked for each cell of the displayed month while the grid is built; null means no day is
		 * chosen.
		 */
		public SimpleDate getSelectedDate();
	}

	/**
	 * The listener must be usable here, because construction builds the grid and asks it for the
	 * selected date.
	 */
	public CalendarCardView(Context context, DateSelectListener listener) {
		super(context);
		this.listener = listener;
		initView(context);
	}

	private void initView(Context context) {
		density = getContext().getResources().getDisplayMetrics().density;
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.parseColor(selectedCircleColor));
		markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		markPaint.setStyle(Paint.Style.FILL);
		markPaint.setColor(Color.parseColor(markColor));
		markPaint.setStrokeWidth(1);
		faintMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		faintMarkPaint.setStyle(Paint.Style.FILL);
		faintMarkPaint.setColor(Color.parseColor(faintMarkColor));
		faintMarkPaint.setStrokeWidth(1);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		cellHeight = 40 * this.density;
		
		// Must run after cellHeight and the paints are set up, because it builds the grid and
		// calls the listener.
		initData();
	}

	private void initData() {
		// Keeps a reference to the activity's list, so items added to that same list are seen by
		// hasVideo; a replaced list is only picked up by refresh.
		videoDates = AlarmMessageActivity2.videoDateList;
		displayDate = new SimpleDate(); 
		buildCalendar();
	}

	/**
	 * 创建当前月份
	 */ 
	private void buildCalendar() { 
		// today is only a day of the month, so it is compared only when isThisMonth says the
		// displayed month is the current one.
		int today = DateUtils.currentDay();
		// 显示的月份上一个月的总天数
		int lastMonthDays = DateUtils.daysInMonth(displayDate.year,
				displayDate.month - 1);
		// 显示月份总天数
		int currentMonthDays = DateUtils.daysInMonth(displayDate.year,
				displayDate.month);
		// 显示的月份的第一天所在的列
		int firstDay = DateUtils.firstDayOfWeek(displayDate.year, displayDate.month);
		boolean isThisMonth = DateUtils.isThisMonth(displayDate);
		int weekCount = getWeekCount(); 

		// Cells are numbered row by row; indexes from firstDay up to firstDay + currentMonthDays
		// belong to the displayed month. With firstDay 3 and 30 days, cells 3 to 32 are this
		// month, 0 to 2 the previous one and 33 to 34 the next.
		int index = 0; 
		// 当前月份显示的天序号
		int numOfShowingDay = 0; 
		for (int week = 0; week < weekCount; week++) 
		{ 
			weeks[week] = new WeekRow(week);
			for (int week_column = 0; week_column < 7; week_column++) {
				StringBuffer sb = new StringBuffer();
				sb.append(displayDate.year);
				// 计算当前单元格序号
				index = week * 7 + week_column;
				// 显示的是当前月份
				if (index >= firstDay && index < firstDay + currentMonthDays)
				{
					numOfShowingDay++;
					sb.append(displayDate.month < 10 ? ("0" + displayDate.month) : displayDate.month)
					.append(numOfShowingDay < 10 ? "0" + numOfShowingDay : numOfShowingDay);
					// Compared by year, month and day fields, so a distinct object with the same
					// date still counts as chosen.
					SimpleDate date = listener.getSelectedDate();
					if (isThisMonth) 
					{
						if (numOfShowingDay == today) // 今天
						{
							SimpleDate day = SimpleDate.withDay(displayDate,
									numOfShowingDay);
							if (date!= null && date.year == day.year && date.month == day.month && date.day == day.day) {
								// 今天被选中
								DayState state = (hasVideo(sb.toString())) ?
										DayState.TODAY_CHOSE_HAVE_VIDEO :
											DayState.TODAY_CHOSE_HAVE_NOT_VIDEO; 
										weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
							} 
							else
							{ // 今天未被选中
								DayState state = (hasVideo(sb.toString())) ?    
										DayState.TODAY_UNCHOSE_HAVE_VIDEO :    
											DayState.TODAY_UNCHOSE_HAVE_NOT_VIDEO;          
										weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
							}         
						} 
						else //非今天
						{
							SimpleDate day = SimpleDate.withDay(displayDate, numOfShowingDay);
							if(date != null && date.year == day.year && date.month == day.month && date.day == day.day)
							{
								DayState state = (hasVideo(sb.toString())) ? 
										DayState.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : 
											DayState.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
										weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
							}
							else
							{
								DayState state = (hasVideo(sb.toString())) ? 
										DayState.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : 
											DayState.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
										weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
							} 
						}
					} 
					else
					{
						SimpleDate day = SimpleDate.withDay(displayDate, numOfShowingDay);
						if(date != null && date.year == day.year && date.month == day.month && date.day == day.day)
						{
							DayState state = (hasVideo(sb.toString())) ? 
									DayState.CURRENT_MONTH_DAY_CHOSE_HAVE_VIDEO : 
										DayState.CURRENT_MONTH_DAY_CHOSE_HAVE_NOT_VIDEO;
									weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
						}
						else
						{
							DayState state = (hasVideo(sb.toString())) ? 
									DayState.CURRENT_MONTH_DAY_UNCHOSE_HAVE_VIDEO : 
										DayState.CURRENT_MONTH_DAY_UNCHOSE_HAVE_NOT_VIDEO;
									weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
						} 
					} 
				} 
				// 显示的上一月的天
				else if (index < firstDay) {
					// January's previous month is December of the year before.
					int pastMonth = displayDate.month == 1 ? 12 : displayDate.month - 1;
					int pastYear = displayDate.month == 1 ? displayDate.year - 1 : displayDate.year;
					sb.setLength(0);
					sb.append(pastYear);
					// Counts back from the end of the previous month: with firstDay 3 and
					// lastMonthDays 31, index 0 gives 29 and index 2 gives 31.
					int pastDate = lastMonthDays - (firstDay - index - 1);

					DayState state =  (hasVideo(sb.append(pastMonth < 10 ? "0" + pastMonth : pastMonth)
							.append(pastDate < 10 ? "0" + pastDate : pastDate).toString() )) ?
									DayState.PAST_MONTH_DAY_HAVE_VIDEO : DayState.PAST_MONTH_DAY;
									
							SimpleDate day = new SimpleDate(pastYear, pastMonth, pastDate); 
							weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
				}
				// 显示的下一月的天
				else if (index >= firstDay + currentMonthDays) {
					// December's next month is January of the following year.
					int nextMonth = displayDate.month == 12 ? 1 : displayDate.month + 1;
					int nextYear = displayDate.month == 12 ? displayDate.year + 1 : displayDate.year;
					sb.setLength(0);
					sb.append(nextYear);
					// With firstDay 3 and 30 days, index 33 gives day 1 of the next month.
					int nextDate = index - firstDay - currentMonthDays + 1;
					DayState state =  (hasVideo(sb.append(nextMonth < 10 ? "0" + nextMonth : nextMonth)
							.append(nextDate < 10 ? "0" + nextDate : nextDate).toString())) ?
									DayState.NEXT_MONTH_DAY_HAVE_VIDEO : DayState.NEXT_MONTH_DAY;
									SimpleDate day = new SimpleDate(nextYear, nextMonth, nextDate);
									weeks[week].cells[week_column] = new DayCell(day, state, week_column, week);
				}
			}
		} 
		// Reported only after the whole grid is built.
		if (listener != null) {
			listener.onMonthChanged(displayDate);
		}
	}


	/**
	 * 该日期是否有视频
	 */
	private boolean hasVideo(String date) {
		// A null or empty list means no day has a video.
		return videoDates != null && videoDates.size() > 0 && videoDates.contains(date);
				
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas); 
		// Draws only the rows the displayed month needs, so rows left over from a longer month are
		// not drawn.
		int weekCount = getWeekCount();
		for(int week = 0; week < weekCount; week ++)
		{
			if(weeks[week] != null)
			{
				weeks[week].draw(canvas);
			} 
		} 
	}

	/**
	 * 计算要显示的行数
	 */
	public int getWeekCount() {
		// Rows are the ceiling of (leading blank cells + days) / 7: firstDay 5 with 31 days gives
		// 36 cells, so 6 rows; firstDay 0 with 28 days gives exactly 4.
		int daysInCurrentMonth = DateUtils.daysInMonth(displayDate.year,
				displayDate.month);
		int firstDay = DateUtils.firstDayOfWeek(displayDate.year, displayDate.month);
		int startCount = daysInCurrentMonth + firstDay;
		int weeks = ((((startCount) % 7) == 0) ? (startCount / 7)
				: ((startCount / 7) + 1));
		return weeks;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
		// Integer division, so any remainder of the width stays empty at the right edge.
		cellWidth = viewWidth / 7; 
		textPaint.setTextSize((int) (15 * density));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int weeks = getWeekCount();
		int width = AppGlobals.screenWidth;
		// The measure specs are ignored; the height is 42 density units per row, so it changes
		// with the displayed month's row count.
		int height = (int) (getWeekCount() * 42 * density); 
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			float x = event.getX();
			float y = event.getY();
			float deltaX = x - downX;
			float deltaY = y - downY;
			// Only a release within touchSlop of the press on both axes counts as a tap; returning
			// true keeps this view receiving the rest of the gesture.
			if (Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop) //不是滑动事件，是点击事件
			{
				// Despite its name, row holds the column, taken from x.
				int row = (int) (downX / cellWidth); 
				int week = (int) (downY / cellHeight);
				handleClick(row, week);
			} 
		}
		return true;
	}

	/**
	 * 处理点击事件，回调点击的日期
	 * 
	 * @param positionX
	 *            单元格的列
	 * @param positionY
	 *            单元格的行
	 */
	private void handleClick(int positionX, int positionY) {
		// Every column of each built row is filled, so a cell exists for any position that passes
		// these bounds.
		if (positionX < 7 && positionY < getWeekCount()) {
			if(weeks[positionY] != null)
			{
				SimpleDate date = weeks[positionY].cells[positionX].date;
				// Writes the weekday into the grid's own SimpleDate object before handing it on.
				date.weekday = positionX;
				selectDate(date);   
			} 
		} 
	}

	/**
	 * Whatever the parameter names say, callers pass the column first and the row second; the
	 * radius is 1.5 times the width of one "0".
	 */
	private void drawSelectedCircle(Canvas canvas, int row, int maxDaysOfMonth) {
		// 画选中的圆
		textPaint.setColor(Color.parseColor(todayCircleColor));
		canvas.drawCircle(
				(float) (cellWidth * (row + 0.5)),
				(float) ((maxDaysOfMonth + 0.5) * cellHeight),
				(float) (textPaint.measureText("00", 0, 1) * 1.5), fillPaint); 
	}

	/**
	 * Draws a dot of 3 density units centred in the column, below the number, at 0.6 of the row
	 * plus 1.5 digit widths.
	 */
	private void drawVideoMark(Canvas canvas, int row, int maxDaysOfMonth) { 
		canvas.drawCircle(
				cellWidth * row + cellWidth/2,
				(float) ((maxDaysOfMonth + 0.6) * cellHeight + textPaint.measureText("00", 0, 1) * 1.5), 
				3 * density, markPaint);
	}
	
	/**
	 * Same position and size as drawVideoMark but with the translucent paint used for days outside
	 * the displayed month.
	 */
	private void drawFaintVideoMark(Canvas canvas, int row, int maxDaysOfMonth) {
		canvas.drawCircle(
				cellWidth * row + cellWidth/2,
				(float) ((maxDaysOfMonth + 0.6) * cellHeight + textPaint.measureText("00", 0, 1) * 1.5), 
				3 * density, faintMarkPaint);
	}

	/**
	 * Reports 0 for a date in the displayed month, -1 for an earlier month and 1 for a later one;
	 * the refresh then rebuilds from whatever getSelectedDate returns now.
	 */
	public void selectDate(SimpleDate date) {
		Logger.log(logTag, "手指点击的日期------->"+date.year+"--"+date.month + "--"+date.day);
		if(date.year == displayDate.year && date.month == displayDate.month)
			listener.onDateSelected(date, 0);
		else if(date.year < displayDate.year || (date.year == displayDate.year && date.month < displayDate.month )) 
			listener.onDateSelected(date, -1);
		else if(date.year > displayDate.year || (date.year == displayDate.year && date.month > displayDate.month )) 
			listener.onDateSelected(date, 1);
		refresh(); 
	}

	/**
	 * 显示上一个月的日历
	 */
	public void prevMonth() {
		// Stepping back from January wraps to December of the previous year.
		if (displayDate.month == 1) {
			displayDate.month = 12;
			displayDate.year--;
		} else {
			displayDate.month--;
		}
		refresh();
	}

	/**
	 * 显示下一个月的日历
	 */
	public void nextMonth() {
		// Stepping forward from December wraps to January of the next year.
		if (displayDate.month == 12) {
			displayDate.month = 1;
			displayDate.year++;
		} else {
			displayDate.month++;
		}
		refresh();
	}
	 
	/**
	 * The grid is rebuilt before invalidate so the redraw uses the new cells; requestLayout
	 * follows because the row count, and so the measured height, can change.
	 */
	public void refresh() {
		// 重新刷新当前日历
		videoDates = AlarmMessageActivity2.videoDateList;
		buildCalendar();// 重新初始化当前日历
		invalidate();// 重新绘制日历
		requestLayout();// 重新设置布局参数
	}
}
