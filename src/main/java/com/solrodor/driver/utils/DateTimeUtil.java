/*
 * Formats times as date, time or date-and-time text with fixed patterns, taking either a Calendar
 * or a count of Unix seconds; every public method hands its pattern and a Date to format.
 */
package com.solrodor.driver.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Formats a Calendar, or a time the server sends in Unix seconds, as date and time text.
 */
public class DateTimeUtil {

    private static final String DATE = "yyyy-MM-dd";
    private static final String TIME = "HH:mm";
    private static final String DATE_TIME = DATE + " " + TIME;

    public static String getDate(Calendar calendar) {
        return format(DATE, calendar.getTime());
    }

    public static String getTime(Calendar calendar) {
        return format(TIME, calendar.getTime());
    }

    public static String getDateTime(Calendar calendar) {
        return format(DATE_TIME, calendar.getTime());
    }

    public static String getDate(long seconds) {
        // Seconds become milliseconds for Date, e.g. 90 becomes 90000; the multiply is done in
        // long.
        return format(DATE, new Date(seconds * 1000L));
    }

    public static String getTime(long seconds) {
        return format(TIME, new Date(seconds * 1000L));
    }

    public static String getDateTime(long seconds) {
        return format(DATE_TIME, new Date(seconds * 1000L));
    }

    private static String format(String pattern, Date date) {
        // A new formatter per call uses the default locale and time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
