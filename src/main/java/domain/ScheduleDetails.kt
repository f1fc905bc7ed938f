package domain

import cancellation.CancellabilityStatus
import java.io.Serializable

/** What the client holds for a visit: a booking into a class (or enrollment), or an appointment. */
sealed class ScheduleDetails : Serializable {
    /**
     * A class or enrollment booking; unlike an appointment it may carry a spot, a reservation and
     * a live stream.
     */
    data class Booking(val visit: BookedVisit) : ScheduleDetails()
    data class Appointment(val appointment: BookedAppointment) : ScheduleDetails()
}

/** A booking into a class: whether and how it can be cancelled, the spot the client holds, its live stream. */
data class BookedVisit(
    val cancellability: CancellabilityStatus,
    val spotAssignment: SpotAssignment = SpotAssignment.None,
    val spotReservation: SpotReservation? = null,
    val livestream: LivestreamInfo = LivestreamInfo.None,
    val isVirtual: Boolean = false,
) : Serializable

/**
 * An appointment keeps only whether and how it can be cancelled: no spot and no stream.
 */
data class BookedAppointment(val cancellability: CancellabilityStatus) : Serializable

/** The spot in the room the client picked for a class (pick-a-spot), if any. */
sealed class SpotAssignment : Serializable {
    /**
     * The default for a booking: the client holds no picked spot.
     */
    object None : SpotAssignment()
    data class Assigned(val spot: Spot) : SpotAssignment()
}

data class Spot(val number: Int) : Serializable

/** How the client's reserved spot shows: its number, the group of spots it is in and its icon. */
data class SpotReservation(val spotNumber: String, val groupName: String?, val iconUrl: String?) : Serializable

/** Whether the class streams live, and where. */
sealed class LivestreamInfo : Serializable {
    /**
     * The default for a booking: the class does not stream.
     */
    object None : LivestreamInfo()
    data class Available(val url: String) : LivestreamInfo()
}
