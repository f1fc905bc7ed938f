package com.weldaza.fma.feature.common.view

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/** Runs [action] on a click, once per half second at most, so that a double tap acts once. */
fun View.onDebounceClickDo(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setClickAction(action: (View) -> Unit) = setDebouncedClickListener(action)

/** Widens the area that takes this view's touches, through its parent, to at least [minSizePx] each way. */
fun View.extendTouchableAreaAtLeast(minSizePx: Int) {
    // Without a parent view there is no delegate to set, so nothing changes.
    val parentView = parent as? View ?: return
    // Posted so the hit rect is read after layout has given the view its size.
    parentView.post {
        val area = Rect()
        getHitRect(area)
        // For example, a 24 px wide view with minSizePx 48 gains 12 px on each side. A view
        // already wider gains nothing.
        val extraWidth = ((minSizePx - area.width()) / 2).coerceAtLeast(0)
        val extraHeight = ((minSizePx - area.height()) / 2).coerceAtLeast(0)
        area.inset(-extraWidth, -extraHeight)
        // A parent has one touch delegate, so this replaces any other child's delegate.
        parentView.touchDelegate = TouchDelegate(area, this)
    }
}
