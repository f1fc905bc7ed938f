// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.domain): the ids of spots, reservations,
// visits and clients, a class's spot status and a reservation, as the platform's spot service gives them.
package com.mindbodyonline.pickaspot.domain

data class SpotId(val value: String)

data class ReservationId(val value: String)

data class VisitId(val value: String)

data class PickASpotClientId(val value: String)

/** Whether a class lets its clients pick a spot, and how many are free. */
sealed class PickASpotStatus {
    data class Enabled(val availableSpots: Int) : PickASpotStatus()
    object Disabled : PickASpotStatus()
}

/** The spot held for a visit: its number, the group it is in and its picture; confirmed once the class is booked. */
data class SpotReservation(
    val reservationId: ReservationId,
    val spotId: SpotId,
    val spotNumber: String,
    val groupName: String?,
    val iconUrl: String?,
    val isConfirmed: Boolean,
)
