package com.zendevo.cloudipc.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Chronometer;

import com.zendevo.cloudipc.entity.SimpleDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Months are 1-based wherever a SimpleDate or a (year, month) pair for the
 * calendar is involved, and 0-based in toTimestamp, as its callers pass them.
 */
public abstract class DateUtils {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** Formats epoch milliseconds in the default time zone. */
    public static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Formats the current time. */
    public static String formatTime(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    /** The current time as "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String getUtcTime() {
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    /** The current time as "yyyy-MM-dd-HH-mm-ss". */
    public static String getDateTimeString() {
        return formatTime("yyyy-MM-dd-HH-mm-ss");
    }

    /** Epoch milliseconds of the text read with the pattern; 0 when it does not parse. */
    public static long parseTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" text (or "MM-dd-yyyy ...", as date labels read outside year-first locales); 0 when it does not parse. */
    public static long parseToMillis(String text) {
        return parseTime(text, text != null && text.matches("\\d{2}-\\d{2}-\\d{4} .*") ? "MM-dd-yyyy HH:mm:ss" : DATE_TIME);
    }

    /** "yyyy-MM-dd HH:mm:ss" to "hh:mm:ss AM"; other text is returned as it is. */
    public static String to12HourTime(String dateTime) {
        long millis = parseTime(dateTime, DATE_TIME);
        return millis == 0 ? dateTime : format("hh:mm:ss a", millis);
    }

    /** Local midnight of the date in epoch seconds; month is 0-based. */
    public static long toTimestamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis() / 1000;
    }

    /**
     * A date longer than "yyyyMMdd" to "yyyyMMdd": epoch seconds (10 digits) or milliseconds (13
     * digits), or text whose first eight digits are the date; "" otherwise.
     */
    public static String toDateString(String time) {
        String digits = time.replaceAll("\\D", "");
        if (digits.length() == time.length() && (digits.length() == 10 || digits.length() == 13)) {
            long value = Long.parseLong(digits);
            return format("yyyyMMdd", digits.length() == 10 ? value * 1000 : value);
        }
        return digits.length() >= 8 ? digits.substring(0, 8) : "";
    }

    /** Seconds of the day to "HH:mm". */
    public static String toClock(long secondsOfDay) {
        return String.format(Locale.US, "%02d:%02d", secondsOfDay / 3600, secondsOfDay % 3600 / 60);
    }

    /** "HH:mm" (or "HH:mm:ss") to seconds of the day. */
    public static int toSeconds(String clock) {
        String[] parts = clock.split(":");
        int seconds = Integer.parseInt(parts[0].trim()) * 3600 + Integer.parseInt(parts[1].trim()) * 60;
        if (parts.length > 2) {
            seconds += Integer.parseInt(parts[2].trim());
        }
        return seconds;
    }

    /** Shows the time since the chronometer's base as HH:mm:ss. */
    public static void formatChronometer(Chronometer chronometer) {
        long seconds = (SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000;
        chronometer.setText(String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    /** The date the given number of days from now, as "yyyy.MM.d". */
    public static String getExpireDate(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy.MM.d", calendar.getTimeInMillis());
    }

    /**
     * A day schedule of 48 half-hour bits (bit n is n * 30 minutes from midnight) to alternating
     * start and end "HH:mm" strings, one pair per run of set bits; the end of the day is "24:00".
     */
    public static ArrayList<String> getScheduleTimes(long schedule) {
        ArrayList<String> times = new ArrayList<>();
        int start = -1;
        for (int i = 0; i <= 48; i++) {
            boolean set = i < 48 && ((schedule >> i) & 1L) == 1L;
            if (set && start < 0) {
                start = i;
            } else if (!set && start >= 0) {
                times.add(toClock(start * 1800L));
                times.add(toClock(i * 1800L));
                start = -1;
            }
        }
        return times;
    }

    // Calendar views.

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** Days in the month (1-based; 0 and 13 roll into the neighbouring years). */
    public static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Weekday of the month's first day, 0 (Sunday) to 6 (Saturday); month is 1-based. */
    public static int firstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static boolean isThisMonth(SimpleDate date) {
        return date.year == currentYear() && date.month == currentMonth();
    }

    public static boolean isToday(SimpleDate date) {
        return isThisMonth(date) && date.day == currentDay();
    }

    public static boolean isBeforeToday(SimpleDate date) {
        SimpleDate today = new SimpleDate();
        if (date.year != today.year) {
            return date.year < today.year;
        }
        if (date.month != today.month) {
            return date.month < today.month;
        }
        return date.day < today.day;
    }

    // Flash sales. Days are comma-separated numbers, 1 = Monday … 7 = Sunday; times are "H:m".

    /**
     * Seconds until the sale window ends today ("H:m" end time), when today is one of the sale
     * days in cycleValue; 0 otherwise or once the end has passed.
     */
    public static int countRemainingCycles(String cycleValue, String endTime) {
        if (TextUtils.isEmpty(cycleValue) || TextUtils.isEmpty(endTime)
                || !("," + cycleValue.replace(" ", "") + ",").contains("," + today() + ",")) {
            return 0;
        }
        return Math.max(0, toSeconds(endTime) - secondsOfDayNow());
    }

    /** Length of the daily sale window in seconds. */
    public static int countElapsedCycles(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return 0;
        }
        return toSeconds(endTime) - toSeconds(startTime);
    }

    /** Seconds until the next start: dealTime on one of startDays; 0 if either is missing. */
    public static int getSecondsToStart(String startDays, String dealTime) {
        return secondsToNext(startDays, dealTime);
    }

    /** Seconds until the next end: dealTime on one of endDays; 0 if either is missing. */
    public static int getSecondsToEnd(String endDays, String dealTime) {
        return secondsToNext(endDays, dealTime);
    }

    private static int secondsToNext(String days, String time) {
        if (TextUtils.isEmpty(days) || TextUtils.isEmpty(time)) {
            return 0;
        }
        int target = toSeconds(time);
        int now = secondsOfDayNow();
        int today = today();
        int best = 0;
        for (String day : days.split(",")) {
            int ahead = (Integer.parseInt(day.trim()) - today + 7) % 7;
            int seconds = ahead * 86400 + target - now;
            if (seconds <= 0) {
                seconds += 7 * 86400;
            }
            if (best == 0 || seconds < best) {
                best = seconds;
            }
        }
        return best;
    }

    /** Today as 1 = Monday … 7 = Sunday. */
    private static int today() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    private static int secondsOfDayNow() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND);
    }
}
