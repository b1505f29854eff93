/*
 * Calendar helpers for month views that work with 1-based months: days per month with leap years,
 * the current year, month and day, the weekday of a month's first day, and checks of a SimpleDate
 * against today. Each current* call reads a fresh Calendar, so the is* checks compare against the
 * clock at the moment of each call.
 */
package com.zendevo.cloudipc.entity;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * A month above 12 is read as January of the next year and one below 1 as December of the year
     * before, so (2023, 13) gives 31 for January 2024 and (2024, 0) gives 31 for December 2023;
     * the leap test then uses the adjusted year.
     */
    public static int daysInMonth(int year, int month) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        int[] dayOfMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        // leap year offset.
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            // February gets 29 days in leap years: 2024 and 2000 qualify, 1900 does not because it
            // is divisible by 100 but not by 400.
            dayOfMonth[1] = 29;
        }

        int count = 0;
        try {
            count = dayOfMonth[month - 1];
        } catch (Exception e) {
            e.getStackTrace();
        }
        return count;
    }

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int firstDayOfWeek(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        Date date = makeDate(year, month);

        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a column
        // index from 0 for Sunday to 6.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        return index < 0 ? 0 : index;
    }

    @SuppressLint("SimpleDateFormat")
    public static java.util.Date makeDate(int year, int month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // Builds the first day of the month, for example 2024 and 3 give "2024-3-1"; a parse
        // failure is printed and null is returned.
        String dateStr = year + "-" + (month > 9 ? month : 0 + month) + "-" + 1;
        Date date = null;
        try {
            date = format.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isToday(SimpleDate date) {
        if (date == null) return false;
        return date.year == currentYear() && date.month == currentMonth() && date.day == currentDay();
    }

    public static boolean isThisMonth(SimpleDate date) {
        if (date == null) return false;
        return date.year == currentYear() && date.month == currentMonth();
    }

    /**
     * Compares year, then month, then day against today; a date equal to today gives false, and so
     * does null.
     */
    public static boolean isBeforeToday(SimpleDate date) {
        if (date == null) {
            return false;
        }
        if (date.year < currentYear()) {
            return true;
        }
        if (date.year > currentYear()) {
            return false;
        }
        if (date.year == currentYear()) {
            if (date.month < currentMonth()) {
                return true;
            }
            if (date.month > currentMonth()) {
                return false;
            }
            if (date.month == currentMonth()) {
                if (date.day < currentDay()) {
                    return true;
                }
                if (date.day >= currentDay()) {
                    return false;
                }
            }
        }

        return false;
    }
}
