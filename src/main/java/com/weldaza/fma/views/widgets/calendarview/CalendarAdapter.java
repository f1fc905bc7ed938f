/*
 * Grid adapter that lays out a month as 42 day cells, six full weeks starting on the configured
 * first weekday, so days from the neighbouring months pad the grid. populateDays builds the
 * CalendarDay array from currentMonth. getView recycles cell views through a DayViewHolder kept in
 * each view's tag and styles each cell by month, weekend, today and selected date. setCurrentMonth
 * only replaces the month, so populateDays must be called after it before the grid shows the new
 * month.
 */
package com.weldaza.fma.views.widgets.calendarview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.weldaza.spineandextremetiescenter.R;

import java.util.Calendar;

public class CalendarAdapter extends BaseAdapter {

    private Context context;
    private CalendarDay[] days;
    private Calendar currentMonth;
    private Calendar selectedDate;
    /**
     * Captured once when the adapter is created and compared with Calendar.equals in bind.
     */
    private Calendar today = CalendarUtils.now();

    /**
     * A CalendarDay object is used as a data holder for the calendar day cell objects.
     */
    public class CalendarDay {
        private Calendar date; // date
        private String label; // day label

        public CalendarDay(Calendar calendar, String label) {
            this.label = label;
            // Cloned because populateDays advances one shared calendar; without the copy, every
            // stored day would move with it.
            date = (Calendar) calendar.clone();
        }

        public final Calendar getDate() {
            return date;
        }

        public final String getLabel() {
            return label;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object)
                return true;

            if (!(object instanceof CalendarDay))
                return false;

            CalendarDay calendarDay = ((CalendarDay) object);

            return (date.equals(calendarDay.date) && (date != null ? date.equals(calendarDay.date) : calendarDay.date == null));
        }

        @Override
        public final int hashCode() {
            return super.hashCode();
        }
    }

    protected CalendarAdapter(Context context, Calendar month) {
        currentMonth = (Calendar) month.clone();
        this.context = context;
        // Normalizes the month to its first day before the grid is built.
        currentMonth.set(Calendar.DAY_OF_MONTH, 1);
        populateDays();
    }

    @Override
    public int getCount() {
        return days.length;
    }

    @Override
    public CalendarDay getItem(int position) {
        return days[position];
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CalendarDay item = getItem(position);

        // Inflates only when no recycled view is offered; the holder stored in the tag avoids
        // repeating findViewById on reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.calendar_item, parent, false);
            convertView.setTag(new DayViewHolder(convertView));
        }

        DayViewHolder viewHolder = (DayViewHolder) convertView.getTag();
        viewHolder.bind(item);

        return convertView;
    }

    // Modify current month
    public final void setCurrentMonth(Calendar date) {
        // Stores a copy and does not rebuild days; populateDays must be called afterwards.
        currentMonth = (Calendar) date.clone();
    }

    public final void populateDays() {
        // calendar used to display the days
        Calendar cal = CalendarUtils.toCalendar(CalendarUtils.truncateTime(((Calendar) currentMonth.clone()).getTime()));
        cal.set(Calendar.DAY_OF_MONTH, 1);

        // find the first day of the first week for the month
        int wDay = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday=1 to Saturday=7. With Monday first, a month starting
        // Wednesday (4) steps back 4-2=2 days, and one starting Sunday steps back 6. With Sunday
        // first, a Wednesday start steps back 3.
        int decStart = CalendarUtils.isMondayFirst() ? (wDay == 1 ? 6 : wDay - 2) : wDay - 1;
        cal.add(Calendar.DATE, -decStart);

        // Six weeks always fit: at most 6 leading days plus 31 days is 37 cells.
        days = new CalendarDay[42]; // 7 days * 6 weeks
        for (int i = 0; i < days.length; i++) {
            days[i] = new CalendarDay(cal, "" + cal.get(Calendar.DAY_OF_MONTH));
            CalendarUtils.addOneDay(cal);
        }
    }

    public void setSelectedDate(Calendar date) {
        selectedDate = date;
    }

    private class DayViewHolder {
        private View itemView;
        private TextView dateText;

        DayViewHolder(View itemView) {
            this.itemView = itemView;

            dateText = (TextView) itemView.findViewById(R.id.date);
        }

        void bind(CalendarDay calendarDay) {
            // Only the month field is compared; the 42-day window covers at most the previous,
            // current and next month, so no cell from another year matches.
            boolean currentMonth = calendarDay.date.get(Calendar.MONTH) == CalendarAdapter.this.currentMonth.get(Calendar.MONTH);

            if (!currentMonth) {
                dateText.setTextColor(ContextCompat.getColor(context, R.color.calendar_secondary_font_color));
            } else {
                dateText.setTextColor(ContextCompat.getColorStateList(context, R.color.calendar_item_label));
            }

            // Weekend colours override the month-based colour set just above.
            if (CalendarUtils.isWeekend(calendarDay.date)) {
                if (currentMonth) {
                    dateText.setTextColor(ContextCompat.getColor(context, R.color.calendar_weekend_font_color));
                } else {
                    dateText.setTextColor(ContextCompat.getColor(context, R.color.calendar_secondary_weekend_font_color));
                }
            }

            // Background priority is today, then the selected date (which also takes the header
            // text colour), then current-month cells, then cells from neighbouring months.
            if (today.equals(calendarDay.date)) {
                itemView.setBackgroundResource(R.drawable.calendar_item_background_today);
            } else if (selectedDate != null && CalendarUtils.isSameDay(selectedDate.getTime(), calendarDay.date.getTime())) {
                itemView.setBackgroundResource(R.drawable.calendar_item_background_current);

                dateText.setTextColor(ContextCompat.getColor(context, R.color.calendar_header_font_color));
            } else if (currentMonth) {
                itemView.setBackgroundResource(R.drawable.list_item_background);
            } else {
                itemView.setBackgroundResource(R.drawable.calendar_notcurrentmonth_item_selector);
            }

            dateText.setText(calendarDay.getLabel());
        }
    }
}
