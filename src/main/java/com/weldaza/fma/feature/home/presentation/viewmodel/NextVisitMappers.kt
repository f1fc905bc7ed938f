package com.weldaza.fma.feature.home.presentation.viewmodel

import com.weldaza.fma.feature.home.presentation.BookingStatus
import com.weldaza.fma.feature.home.presentation.CancellationPolicy
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.weldaza.fma.feature.home.presentation.VisitType
import domain.ClassDateEntity
import java.time.format.DateTimeFormatter

// How the next visit's card reads its state, one mapper a field.

private val dateTimeFormat = DateTimeFormatter.ofPattern("EEE, MMM d · h:mm a")
/**
 * Both patterns use the device's default locale for day and month names.
 */
private val dateFormat = DateTimeFormatter.ofPattern("EEE, MMM d")

internal fun titleMapper(): (VisitState) -> String = { it.title }

/** When the visit starts; a visit without a set time shows its day. */
internal fun descriptionMapper(): (VisitState) -> String = { state ->
    when (val date = state.classDate) {
        is ClassDateEntity.DateTime -> date.startDateTime.format(dateTimeFormat)
        is ClassDateEntity.DateOnly -> date.date.format(dateFormat)
    }
}

/** The late-cancel badge shows while cancelling would be a late cancel. */
internal fun lateCancelVisibleMapper(): (VisitState) -> Boolean = { it.cancellationPolicy == CancellationPolicy.LATE_CANCELLABLE }

/**
 * Only classes show this; enrollments and appointments do not.
 */
internal fun classVisibleMapper(): (VisitState) -> Boolean = { it.visitType == VisitType.CLASS }

/** The client's place on the class's waitlist, shown as #N; 0 when booked. */
internal fun checkInMinutesMapper(): (VisitState) -> Int = { (it.bookingStatus as? BookingStatus.WaitlistStatus)?.position ?: 0 }

/** The cancel button shows while the visit can still be cancelled (not once checked in). */
internal fun checkInWindowActiveMapper(): (VisitState) -> Boolean = {
    it.cancellationPolicy != CancellationPolicy.NOT_CANCELLABLE && it.bookingStatus != BookingStatus.CheckedInStatus
}

/** The spot the client reserved in the room, if any. */
internal fun videoUriMapper(): (VisitState) -> SpotSelection.Reserved? = { it.spot }

/** The picture of the reserved spot's icon; empty without one. */
internal fun subtitleMapper(): (SpotSelection.Reserved?) -> String = { it?.iconUrl.orEmpty() }

/**
 * The spot icon shows only when its url is not empty.
 */
internal fun checkInVisibleMapper(): (String) -> Boolean = { it.isNotEmpty() }

/**
 * Enabled only when the client has reserved a spot.
 */
internal fun checkInEnabledMapper(): (SpotSelection.Reserved?) -> Boolean = { it != null }
