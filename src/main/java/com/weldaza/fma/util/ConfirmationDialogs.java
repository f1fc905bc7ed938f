package com.weldaza.fma.util;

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
        Fragment shown = fragmentManager.findFragmentByTag(tag);
        if (shown instanceof DialogFragment) {
            ((DialogFragment) shown).dismissAllowingStateLoss();
        }
        return new CRUXDismissDialog()
                .setIconAndTint(R.drawable.ic_check_circle, R.color.successAction)
                .setMessageRes(R.string.pos_purchase_complete)
                .setOnDismissed(onDismissed);
    }
}
