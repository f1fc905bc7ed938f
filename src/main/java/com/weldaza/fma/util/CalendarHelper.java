package com.weldaza.fma.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.provider.CalendarContract;

import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar;
import com.weldaza.fma.model.ClassSchedule;
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars;
import com.weldaza.spineandextremetiescenter.R;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import model.CalendarItem;

/**
 * Days of a calendar, and adding classes to (or taking visits off) a calendar of the device.
 */
public final class CalendarHelper {
    private CalendarHelper() {
    }

    /** The start of the calendar's day. */
    public static void moveToStart(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /** The last moment of the calendar's day. */
    /** [calendar] at the start of its day. */
    public static void clearTime(Calendar calendar) {
        moveToStart(calendar);
    }

    public static void moveToEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /** An event to add to a calendar of the device. */
    public static class CalendarEventBuilder {
        private String title;
        private String location;
        private Date start;
        private Date end;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public void setStart(Date start) {
            this.start = start;
        }

        public void setEnd(Date end) {
            this.end = end;
        }
    }

    /**
     * Lets the client choose one of their calendars and adds [classes] to it; [onDone] hears when it is done (or when
     * there is no calendar to add to).
     */
    public static void showCalendarDialog(Activity activity, List<ClassTypeObject> classes, DialogInterface.OnClickListener onDone) {
        List<CalendarEventBuilder> events = new ArrayList<>();
        for (ClassTypeObject item : classes) {
            CalendarEventBuilder event = new CalendarEventBuilder();
            event.setTitle(item.getName());
            event.setStart(item.getStartDate());
            event.setEnd(item.getEndDate());
            events.add(event);
        }
        addEventsWithSuccess(events, activity, onDone);
    }

    /** Asks the client whether to add [events] to a calendar, and adds them to the one they choose; then [onDone]. */
    public static void addEventsWithConfirmation(List<CalendarEventBuilder> events, DialogInterface.OnClickListener onDone,
                                                 Activity activity) {
        new MaterialAlertDialogBuilder(activity).setMessage(R.string.calendar_add_confirmation)
                .setPositiveButton(R.string.ok, (dialog, which) -> addEventsWithSuccess(events, activity, onDone))
                .setNegativeButton(R.string.not_now, onDone)
                .show();
    }

    /** Adds [events] to the calendar the client chooses; [onDone] hears when it is done (or when there is none). */
    public static void addEventsWithSuccess(List<CalendarEventBuilder> events, Activity activity,
                                            DialogInterface.OnClickListener onDone) {
        List<CalendarItem> calendars = new GetUserCalendars(activity).invoke();
        if (calendars.isEmpty()) {
            new MaterialAlertDialogBuilder(activity).setMessage(R.string.calendar_not_available)
                    .setPositiveButton(android.R.string.ok, onDone).show();
            return;
        }
        String[] names = new String[calendars.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = calendars.get(i).getName();
        }
        new MaterialAlertDialogBuilder(activity).setSingleChoiceItems(names, -1, (dialog, index) -> {
            AddClassesToCalendar adder = new AddClassesToCalendar(activity);
            for (CalendarEventBuilder event : events) {
                adder.addEvent(calendars.get(index).getId(), event.title, null, event.location,
                        event.start.getTime(), event.end.getTime());
            }
            dialog.dismiss();
            onDone.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }).show();
    }

    /** Takes [events] (the same title and times) off the device's calendars; then [onDone]. */
    public static void removeEventsWithSuccess(List<CalendarEventBuilder> events, Activity activity,
                                               DialogInterface.OnClickListener onDone) {
        for (CalendarEventBuilder event : events) {
            activity.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, CalendarContract.Events.TITLE + " = ? AND "
                            + CalendarContract.Events.DTSTART + " = ? AND " + CalendarContract.Events.DTEND + " = ?",
                    new String[]{event.title, String.valueOf(event.start.getTime()), String.valueOf(event.end.getTime())});
        }
        onDone.onClick(null, DialogInterface.BUTTON_POSITIVE);
    }

    /** Adds each session of the enrollment [schedule] (its days of the week from its first day to its last). */
    public static void addClassSchedule(Activity activity, ClassSchedule schedule, DialogInterface.OnClickListener onDone) {
        List<CalendarEventBuilder> events = new ArrayList<>();
        LocalDate last = schedule.getLocalEndDate();
        LocalTime start = schedule.getLocalStartTime();
        LocalTime end = schedule.getLocalEndTime();
        Map<String, Boolean> days = schedule.getDaysOfWeekString();
        for (LocalDate day = schedule.getLocalStartDate(); start != null && end != null && day != null && last != null
                && !day.isAfter(last); day = day.plusDays(1)) {
            if (days.containsKey(day.getDayOfWeek().getDisplayName(java.time.format.TextStyle.SHORT, java.util.Locale.getDefault()))) {
                CalendarEventBuilder event = new CalendarEventBuilder();
                event.setTitle(schedule.getClassDescription() != null ? schedule.getClassDescription().getName() : null);
                event.setStart(Date.from(day.atTime(start).atZone(ZoneId.systemDefault()).toInstant()));
                event.setEnd(Date.from(day.atTime(end).atZone(ZoneId.systemDefault()).toInstant()));
                events.add(event);
            }
        }
        addEventsWithSuccess(events, activity, onDone);
    }
}
