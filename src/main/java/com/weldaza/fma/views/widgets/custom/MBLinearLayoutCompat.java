package com.weldaza.fma.views.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

/**
 * The app's linear layout with dividers between its children, on every version of Android.
 */
public class MBLinearLayoutCompat extends LinearLayoutCompat {
    /**
     * Adds nothing to LinearLayoutCompat. The two constructors let it be built in code and
     * inflated from XML.
     */
    public MBLinearLayoutCompat(Context context) {
        super(context);
    }

    public MBLinearLayoutCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
