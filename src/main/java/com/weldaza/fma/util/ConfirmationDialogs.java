package com.weldaza.fma.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldaza.spineandextremetiescenter.R;

import app.ui.AlertDialogBuilder;

/** The dialogs that confirm to the client that what they asked for went through. */
public final class ConfirmationDialogs {
    private ConfirmationDialogs() {
    }

    /**
     * The dialog that tells the client their change was saved, in place of one shown under [tag] on [fragmentManager];
     * [onDismiss] runs when the client closes it.
     */
    public static DialogFragment createSuccessDialog(FragmentManager fragmentManager, String tag,
                                                     DialogInterface.OnDismissListener onDismiss) {
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
        SuccessDialog dialog = new SuccessDialog();
        dialog.onDismiss = onDismiss;
        return dialog;
    }

    public static class SuccessDialog extends DialogFragment {
        private DialogInterface.OnDismissListener onDismiss;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new AlertDialogBuilder(requireContext())
                    .setTitle(R.string.success)
                    .setMessage(R.string.saved)
                    .setPositiveButton(android.R.string.ok, null)
                    .create();
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            if (onDismiss != null) {
                onDismiss.onDismiss(dialog);
            }
        }
    }
}
