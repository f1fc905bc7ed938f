package com.weldaza.fma.views.widgets.calendarview;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a month calendar: picking a day hands it to the listener and closes the dialog.
 */
public class CalendarDialog extends AlertDialog {

    public interface DateSelectionListener {
        /** [month] counts from 0. */
        void onDateSelected(CalendarView view, int year, int month, int dayOfMonth);
    }

    private final CalendarView calendarView;

    public CalendarDialog(Context context, DateSelectionListener listener, int year, int month, int dayOfMonth) {
        super(context);
        calendarView = new CalendarView(context);
        calendarView.setDate(year, month, dayOfMonth);
        // Only a tap on a day fires this; setDate never does. So the dialog closes on a pick,
        // never on its opening date.
        calendarView.setOnDateChangeListener((view, y, m, d) -> {
            dismiss();
            listener.onDateSelected(calendarView, y, m, d);
        });
        setView(calendarView);
    }

    public void setDate(int year, int month, int dayOfMonth) {
        calendarView.setDate(year, month, dayOfMonth);
    }
}
