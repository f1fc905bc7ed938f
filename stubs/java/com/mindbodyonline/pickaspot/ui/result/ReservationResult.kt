// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.ui.result): how the spot picker ended.
package com.mindbodyonline.pickaspot.ui.result

import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.domain.SpotId

sealed class ReservationResult {
    /** A spot is held for the client until the class is booked. */
    data class Reserved(val reservationId: ReservationId, val spotId: SpotId) : ReservationResult()
    /** No spot was free. */
    object Full : ReservationResult()
    object Cancelled : ReservationResult()
}
