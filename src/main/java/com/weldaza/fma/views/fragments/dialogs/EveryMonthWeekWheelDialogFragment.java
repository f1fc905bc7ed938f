/*
 * Shows two side-by-side wheels, one over the every_amount strings and one over the every_types
 * strings, each starting on the amount and type saved in the arguments. newInstance writes the
 * title, amount and type into the arguments, and onCreateDialog reads them back to build the
 * wheels. Pressing OK sends the displayed strings of both wheels to the listener. The listener is
 * kept only in a field, so a fragment the system recreates has none until setListener is called
 * again.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.weldaza.spineandextremetiescenter.R;

import java.util.Arrays;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Two wheels: how many, and of weeks or months; the choice goes to the listener.
 */
public class EveryMonthWeekWheelDialogFragment extends DialogFragment {

    public interface WheelListener {
        void onWheelSelected(String selectedType, String selectedAmount);
    }

    private WheelListener listener;

    public static EveryMonthWeekWheelDialogFragment newInstance(int titleRes, String amount, String type, WheelListener listener) {
        EveryMonthWeekWheelDialogFragment dialog = new EveryMonthWeekWheelDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putString("amount", amount);
        args.putString("type", type);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(WheelListener listener) {
        this.listener = listener;
    }

    /**
     * Each wheel position is an index into values, so getValue() maps straight back to a string. A
     * null or unknown value gives indexOf -1, which max turns into 0, so the wheel starts on the
     * first entry.
     */
    private NumberPicker wheel(String[] values, String value) {
        NumberPicker wheel = new NumberPicker(requireContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Arrays.asList(values).indexOf(value)));
        return wheel;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] amounts = getResources().getStringArray(R.array.every_amount);
        String[] types = getResources().getStringArray(R.array.every_types);
        NumberPicker amountWheel = wheel(amounts, args.getString("amount"));
        NumberPicker typeWheel = wheel(types, args.getString("type"));
        LinearLayout wheels = new LinearLayout(requireContext());
        // A width of 0 with weight 1 on both wheels splits the row evenly between them.
        wheels.addView(amountWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(typeWheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(args.getInt("title"))
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // With no listener, OK just closes the dialog.
                    if (listener != null) {
                        // The type comes first and the amount second, matching the interface's
                        // parameter order; both are the shown strings, not indexes.
                        listener.onWheelSelected(types[typeWheel.getValue()], amounts[amountWheel.getValue()]);
                    }
                })
                .create();
    }
}
