/*
 * A vertical layout with a header row (previous button, month title, next button) above a
 * seven-column grid filled by CalendarAdapter. The month Calendar is kept on the first day of the
 * shown month and is handed to the adapter before each refill. Tapping a day selects it, moves the
 * view to that day's month and tells the listener, while setDate selects a day without telling the
 * listener.
 */
package com.weldaza.fma.views.widgets.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A month calendar to pick a day on: the month's weeks, a day of the months around it at either end, with buttons to
 * the month before and after.
 */
public class CalendarView extends LinearLayout {

    public interface OnDateChangeListener {
        /** [month] counts from 0. */
        void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth);
    }

    private final TextView monthTitle;
    private final CalendarAdapter adapter;
    /**
     * Starts at the current moment, so the first showMonth(0) shows this month. It is changed in
     * place by both setDate and showMonth.
     */
    private final Calendar month = Calendar.getInstance();
    private OnDateChangeListener listener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context, null, android.R.attr.borderlessButtonStyle);
        previous.setText("‹");
        // The header buttons move the shown month by -1 or +1.
        previous.setOnClickListener(view -> showMonth(-1));
        Button next = new Button(context, null, android.R.attr.borderlessButtonStyle);
        next.setText("›");
        next.setOnClickListener(view -> showMonth(1));
        monthTitle = new TextView(context);
        monthTitle.setGravity(Gravity.CENTER);
        monthTitle.setTextSize(18);
        header.addView(previous);
        header.addView(monthTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(next);
        addView(header);

        adapter = new CalendarAdapter(context, month);
        GridView grid = new GridView(context);
        // Seven columns give one column per weekday.
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped cell can be a day from the month before or after, and setDate then moves
            // the view to that month.
            Calendar day = adapter.getItem(position).getDate();
            // The view is updated before the listener is called, so the listener sees the new
            // selection.
            setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            if (listener != null) {
                listener.onSelectedDayChange(this, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            }
        });
        addView(grid);
        showMonth(0);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.listener = listener;
    }

    /** Shows and selects the day (month counted from 0). */
    public void setDate(int year, int month, int dayOfMonth) {
        Calendar selected = Calendar.getInstance();
        // clear() zeroes the time fields, so the selected day starts at midnight. set() works
        // leniently with a month counted from 0, so day 32 of a 31-day month rolls over to the
        // next month's first day.
        selected.clear();
        selected.set(year, month, dayOfMonth);
        adapter.setSelectedDate(selected);
        // showMonth(0) then moves this copy back to the first of the selected day's month.
        this.month.setTime(selected.getTime());
        showMonth(0);
    }

    private void showMonth(int offset) {
        // Moving to day 1 before adding months keeps a 31st from being clamped in shorter months
        // and gives the adapter the month's start.
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.add(Calendar.MONTH, offset);
        // The title is the full month name and four-digit year in the device's locale.
        monthTitle.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(month.getTime()));
        adapter.setCurrentMonth(month);
        // The days are rebuilt, then notifyDataSetChanged makes the grid redraw them.
        adapter.populateDays();
        adapter.notifyDataSetChanged();
    }
}
