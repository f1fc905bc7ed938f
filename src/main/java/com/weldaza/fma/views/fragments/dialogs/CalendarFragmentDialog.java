/*
 * Shows a month calendar dialog opening on a given day and passes the picked day to a listener.
 * The date goes into the fragment's arguments, which survive recreation. The listener is a plain
 * field, so after recreation it is null until setDateSelectionListener is called again, and any
 * pick made before then reaches no one.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.weldaza.fma.views.widgets.calendarview.CalendarDialog;

/**
 * A month calendar in a dialog that outlives the screen's rotation; the day picked goes to its listener.
 */
public class CalendarFragmentDialog extends DialogFragment {
    private CalendarDialog.DateSelectionListener listener;

    public static CalendarFragmentDialog newInstance(CalendarDialog.DateSelectionListener listener, int year, int month, int day) {
        CalendarFragmentDialog dialog = new CalendarFragmentDialog();
        Bundle args = new Bundle();
        // Year, month and day are stored in that order and read back by index in onCreateDialog.
        args.putIntArray("date", new int[]{year, month, day});
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setDateSelectionListener(CalendarDialog.DateSelectionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] date = requireArguments().getIntArray("date");
        return new CalendarDialog(requireContext(), (view, year, month, day) -> {
            if (listener != null) {
                listener.onDateSelected(view, year, month, day);
            }
        }, date[0], date[1], date[2]);
    }
}
