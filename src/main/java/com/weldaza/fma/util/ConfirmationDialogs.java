package com.weldaza.fma.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldaza.spineandextremetiescenter.R;

import app.dialog.IconDialogBuilder;

/**
 * The confirmation that a purchase went through, shown as the buy screen returns.
 */
public final class ConfirmationDialogs {
    private ConfirmationDialogs() {
    }

    /**
     * The confirmation, to show under [tag] on [fragmentManager] in place of one shown there before; [onDismiss] hears
     * when the client closes it.
     */
    public static DialogFragment createDialog(FragmentManager fragmentManager, String tag,
                                              DialogInterface.OnDismissListener onDismiss) {
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
        PurchaseConfirmation dialog = new PurchaseConfirmation();
        dialog.onDismiss = onDismiss;
        return dialog;
    }

    public static class PurchaseConfirmation extends DialogFragment {
        private DialogInterface.OnDismissListener onDismiss;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            return new IconDialogBuilder(requireContext())
                    .setType(IconDialogBuilder.DialogType.SUCCESS_DIALOG)
                    .setTitle(R.string.dialog_success_title)
                    .setMessage(R.string.purchase_complete_message)
                    .setPositiveButton(R.string.ok, null)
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
