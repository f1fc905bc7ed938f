package com.weldaza.fma.feature.common.widget.recyclerview

/** Whether a list is loading, at rest, or stopped by an error. */
sealed class ListState {
    object Loading : ListState()
    object Idle : ListState()
    /**
     * Carries the cause; the row under the list shows a fixed message instead.
     */
    data class Error(val throwable: Throwable) : ListState()
}
