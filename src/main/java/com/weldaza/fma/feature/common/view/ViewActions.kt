/*
 * Puts a half-second tap filter on views, with several other names that all lead to the same
 * listener, plus helpers that hide or show the soft keyboard for a view.
 */
package com.weldaza.fma.feature.common.view

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

private const val DOUBLE_TAP_MILLIS = 500L

/** Runs [action] on a tap, but not again for a tap that follows the last within half a second. */
fun View.setDebouncedClickListener(action: (View) -> Unit) {
    // Each call keeps its own timestamp, so views never share a debounce.
    var last: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // Example: taps at 1000, 1300 and 1600 ms. The first runs; 1300 is dropped (300 < 500) and
        // does not move last; 1600 runs (600 from 1000).
        if (last.let { it == null || now - it >= DOUBLE_TAP_MILLIS }) {
            last = now
            action(view)
        }
    }
}

/**
 * Every name from here down installs the same debounced listener.
 */
fun View.setOnSafeClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setOnClick(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.onClick(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setSafeClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)

fun View.setTrashCanClickListener(action: (View) -> Unit) = setDebouncedClickListener(action)


/**
 * Uses the view's window token, so the view must be attached for this to find a window.
 */
fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun View.showKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}
