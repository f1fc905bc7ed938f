package com.weldaza.fma.feature.profile

import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import java.time.Instant

/**
 * Hands the date picker's result to [onResult] when the screen that opened it comes back, and clears it so that it is
 * handed over once.
 */
class DatePickerDialogFragmentCompanionSubscribeToDatePickerResultClosure1x1(
    private val entry: NavBackStackEntry,
    private val key: String,
    private val onResult: (Instant) -> Unit,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Checked only on ON_RESUME. Removing the key means a later resume doesn't hand the same
        // date again; a null stored under it is dropped without calling onResult.
        if (event == Lifecycle.Event.ON_RESUME && entry.savedStateHandle.contains(key)) {
            entry.savedStateHandle.remove<Instant>(key)?.let(onResult)
        }
    }
}
