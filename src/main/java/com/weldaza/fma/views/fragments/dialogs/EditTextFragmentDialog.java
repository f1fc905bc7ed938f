/*
 * Shows a titled dialog with one text field, filled in with the given text. OK passes the field's
 * text to the listener, and Cancel just closes. The title resource goes into the arguments, while
 * the text and the listener are plain fields. Typed text survives recreation through the saved
 * state, but the listener must be set again with setListener.
 */
package com.weldaza.fma.views.fragments.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import com.mindbodyonline.android.views.ViewUtils;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * A dialog to write a text in (such as an appointment's notes); OK hands it to the listener.
 */
public class EditTextFragmentDialog extends DialogFragment {

    public interface EditTextListener {
        void onTextEntered(String text);
    }

    private EditTextListener listener;
    private EditText editText;
    private String text;

    public static EditTextFragmentDialog newInstance(@StringRes int title, String text, EditTextListener listener) {
        EditTextFragmentDialog dialog = new EditTextFragmentDialog();
        Bundle args = new Bundle();
        args.putInt("title", title);
        dialog.setArguments(args);
        // The text is kept in a field, not in the arguments; onSaveInstanceState carries it across
        // recreation instead.
        dialog.text = text;
        dialog.listener = listener;
        return dialog;
    }

    public void setListener(EditTextListener listener) {
        this.listener = listener;
    }

    public void setText(String text) {
        this.text = text;
        // Before the dialog is built there is no field yet, so the text is only kept for
        // onCreateDialog.
        if (editText != null) {
            editText.setText(text);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        editText = new EditText(requireContext());
        int padding = ViewUtils.dpToPx(requireContext(), 20);
        editText.setPadding(padding, padding, padding, padding);
        // Saved state wins over the field, so text typed before a rotation comes back instead of
        // the starting text.
        editText.setText(savedInstanceState != null ? savedInstanceState.getString("text") : text);
        return new MaterialAlertDialogBuilder(requireContext())
                .setTitle(requireArguments().getInt("title"))
                .setView(editText)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onTextEntered(editText.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Before the dialog exists, the pending text is saved instead of the field's.
        outState.putString("text", editText != null ? editText.getText().toString() : text);
    }
}
