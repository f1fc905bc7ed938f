/*
 * A LayerDrawable that gives each layer its own mutated copy and lets layers 0, 1 and 2 take the
 * primary, secondary and tertiary tints. Asking to tint a layer the drawable doesn't have does
 * nothing.
 */
package com.weldaza.fma.views.widgets;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import androidx.annotation.ColorInt;

/**
 * An icon in up to three layers, each tinted with a colour of its own.
 */
public class TintedLayerDrawable extends LayerDrawable {

    public TintedLayerDrawable(Drawable[] layers) {
        super(layers);
        for (int i = 0; i < layers.length; i++) {
            // Mutating lets a tint change only this icon, not other drawables loaded from the same
            // resource.
            setDrawable(i, layers[i].mutate());
        }
    }

    private void tint(int layer, @ColorInt int color) {
        // On a two-layer icon, setTertiaryColor is ignored.
        if (layer < getNumberOfLayers()) {
            getDrawable(layer).setTint(color);
        }
    }

    public void setPrimaryColor(@ColorInt int color) {
        tint(0, color);
    }

    public void setSecondaryColor(@ColorInt int color) {
        tint(1, color);
    }

    public void setTertiaryColor(@ColorInt int color) {
        tint(2, color);
    }
}
