package com.weldaza.fma.util;

import android.graphics.Color;

import androidx.annotation.ColorInt;

/**
 * Colour arithmetic for the app's views.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** [color] with its alpha scaled by [factor]. */
    @ColorInt
    public static int adjustAlpha(@ColorInt int color, float factor) {
        // Rounds to the nearest value: alpha 255 at factor 0.5 gives 128; factor must keep the
        // result within 0 to 255.
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /** [color], darkened when it is too light to read on a white background. */
    @ColorInt
    public static int getReadableColor(@ColorInt int color) {
        // Above 0.6 luminance the colour is blended 40% toward black, so white becomes 0x999999.
        return androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.6
                ? androidx.core.graphics.ColorUtils.blendARGB(color, Color.BLACK, 0.4f) : color;
    }

    /** Black or white, whichever reads better on [background]. */
    @ColorInt
    public static int getContrastColor(@ColorInt int background) {
        // Above 0.5 luminance the text is black, otherwise white; pure white gets black.
        return androidx.core.graphics.ColorUtils.calculateLuminance(background) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** [color] with its alpha scaled by [factor]. */
    @ColorInt
    public static int withAlpha(@ColorInt int color, float factor) {
        return adjustAlpha(color, factor);
    }

    /** The colour the context's theme gives the attribute [attr]. */
    @ColorInt
    public static int resolveThemeColor(android.content.Context context, @androidx.annotation.AttrRes int attr) {
        return app.theme.ThemeUtilsKt.getThemeColor(context, attr);
    }
}
