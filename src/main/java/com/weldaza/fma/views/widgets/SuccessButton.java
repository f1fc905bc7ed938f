/*
 * Button that tints its background with the successAction colour and sets a text colour chosen by
 * ColorUtils to contrast with it; each constructor applies this after the base constructor has
 * run.
 */
package com.weldaza.fma.views.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.weldaza.fma.util.ColorUtils;
import com.weldaza.spineandextremetiescenter.R;

/**
 * A Button widget with the background colored by the {@link R.color#successAction} color and
 * the text colored according to {@link ColorUtils#contrastingTextColor(int)}
 */
public class SuccessButton extends AppCompatButton {
    private void init(Context context) {

        int background = ContextCompat.getColor(context, R.color.successAction);
        // A tint keeps the base button drawable and only recolours it, and the same colour value
        // drives the text colour below.
        ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(background));
        this.setTextColor(ColorUtils.getContrastColor(background));
    }

    public SuccessButton(Context context) {
        super(context);
        init(context);
    }

    public SuccessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuccessButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
