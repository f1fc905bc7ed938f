// Stand-in for the maker's view helpers (com.mindbodyonline.android.views): an icon beside a text, a card number
// field that groups its digits by four, and dp to pixels.
package com.mindbodyonline.android.views;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.TextView;

import android.view.Gravity;

public final class ViewUtils {
    private ViewUtils() {
    }

    /** Puts the drawable [drawableRes] at the [gravity] side (START, TOP, END or BOTTOM) of [view]'s text. */
    public static void setCompoundDrawable(TextView view, int drawableRes, int gravity) {
        int start = gravity == Gravity.START ? drawableRes : 0;
        int top = gravity == Gravity.TOP ? drawableRes : 0;
        int end = gravity == Gravity.END ? drawableRes : 0;
        int bottom = gravity == Gravity.BOTTOM ? drawableRes : 0;
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    /** Makes [field] take up to 19 digits, shown in groups of four. */
    public static void setupCardNumberInput(EditText field) {
        field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(23)});
        field.addTextChangedListener(new TextWatcher() {
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replaceAll("[^0-9]", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) {
                        grouped.append(' ');
                    }
                    grouped.append(digits.charAt(i));
                }
                if (!grouped.toString().equals(s.toString())) {
                    formatting = true;
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
            }
        });
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
