/*
 * A date-picker dialog built from three NumberPickers for day, month and year, placed in the
 * locale's date order. A bit mask chooses which pickers are visible. selectedDate is the single
 * source of truth. Every picker change goes through onValueChange, which steps a copy of the date,
 * clamps it to [minDate, maxDate] in setClampedDate, and calls updatePickerRanges to narrow the
 * pickers at the bounds and show the new values. onCreateDialog reads the arguments and any saved
 * date, then sets the real bounds to whole years around the current year. The OK button reports
 * the year, zero-based month and day to the OnDateSetListener.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.annotation.IntRange;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.weldaza.spineandextremetiescenter.R;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class DateDialogFragment extends DialogFragment
        implements NumberPicker.OnValueChangeListener {
    /**
     * The three field values are single bits that combine with OR; for example MONTH_FIELD |
     * YEAR_FIELD = 6 shows only the month and year pickers.
     */
    public static int DAY_FIELD = 0x1;
    public static int MONTH_FIELD = 0x2;
    public static int YEAR_FIELD = 0x4;

    /**
     * Indexed by the zero-based Calendar month, so monthNames[0] is the locale's January.
     */
    private final String[] monthNames = new DateFormatSymbols().getMonths();
    private Calendar maxDate;
    private Calendar minDate;
    private Calendar selectedDate;
    private ViewGroup pickerContainer;
    private OnDateSetListener onDateSetListener;
    private OnDismissListener onDismissListener;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker yearPicker;

    private void updatePickerVisibility(int fields) {
        dayPicker.setVisibility((fields & DAY_FIELD) == DAY_FIELD ? View.VISIBLE : View.GONE);
        monthPicker.setVisibility(
            (fields & MONTH_FIELD) == MONTH_FIELD ? View.VISIBLE : View.GONE);
        yearPicker.setVisibility((fields & YEAR_FIELD) == YEAR_FIELD ? View.VISIBLE : View.GONE);
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (which == Dialog.BUTTON_POSITIVE) {
            if (onDateSetListener != null) {
                // The picker argument is null because this dialog has no DatePicker; the month is
                // zero-based, as in Calendar.MONTH.
                onDateSetListener.onDateSet(null, getYear(), getMonth(), getDay());
            }
        }
    }

    public static DateDialogFragment newInstance(@StringRes int title,
            @IntRange(from = 0) int pastRange, @IntRange(from = 0) int futureRange,
            Calendar selectedDate, int allowedFields, OnDateSetListener onDateSetListener,
            OnDismissListener onDismissListener) {
        DateDialogFragment dateDialogFragment = new DateDialogFragment();
        Bundle bundle = new Bundle();
        // The listeners are kept in fields, while the plain values go into the arguments bundle
        // that onCreateDialog reads.
        dateDialogFragment.onDateSetListener = onDateSetListener;
        dateDialogFragment.onDismissListener = onDismissListener;
        bundle.putInt("title", title);
        bundle.putInt("fields", allowedFields);
        bundle.putInt("minusYears", pastRange);
        bundle.putInt("plusYears", futureRange);
        // A selectedDate of null throws NullPointerException here.
        bundle.putLong("defaultDate", selectedDate.getTimeInMillis());
        dateDialogFragment.setArguments(bundle);

        return dateDialogFragment;
    }

    private void addPickersInDateOrder() {
        // Clearing first means each picker ends up in the container exactly once, in the locale's
        // order.
        pickerContainer.removeAllViews();
        // For example, an order of M, d, y puts month, day and year from left to right; any other
        // character throws IllegalArgumentException.
        char[] dateOrder = DateFormat.getDateFormatOrder(getActivity());
        for (char c : dateOrder) {
            switch (c) {
                case 'd':
                    pickerContainer.addView(dayPicker);
                    break;
                case 'M':
                    pickerContainer.addView(monthPicker);
                    break;
                case 'y':
                    pickerContainer.addView(yearPicker);
                    break;
                default:
                    throw new IllegalArgumentException();
            }
        }
    }

    private void setClampedDate(int year, int month, int day) {
        // Calendar is lenient, so an out-of-range day rolls into the next month before the
        // clamping below.
        selectedDate.set(year, month, day);
        if (selectedDate.before(minDate)) {
            // Clamping copies the bound's exact millis, so updatePickerRanges can then detect the
            // boundary with equals().
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        } else if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
    }

    private void updatePickerRanges() {
        // equals() compares the exact instant and calendar settings, so this branch only applies
        // when the date has been clamped onto a bound.
        if (selectedDate.equals(minDate)) {
            // At the minimum, days run from the bound's day to the end of its month, and months
            // run from the bound's month to December, with no wrapping.
            dayPicker.setMinValue(selectedDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            // Displayed values are cleared before the range changes, so the new range is not
            // checked against the old array's length.
            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate.get(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else if (selectedDate.equals(maxDate)) {
            // At the maximum, days run from 1 up to the bound's day, and months from January up to
            // the bound's month.
            dayPicker.setMinValue(selectedDate.getActualMinimum(Calendar.DAY_OF_MONTH));
            dayPicker.setMaxValue(selectedDate.get(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(false);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(selectedDate.getActualMinimum(Calendar.MONTH));
            monthPicker.setMaxValue(selectedDate.get(Calendar.MONTH));
            monthPicker.setWrapSelectorWheel(false);
        } else {
            // Away from both bounds, the day and month wheels wrap so they can roll into the next
            // or previous month or year.
            dayPicker.setMinValue(1);
            dayPicker.setMaxValue(selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
            dayPicker.setWrapSelectorWheel(true);

            monthPicker.setDisplayedValues(null);
            monthPicker.setMinValue(Calendar.JANUARY);
            monthPicker.setMaxValue(Calendar.DECEMBER);
            monthPicker.setWrapSelectorWheel(true);
        }
        // Only the names inside the current month range are shown; for example, a minimum in April
        // gives monthNames[3..11], nine names.
        String[] displayedValues = Arrays.copyOfRange(monthNames, monthPicker.getMinValue(),
            monthPicker.getMaxValue() + 1);
        monthPicker.setDisplayedValues(displayedValues);

        yearPicker.setMinValue(minDate.get(Calendar.YEAR));
        yearPicker.setMaxValue(maxDate.get(Calendar.YEAR));
        yearPicker.setWrapSelectorWheel(false);

        // The year is set first so the month and day values apply to the year the picker already
        // shows.
        yearPicker.setValue(selectedDate.get(Calendar.YEAR));
        monthPicker.setValue(selectedDate.get(Calendar.MONTH));
        dayPicker.setValue(selectedDate.get(Calendar.DAY_OF_MONTH));
    }

    public int getDay() {
        return selectedDate.get(Calendar.DAY_OF_MONTH);
    }

    public int getMonth() {
        return selectedDate.get(Calendar.MONTH);
    }

    public int getYear() {
        return selectedDate.get(Calendar.YEAR);
    }

    public void setOnDateSetListener(OnDateSetListener onDateSetListener) {
        this.onDateSetListener = onDateSetListener;
    }

    public void setMaxDate(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        // The same calendar day as the current bound returns early; the time of day is ignored.
        if (date.get(Calendar.YEAR) == maxDate.get(Calendar.YEAR)
            && date.get(Calendar.DAY_OF_YEAR) == maxDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }

        maxDate.setTimeInMillis(time);
        // Tightening a bound pulls the selection along with it, so selectedDate stays within
        // [minDate, maxDate].
        if (selectedDate.after(maxDate)) {
            selectedDate.setTimeInMillis(maxDate.getTimeInMillis());
        }
        updatePickerRanges();
    }

    public void setMinDate(long time) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(time);
        if (date.get(Calendar.YEAR) == minDate.get(Calendar.YEAR)
            && date.get(Calendar.DAY_OF_YEAR) == minDate.get(Calendar.DAY_OF_YEAR)) {
            return;
        }

        minDate.setTimeInMillis(time);
        if (selectedDate.before(minDate)) {
            selectedDate.setTimeInMillis(minDate.getTimeInMillis());
        }
        updatePickerRanges();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(requireActivity());
        LayoutInflater inflater = (LayoutInflater) alertDialogBuilder.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.expiration_date_picker, (ViewGroup) getView(), false);

        Bundle bundle = getArguments();
        // Without arguments all three pickers are shown and the real bounds cover the current year
        // only.
        int fields = DAY_FIELD | MONTH_FIELD | YEAR_FIELD;
        int pastRange = 0;
        int futureRange = 0;
        long defaultDateTime = 0;
        if (bundle != null) {
            alertDialogBuilder.setTitle(bundle.getInt("title"));
            fields = bundle.getInt("fields");
            pastRange = bundle.getInt("minusYears");
            futureRange = bundle.getInt("plusYears");
            defaultDateTime = bundle.getLong("defaultDate");
        }

        selectedDate = Calendar.getInstance();
        minDate = Calendar.getInstance();
        // Wide placeholders of 1900 and 2100 let setClampedDate run before the real bounds are
        // known, and they differ from those bounds, so setMinDate and setMaxDate apply the real
        // bounds.
        minDate.set(Calendar.YEAR, 1900);
        maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, 2100);

        if (savedInstanceState != null) {
            // A saved date takes precedence over the default date; if neither exists, selectedDate
            // stays at the current moment.
            setClampedDate(savedInstanceState.getInt("SAVED_INSTANCE_YEAR"), savedInstanceState.getInt("SAVED_INSTANCE_MONTH"), savedInstanceState.getInt("SAVED_INSTANCE_DAY"));
        } else if (defaultDateTime != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(defaultDateTime);
            setClampedDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        }

        // The pickers must be found before setMinDate and setMaxDate, because both call
        // updatePickerRanges, which uses them.
        pickerContainer = (ViewGroup) view.findViewById(R.id.spinners);
        monthPicker = (NumberPicker) view.findViewById(R.id.month);
        dayPicker = (NumberPicker) view.findViewById(R.id.day);
        yearPicker = (NumberPicker) view.findViewById(R.id.year);

        addPickersInDateOrder();

        if ((fields & DAY_FIELD) == 0) {
            // When the day is hidden, the selection reports the first of the month.
            selectedDate.set(Calendar.DAY_OF_MONTH, 1);
        }

        updatePickerVisibility(fields);
        dayPicker.setOnValueChangedListener(this);
        monthPicker.setOnValueChangedListener(this);
        yearPicker.setOnValueChangedListener(this);

        int currentYear = Calendar.getInstance().get(Calendar.YEAR);

        // This local minDate shadows the field and is used only to compute 1 January, pastRange
        // years before the current year, keeping the current time of day.
        Calendar minDate = Calendar.getInstance();
        minDate.set(Calendar.YEAR, currentYear - pastRange);
        minDate.set(Calendar.DATE, 1);
        minDate.set(Calendar.MONTH, Calendar.JANUARY);
        setMinDate(minDate.getTimeInMillis());

        Calendar maxDate = Calendar.getInstance();
        maxDate.set(Calendar.YEAR, currentYear + futureRange);
        // The date and month are resolved together when the time is read, so this becomes 31
        // December of the year futureRange years ahead.
        maxDate.set(Calendar.DATE, 31);
        maxDate.set(Calendar.MONTH, Calendar.DECEMBER);
        setMaxDate(maxDate.getTimeInMillis());

        alertDialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            onPositiveClick(dialog, which);
        });

        alertDialogBuilder.setView(view);

        return (Dialog) alertDialogBuilder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("SAVED_INSTANCE_YEAR", getYear());
        outState.putInt("SAVED_INSTANCE_MONTH", getMonth());
        outState.putInt("SAVED_INSTANCE_DAY", getDay());
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The step is applied to a copy, so selectedDate changes only through the clamp below.
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(selectedDate.getTimeInMillis());
        if (picker == dayPicker) {
            final int maxDayOfMonth = dateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // On a wrapping wheel, a jump from the last day to 1 means one day forward. For
            // example, going from 31 to 1 in a 31-day month moves to the 1st of the next month
            // rather than 30 days back.
            if (oldVal == maxDayOfMonth && newVal == 1) {
                dateCalendar.add(Calendar.DAY_OF_MONTH, 1);
            } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                dateCalendar.add(Calendar.DAY_OF_MONTH, -1);
            } else {
                dateCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
            }
        } else if (picker == monthPicker) {
            // The same rule applies to months, so moving from December to January advances the
            // year.
            if (oldVal == Calendar.DECEMBER && newVal == Calendar.JANUARY) {
                dateCalendar.add(Calendar.MONTH, 1);
            } else if (oldVal == Calendar.JANUARY && newVal == Calendar.DECEMBER) {
                dateCalendar.add(Calendar.MONTH, -1);
            } else {
                dateCalendar.add(Calendar.MONTH, newVal - oldVal);
            }
        } else if (picker == yearPicker) {
            // Setting the year on 29 February of a year that is not a leap year rolls forward to 1
            // March, because Calendar is lenient.
            dateCalendar.set(Calendar.YEAR, newVal);
        } else {
            throw new IllegalArgumentException();
        }
        setClampedDate(dateCalendar.get(Calendar.YEAR), dateCalendar.get(Calendar.MONTH),
            dateCalendar.get(Calendar.DAY_OF_MONTH));
        // The ranges are recomputed after every change, because the day count and the bound checks
        // depend on the new date.
        updatePickerRanges();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
