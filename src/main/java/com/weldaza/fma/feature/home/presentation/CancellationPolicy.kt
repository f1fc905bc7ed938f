package com.weldaza.fma.feature.home.presentation

/** Whether a visit can still be cancelled, and whether cancelling now is a late cancel. */
enum class CancellationPolicy {
    CANCELLABLE,
    LATE_CANCELLABLE,
    /**
     * Also what any cancellation string other than the two above becomes.
     */
    NOT_CANCELLABLE,
}
