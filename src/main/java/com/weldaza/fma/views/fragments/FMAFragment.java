package com.weldaza.fma.views.fragments;

import androidx.fragment.app.Fragment;

import com.weldaza.fma.Application;
import com.weldaza.fma.util.DialogHelper;

/**
 * The base of the app's screens that are fragments.
 */
public abstract class FMAFragment extends Fragment {
    private DialogHelper dialogHelper;

    /** The app's common dialogs, shown on this screen. */
    public DialogHelper getDialogHelper() {
        // Made on first use because it needs the context; requireContext throws if the fragment is
        // not attached.
        if (dialogHelper == null) {
            dialogHelper = new DialogHelper(requireContext());
        }
        return dialogHelper;
    }

    public Application getFMAApplication() {
        return Application.getApplication();
    }
}
