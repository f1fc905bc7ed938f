package com.weldaza.fma.util;

import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.weldaza.spineandextremetiescenter.R;

import com.weldaza.fma.views.fragments.dialogs.CRUXDismissDialog;

/** The dialogs that confirm to the client that what they asked for went through. */
public final class ConfirmationDialogs {
    private ConfirmationDialogs() {
    }

    /**
     * The dialog that tells the client their purchase went through, in place of one shown under [tag] on
     * [fragmentManager]; it closes itself, then [onDismissed] runs (if given).
     */
    public static CRUXDismissDialog create(FragmentManager fragmentManager, String tag, @Nullable Runnable onDismissed) {
        // onDismissed is passed on as given, null included.
        return replace(fragmentManager, tag, R.string.pos_purchase_complete).setOnDismissed(onDismissed);
    }

    /**
     * The dialog that tells the client their change was saved, in place of one shown under [tag] on
     * [fragmentManager]; it closes itself, then [onDismiss] runs.
     */
    public static CRUXDismissDialog createSuccessDialog(FragmentManager fragmentManager, String tag,
                                                        DialogInterface.OnDismissListener onDismiss) {
        return telling(replace(fragmentManager, tag, R.string.saved), onDismiss);
    }

    /**
     * The dialog that tells the client their purchase went through, as {@link #create}, for a screen that books once
     * it has closed: then [onDismiss] runs.
     */
    public static CRUXDismissDialog createDialog(FragmentManager fragmentManager, String tag,
                                                 DialogInterface.OnDismissListener onDismiss) {
        return telling(replace(fragmentManager, tag, R.string.pos_purchase_complete), onDismiss);
    }

    /** [dialog], whose closing [onDismiss] hears. */
    private static CRUXDismissDialog telling(CRUXDismissDialog dialog, DialogInterface.OnDismissListener onDismiss) {
        // dialog.getDialog() is read only when the dialog closes, so the listener gets the Dialog
        // that was showing.
        return dialog.setOnDismissed(() -> onDismiss.onDismiss(dialog.getDialog()));
    }

    private static CRUXDismissDialog replace(FragmentManager fragmentManager, String tag, int messageRes) {
        // The dialog shown under tag is closed first, so two confirmations never stack.
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
        // Returned, not shown: the caller shows it, under tag, so the next replace can find it.
        return new CRUXDismissDialog()
                .setIconAndTint(R.drawable.ic_check_circle, R.color.successAction)
                .setMessageRes(messageRes);
    }
}
