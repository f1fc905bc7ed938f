/*
 * Shows a multi-choice list whose tick states live in a boolean array carried in the arguments.
 * Each tick writes into that array, OK hands the items and a copy of the states to the listener,
 * and Cancel closes without a call.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A list of texts to tick any of; the items with which were ticked go to the listener.
 */
public class MultipleStringItemsFragmentDialog extends DialogFragment {

    public interface ItemsListener {
        void onItemsSelected(String[] items, boolean[] selectedIndexes);
    }

    private ItemsListener listener;

    public static MultipleStringItemsFragmentDialog newInstance(int titleRes, String[] items, boolean[] selected,
                                                                ItemsListener listener) {
        MultipleStringItemsFragmentDialog dialog = new MultipleStringItemsFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("title", titleRes);
        args.putStringArray("items", items);
        // Cloning leaves the caller's array untouched while the user ticks boxes.
        args.putBooleanArray("selected", selected.clone());
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(ItemsListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        String[] items = args.getStringArray("items");
        // The tick handler indexes this array by item position, so it needs at least one entry per
        // item.
        boolean[] selected = args.getBooleanArray("selected");
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(args.getInt("title"))
                .setMultiChoiceItems(items, selected, (dialog, index, checked) -> selected[index] = checked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // The listener gets a copy, so keeping or changing it cannot alter the
                        // ticks of an open dialog.
                        listener.onItemsSelected(items, selected.clone());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
