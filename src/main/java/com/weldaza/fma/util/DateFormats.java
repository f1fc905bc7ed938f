package com.weldaza.fma.util;

import java.text.DateFormat;

/**
 * The formats the app shows dates and times in, in the device's locale.
 */
public final class DateFormats {
    private DateFormats() {
    }

    /** A day with its time, such as "Mar 4, 2026, 9:30 AM". */
    public static DateFormat getDateTimeFormat() {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    }
}
