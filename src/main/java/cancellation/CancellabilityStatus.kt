package cancellation

/** Whether a visit on the client's schedule can be cancelled, and how. */
enum class CancellabilityStatus {
    /**
     * Cancellable and LateCancel both allow cancelling; NotAllowed does not.
     */
    Cancellable,
    LateCancel,
    NotAllowed,
}
