package com.weldaza.fma.views.widgets.calendarview;

import java.util.Calendar;
import java.util.Date;

/**
 * Days on the month calendar: today, days without their time, the week's first day and its weekend.
 */
final class CalendarUtils {
    private CalendarUtils() {
    }

    /** Today, at its start. */
    static Calendar now() {
        // Today at midnight, in the device's time zone.
        return toCalendar(truncateTime(new Date()));
    }

    static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /** The start of the day [date] falls on. */
    static Date truncateTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // HOUR_OF_DAY, not HOUR, so an afternoon time resets to midnight rather than noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /** Weeks start on Monday where the device's locale says so. */
    static boolean isMondayFirst() {
        // The default locale's calendar decides. Where weeks start on Sunday, this is false.
        return Calendar.getInstance().getFirstDayOfWeek() == Calendar.MONDAY;
    }

    static void addOneDay(Calendar calendar) {
        calendar.add(Calendar.DATE, 1);
    }

    static boolean isWeekend(Calendar calendar) {
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        // Saturday and Sunday are the weekend whatever the locale.
        return day == Calendar.SATURDAY || day == Calendar.SUNDAY;
    }

    static boolean isSameDay(Date first, Date second) {
        // Both sides lose their time, so 9:00 and 23:59 of the same day compare equal.
        return truncateTime(first).equals(truncateTime(second));
    }
}
