/*
 * Builds a star whose look follows the checked state. Each icon is loaded as its own mutated copy
 * and given square bounds of the requested size in pixels. The filled star is listed for checked,
 * and the outline for every other state.
 */
package com.weldaza.fma.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import androidx.annotation.DimenRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.weldaza.spineandextremetiescenter.R;

/**
 * Drawables the app builds in code.
 */
public final class DrawableFactory {
    private DrawableFactory() {
    }

    /** A star, filled when checked, of the given size, in the colours of [context]'s theme. */
    public static Drawable createStarDrawable(Context context, @DimenRes int size) {
        int px = context.getResources().getDimensionPixelSize(size);
        StateListDrawable star = new StateListDrawable();
        star.addState(new int[]{android.R.attr.state_checked}, sized(context, R.drawable.ic_star_filled, px));
        // The empty state set matches any state, so it has to come after the checked entry; listed
        // first, it would always be chosen.
        star.addState(new int[]{}, sized(context, R.drawable.ic_star_outline, px));
        return star;
    }

    private static Drawable sized(Context context, int drawable, int px) {
        Drawable result = AppCompatResources.getDrawable(context, drawable).mutate();
        result.setBounds(0, 0, px, px);
        return result;
    }
}
