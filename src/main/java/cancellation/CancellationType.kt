package cancellation

/** Whether a booking can still be cancelled, and whether that counts as a late cancel. */
enum class CancellationType {
    EARLY_CANCELLABLE,
    /**
     * Cancelling is still allowed, but it counts as late.
     */
    LATE_CANCELLABLE,
    NOT_CANCELLABLE,
}
