package com.beldevio.yh.widget.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the calendar views.
 */
public class CalendarUtil {

    private final Calendar calendar;

    public CalendarUtil(Calendar calendar) {
        this.calendar = calendar;
    }

    /**
     * yyyy-MM-dd, for example 2016-03-05.
     */
    public static String formatDate(Calendar calendar) {
        return String.format(Locale.US, "%04d-%02d-%02d", calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A day can be picked when it is today or later; the time of day does not count.
     */
    public static boolean isSelectableDay(Date date, Date today) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar first = Calendar.getInstance();
        first.setTime(today);
        return dayNumber(day) >= dayNumber(first);
    }

    static int dayNumber(Calendar c) {
        return c.get(Calendar.YEAR) * 400 + c.get(Calendar.DAY_OF_YEAR);
    }
}
