package com.weldaza.fma.feature.home.presentation

/** Where the client stands for a visit: booked, on its waitlist, or checked in. */
sealed class BookingStatus {
    object BookedStatus : BookingStatus()

    /**
     * Only a waitlisted visit carries its waitlist id and place in line.
     */
    data class WaitlistStatus(val waitlistId: Long, val position: Int) : BookingStatus()

    object CheckedInStatus : BookingStatus()
}
