package com.weldaza.fma.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.mindbodyonline.domain.ClassTypeObject;
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar;
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars;
import com.weldaza.spineandextremetiescenter.R;

import java.util.Calendar;
import java.util.List;

import app.ui.AlertDialogBuilder;
import model.CalendarItem;

/**
 * Days of a calendar, and adding classes to a calendar of the device.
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
    public static void moveToEnd(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
    }

    /**
     * Lets the client choose one of their calendars and adds [classes] to it; [onDone] hears when it is done (or when
     * there is no calendar to add to).
     */
    public static void showCalendarDialog(Activity activity, List<ClassTypeObject> classes, DialogInterface.OnClickListener onDone) {
        List<CalendarItem> calendars = new GetUserCalendars(activity).invoke();
        if (calendars.isEmpty()) {
            new AlertDialogBuilder(activity).setMessage(R.string.calendar_not_available)
                    .setPositiveButton(android.R.string.ok, onDone).show();
            return;
        }
        String[] names = new String[calendars.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = calendars.get(i).getName();
        }
        new AlertDialogBuilder(activity).setSingleChoiceItems(names, -1, (dialog, index) -> {
            AddClassesToCalendar adder = new AddClassesToCalendar(activity);
            for (ClassTypeObject item : classes) {
                adder.addEvent(calendars.get(index).getId(), item.getName(), null, null,
                        item.getStartDate().getTime(), item.getEndDate().getTime());
            }
            dialog.dismiss();
            onDone.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }).show();
    }
}
