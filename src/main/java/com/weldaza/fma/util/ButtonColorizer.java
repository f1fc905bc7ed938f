package com.weldaza.fma.util;

import android.content.res.ColorStateList;

import android.widget.Button;

import com.google.android.material.button.MaterialButton;

/**
 * Paints buttons in a colour of their own (a social network's, say), with text that reads on it.
 */
public final class ButtonColorizer {
    private ButtonColorizer() {
    }

    public static void colorizeButton(Button button, int color) {
        // Black or white, by the colour's luminance, so the label stays readable on the tint.
        int textColor = ColorUtils.getContrastColor(color);
        button.setBackgroundTintList(ColorStateList.valueOf(color));
        button.setTextColor(textColor);
        // Only a MaterialButton has an icon tint; the icon takes the same colour as the text.
        if (button instanceof MaterialButton) {
            ((MaterialButton) button).setIconTint(ColorStateList.valueOf(textColor));
        }
    }
}
