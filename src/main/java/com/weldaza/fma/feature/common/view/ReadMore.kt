package com.weldaza.fma.feature.common.view

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner

private const val COLLAPSED_LINES = 4

/** Shows the first lines of a long text; tapping it shows the rest, and tapping again the first lines. */
fun TextView.setupReadMoreButton(lifecycleOwner: LifecycleOwner) {
    maxLines = COLLAPSED_LINES
    // Only exactly four lines counts as collapsed, so any other value, including Int.MAX_VALUE,
    // collapses on the next tap.
    setOnClickListener { maxLines = if (maxLines == COLLAPSED_LINES) Int.MAX_VALUE else COLLAPSED_LINES }
}
