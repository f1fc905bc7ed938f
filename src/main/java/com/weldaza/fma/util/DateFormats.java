package com.weldaza.fma.util;

import java.text.DateFormat;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.Date;

import dates.DateFormatter;

/**
 * The formats the app shows dates and times in, in the device's locale.
 */
public final class DateFormats {
    /** A short day, such as "Wed, Mar 4". */
    public static final DateTimeFormatter dayShortMonthDateFormatter = DateTimeFormatter.ofPattern("EEE, MMM d");
    /** A time of day, such as "9:30 AM". */
    public static final DateTimeFormatter timeFormatter = DateTimeFormatter.ofPattern("h:mm a");

    /**
     * Only static members; never instantiated.
     */
    private DateFormats() {
    }

    /** A day with its time, such as "Mar 4, 2026, 9:30 AM". */
    public static DateFormat getDateTimeFormat() {
        // A new DateFormat on each call, because a DateFormat is not safe to share between
        // threads. Each one takes the default locale at the time of the call.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    }

    /** A day, such as "Mar 4, 2026". */
    public static DateTimeFormatter getDateFormat() {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    }

    /** A day as the app shows it by default, such as "Mar 4, 2026". */
    public static DateTimeFormatter getDefaultDateFormat() {
        return DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM);
    }

    /** The heading of a day in a schedule, such as "Wednesday, March 4". */
    public static DateTimeFormatter getHeaderDateFormat() {
        return DateTimeFormatter.ofPattern("EEEE, MMMM d");
    }

    /**
     * The same pattern as getHeaderDateFormat, built anew on each call.
     */
    public static DateTimeFormatter sectionDateFormat() {
        return getHeaderDateFormat();
    }

    public static DateTimeFormatter getTimeFormat() {
        // This formatter is built once, when the class loads. A DateTimeFormatter is immutable, so
        // threads can share it.
        return timeFormatter;
    }

    /** A visit's start or end as the platform writes it. */
    public static String formatStartTime(Date date) {
        return DateFormatter.INSTANCE.formatDateTime(date);
    }

    public static String formatEndTime(Date date) {
        // An end time is written the same way as a start time.
        return formatStartTime(date);
    }
}
