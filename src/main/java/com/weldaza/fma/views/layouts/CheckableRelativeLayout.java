package com.weldaza.fma.views.layouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

/**
 * A list row that a list's choice mode checks: it checks the check box (or radio button) it holds.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    /**
     * The row's own state. It holds even when the row has no button inside; the button only
     * mirrors it.
     */
    private boolean checked;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The row chooses one of many: its check box shows as a radio button. */
    public void setRadio() {
        CompoundButton button = findButton(this);
        if (button != null) {
            button.setButtonDrawable(android.R.drawable.btn_radio);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Stored first, so isChecked gives the same answer whether or not a button is found.
        this.checked = checked;
        CompoundButton button = findButton(this);
        if (button != null) {
            button.setChecked(checked);
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Searches direct children only, and the first compound button wins. A button nested deeper is
     * never found, and then null comes back.
     */
    private static CompoundButton findButton(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CompoundButton) {
                return (CompoundButton) child;
            }
        }
        return null;
    }
}
