package com.weldaza.fma.views.fragments;

import android.view.View;

import com.weldaza.fma.feature.common.view.ViewActionsKt;

/** A screen of the client's profile, which shows the client's latest data each time it comes to the front. */
public abstract class ProfileAbstractFragment extends FMAFragment {

    /** Shows the client's data afresh. */
    public abstract void refreshContent();

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the front, not only the first showing.
        refreshContent();
    }

    protected void hideKeyboard() {
        View view = getView();
        // No view, whether not yet created or destroyed, means there is no keyboard to hide.
        if (view != null) {
            ViewActionsKt.hideKeyboard(view);
        }
    }
}
