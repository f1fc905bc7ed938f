package com.weldaza.fma.feature.home.presentation

import domain.ClassDateEntity
import entity.VisitMedia
import java.time.ZonedDateTime

/**
 * The client's next visit as its card shows it: [title] is the class or appointment, [name] and [pictureUrl] are
 * its staff member's. [id] is the class (or enrollment) instance, [secondaryId] the booking that cancelling ends.
 */
data class NextVisitStaff(
    val id: Long,
    val secondaryId: Long,
    val locationId: Long,
    val visitType: VisitType,
    val title: String,
    val name: String?,
    val pictureUrl: String?,
    val classDate: ClassDateEntity,
    val bookingStatus: BookingStatus,
    val cancellationPolicy: CancellationPolicy,
    val media: VisitMedia = VisitMedia.None,
    val spot: SpotSelection.Reserved? = null,
) {
    /** The visit has begun: its live stream can no longer be joined from the card. */
    val isLive: Boolean
        get() = (classDate as? ClassDateEntity.DateTime)?.startDateTime?.isBefore(ZonedDateTime.now()) == true

    /** The live stream opens to its visitors this long before the start. */
    val canJoin: Boolean
        get() = (classDate as? ClassDateEntity.DateTime)?.startDateTime
            ?.minusMinutes(LIVE_STREAM_OPENS_MINUTES)?.isBefore(ZonedDateTime.now()) == true

    private companion object {
        const val LIVE_STREAM_OPENS_MINUTES = 15L
    }
}
