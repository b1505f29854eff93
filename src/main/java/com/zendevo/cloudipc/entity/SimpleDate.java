/*
 * Year-month-day value built either from parts or from today's date, and convertible to epoch
 * seconds at local midnight. The month is 1-based, as toEpochSeconds subtracts 1 for Calendar.
 */
package com.zendevo.cloudipc.entity;

import com.zendevo.cloudipc.util.DateUtils;

import java.io.Serializable;
import java.util.Calendar;

public class SimpleDate implements Serializable {

    public int year;
    public int month;
    public int day;

    public int weekday;

    /**
     * Only the month is normalised, and only by one step: 13 becomes January of the next year and
     * 0 becomes December of the year before. The day is kept as given, and weekday is left at 0.
     */
    public SimpleDate(int year, int month, int day) {
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }

        this.year = year;
        this.month = month;
        this.day = day;
    }

    public SimpleDate() {
        this.year = DateUtils.currentYear();
        this.month = DateUtils.currentMonth();
        this.day = DateUtils.currentDay();
    }

    public static SimpleDate withDay(SimpleDate date, int dayOfMonth) {
        return new SimpleDate(date.year, date.month, dayOfMonth);
    }

    /**
     * Uses the default Calendar time zone and leniency, so (2024, 2, 30) rolls over into March;
     * the milliseconds are divided by 1000 to give seconds.
     */
    public long toEpochSeconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (calendar.getTimeInMillis() / 1000L);
    }

    @Override
    public String toString() {
        return year + "-" + month + "-" + day;
    }
}
