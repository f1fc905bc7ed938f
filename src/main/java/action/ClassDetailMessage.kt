package action

/** A message the class details screen shows when an action could not be done. */
sealed class ClassDetailMessage {
    /**
     * The booking itself failed; any other failed request shows RequestFailed.
     */
    object BookingFailed : ClassDetailMessage()
    object RequestFailed : ClassDetailMessage()
    /** The booking can no longer be cancelled in the app: the studio, at [phone], can. */
    data class CancellationUnavailable(val phone: String) : ClassDetailMessage()
}
