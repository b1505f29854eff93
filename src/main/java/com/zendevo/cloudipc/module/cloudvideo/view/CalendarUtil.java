package com.zendevo.cloudipc.module.cloudvideo.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zendevo.cloudipc.entity.SimpleDate;
import com.zendevo.cloudipc.module.cloudvideo.adapter.VideoPagerAdapter;
import com.zendevo.cloudipc.util.CommonUtils;
import com.zendevo.cloudipc.util.DateUtils;

import java.util.Calendar;

/**
 * Helpers shared by the screens that pick a day from a CalendarCardView pager: the date label
 * under the player ("yyyy-MM-dd" or "MM-dd-yyyy", as the device orders dates), the day arrows,
 * and opening, closing and paging the calendar.
 */
public class CalendarUtil {

    /** Which way the calendar pager was last moved by the month buttons or a tapped day. */
    public enum SlideDirection {
        LEFT, RIGHT, NO_SILDE
    }

    /** Duration of the calendar's slide in and out. */
    private static final long SLIDE_MILLIS = 250;

    private CalendarUtil() {
    }

    public static String twoDigits(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /** The label text of a date, year first when the device writes dates that way. */
    public static String formatDate(SimpleDate date) {
        if (CommonUtils.isYearFirst()) {
            return date.year + "-" + twoDigits(date.month) + "-" + twoDigits(date.day);
        }
        return twoDigits(date.month) + "-" + twoDigits(date.day) + "-" + date.year;
    }

    /** Reads a label written by formatDate (or by the screens in either order); today when it does not parse. */
    public static SimpleDate parseDate(TextView label) {
        String[] parts = label.getText().toString().trim().split("-");
        try {
            if (parts.length == 3 && parts[0].length() == 4) {
                return new SimpleDate(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            if (parts.length == 3 && parts[2].length() == 4) {
                return new SimpleDate(Integer.parseInt(parts[2]), Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
            }
        } catch (NumberFormatException e) {
            // falls through to today
        }
        return new SimpleDate();
    }

    /** A label's date as the "yyyyMMdd" key the record date lists hold; "" when it is no date. */
    public static String toDateKey(String label) {
        String[] parts = label.trim().split("-");
        if (parts.length != 3) {
            return "";
        }
        if (parts[0].length() == 4) {
            return parts[0] + pad(parts[1]) + pad(parts[2]);
        }
        if (parts[2].length() == 4) {
            return parts[2] + pad(parts[0]) + pad(parts[1]);
        }
        return "";
    }

    private static String pad(String part) {
        return part.length() == 1 ? "0" + part : part;
    }

    /** Moves the date one day back, in place, and returns it. */
    public static SimpleDate previousDay(SimpleDate date) {
        return addDays(date, -1);
    }

    /** Moves the date one day on, in place, and returns it. */
    public static SimpleDate nextDay(SimpleDate date) {
        return addDays(date, 1);
    }

    private static SimpleDate addDays(SimpleDate date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(date.year, date.month - 1, date.day);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        date.year = calendar.get(Calendar.YEAR);
        date.month = calendar.get(Calendar.MONTH) + 1;
        date.day = calendar.get(Calendar.DAY_OF_MONTH);
        return date;
    }

    /** Days up to today can be chosen; later ones hold no recordings yet. */
    public static boolean isSelectable(SimpleDate date) {
        return DateUtils.isBeforeToday(date) || DateUtils.isToday(date);
    }

    /** Slides the calendar panel down into view. */
    public static void showCalendar(View calendar, Context context) {
        calendar.setVisibility(View.VISIBLE);
        Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        slide.setDuration(SLIDE_MILLIS);
        calendar.startAnimation(slide);
    }

    /** Closes the calendar panel. */
    public static void hideCalendar(View calendar, Context context) {
        calendar.clearAnimation();
        calendar.setVisibility(View.GONE);
    }

    /**
     * The pager has moved to position: the card shown there turns to the month before or after the
     * displayed one, as direction says, or is rebuilt for the displayed month. The cards are taken
     * from the adapter when the screen has not fetched them yet.
     */
    public static void switchPage(int position, CalendarCardView[] cards, SlideDirection direction, VideoPagerAdapter adapter) {
        if (cards == null) {
            cards = (CalendarCardView[]) adapter.getViews();
        }
        CalendarCardView card = cards[position % cards.length];
        if (card == null || CalendarCardView.displayDate == null) {
            return;
        }
        if (direction == SlideDirection.LEFT) {
            card.previousMonth();
        } else if (direction == SlideDirection.RIGHT) {
            card.nextMonth();
        } else {
            card.refresh();
        }
    }

    /** Scrolls the calendar so that the week row holding day of the displayed month is in view. */
    public static void scrollToDay(final ScrollView scrollView, int day) {
        SimpleDate shown = CalendarCardView.displayDate != null ? CalendarCardView.displayDate : new SimpleDate();
        int row = (DateUtils.firstDayOfWeek(shown.year, shown.month) + day - 1) / 7;
        // Cards lay their rows out 40dp apart.
        final int y = (int) (row * 40 * scrollView.getResources().getDisplayMetrics().density);
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, y);
            }
        });
    }
}
