/*
 * Sets a button's background tint to one colour for every state through ViewCompat, keeping the
 * button's existing background drawable.
 */
package com.weldaza.fma.util;

import android.content.res.ColorStateList;

import androidx.core.view.ViewCompat;

import android.widget.Button;

/**
 * Colours the app's buttons.
 */
public final class FMAButtonHelper {
    private FMAButtonHelper() {
    }

    public static void setButtonBackgroundColor(Button button, int color) {
        ViewCompat.setBackgroundTintList(button, ColorStateList.valueOf(color));
    }
}
