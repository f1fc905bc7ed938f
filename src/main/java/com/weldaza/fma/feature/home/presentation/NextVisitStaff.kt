package com.weldaza.fma.feature.home.presentation

import action.ClassDetailAction
import domain.ClassDateEntity
import entity.VisitMedia
import mapper.resolveLiveStreamAction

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
    /** The visit's live stream as the class details have it: not open yet, open, or ended (null without one). */
    private val liveStream: ClassDetailAction.LiveStream?
        get() = (classDate as? ClassDateEntity.DateTime)?.let { date ->
            (media as? VisitMedia.Video)?.let { resolveLiveStreamAction(it.url, date.startDateTime, date.endDateTime) }
        }

    /** The visit has ended: its live stream can no longer be joined from the card. */
    val isLive: Boolean
        get() = liveStream == ClassDetailAction.LiveStream.NoLongerAvailable

    /** The live stream is open to its visitors. */
    val canJoin: Boolean
        get() = liveStream is ClassDetailAction.LiveStream.OpenLiveStream
}
