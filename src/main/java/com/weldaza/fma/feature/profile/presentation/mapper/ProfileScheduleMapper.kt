package com.weldaza.fma.feature.profile.presentation.mapper

import android.content.Context
import actionbutton.ActionButton
import com.weldaza.fma.feature.profile.presentation.ActionItems
import com.weldaza.fma.feature.profile.presentation.EmptyPassItem
import com.weldaza.fma.feature.profile.presentation.PreviousVisitState
import com.weldaza.fma.feature.profile.presentation.ReviewState
import com.weldaza.fma.feature.profile.presentation.SpotReservationView
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitRowState
import com.weldaza.spineandextremetiescenter.R
import dateformat.defaultDateFormat
import dateformat.formatDateString
import dateformat.formatTimeSpan
import dateformat.formatTimeString
import dateformat.timeZoneAbbreviation
import domain.ClassDateEntity
import domain.LivestreamInfo
import domain.ProfileScheduleItem
import domain.ScheduleDetails
import domain.SpotAssignment
import domain.StaffState
import java.time.LocalDate
import java.time.ZonedDateTime
import java.time.format.TextStyle
import java.util.Locale

/**
 * Returns a display-ready name of the instructor for this visit, or empty string if no staff.
 */
internal fun ProfileScheduleItem.instructorLabel(context: Context): String = when (val staff = staffState) {
    is StaffState.Unavailable -> ""
    is StaffState.Assigned -> context.getString(R.string.profile_schedule_visit_instructor, staff.staff.name)
    is StaffState.Substituted -> context.getString(R.string.profile_schedule_visit_instructor, staff.staff.name)
}

/**
 * Returns true when the schedule item is upcoming relative to "now".
 */
internal fun ProfileScheduleItem.isUpcoming(): Boolean = when (val scheduleDate = date) {
    is ClassDateEntity.DateTime -> scheduleDate.endDateTime.isAfter(ZonedDateTime.now())
    is ClassDateEntity.DateOnly -> scheduleDate.date.isAfter(LocalDate.now())
}

/**
 * Formats the start date for display.
 *
 * Returns empty string if the formatted date is unavailable.
 */
internal fun ProfileScheduleItem.formatDate(): String = when (val scheduleDate = date) {
    is ClassDateEntity.DateTime -> scheduleDate.startDateTime.formatDateString(defaultDateFormat())
    is ClassDateEntity.DateOnly -> scheduleDate.date.formatDateString(defaultDateFormat())
}.orEmpty()

/**
 * Formats the time span detail of the visit, wrapped in parentheses.
 *
 * @return Empty string for [ClassDateEntity.DateOnly].
 */
internal fun ProfileScheduleItem.formatDetail(withZoneId: Boolean = false): String =
    when (val scheduleDate = date) {
        is ClassDateEntity.DateTime -> formatTimeSpan(
            scheduleDate.startDateTime,
            scheduleDate.endDateTime,
            withZoneId = withZoneId
        ).let { "($it)" }

        is ClassDateEntity.DateOnly -> null
    }.orEmpty()

/**
 * Formats the start time for display, or a "time TBD" label when the item has no time.
 */
internal fun ProfileScheduleItem.timeLabel(context: Context): String = when (val scheduleDate = date) {
    is ClassDateEntity.DateTime -> scheduleDate.startDateTime.formatTimeString(showTimeZone = false)
    is ClassDateEntity.DateOnly -> context.getString(R.string.enrollment_time_tbd)
}.orEmpty()

/**
 * Extracts the time zone abbreviation.
 *
 * Returns an empty string for [ClassDateEntity.DateOnly] since no time zone applies.
 */
internal fun ProfileScheduleItem.formatTimeZone(): String = when (val schedule = date) {
    is ClassDateEntity.DateTime -> timeZoneAbbreviation(
        schedule.startDateTime.toInstant(),
        site.timeZone.id
    )

    is ClassDateEntity.DateOnly -> null
}.orEmpty()

/**
 * Extracts the full time zone display name.
 *
 * Uses [TextStyle.FULL] and the default locale. Returns an empty string for
 * [ClassDateEntity.DateOnly].
 */
internal fun ProfileScheduleItem.zoneDisplayName(): String =
    when (date) {
        is ClassDateEntity.DateTime -> site.timeZone.getDisplayName(
            TextStyle.FULL,
            java.util.Locale.getDefault()
        )

        is ClassDateEntity.DateOnly -> null
    }.orEmpty()

/**
 * Builds the empty state shown when there are no upcoming visits.
 *
 * @param context Used to resolve string resources.
 * @return [EmptyPassItem] with upcoming-empty header/description and explore action.
 */
internal fun VisitEntityPresentationState.EmptyVisitState.buildEmptyState(context: Context): EmptyPassItem {
    val header = context.getString(R.string.profile_schedule_upcoming_empty_header)
    val description = context.getString(R.string.profile_schedule_upcoming_empty_subheader)
    val actionText = context.getString(R.string.profile_schedule_upcoming_empty_button_action_label)
    val action = ActionItems.ExploreLink(actionText)
    return EmptyPassItem(
        title = header,
        summary = description,
        action = action
    )
}

/**
 * Converts a [ProfileScheduleItem] into a presentation [PreviousVisitState].
 *
 * Centralizes client transformations so UI layers can remain logic-free.
 *
 * @param context Used for localized resources during mapping.
 * @return A [PreviousVisitState] with a review action matching the review state.
 */
internal fun ProfileScheduleItem.toViewState(context: Context): PreviousVisitState = PreviousVisitState(
    date = formatDate(),
    time = timeLabel(context),
    tz = formatTimeZone(),
    tzFull = zoneDisplayName(),
    detail = formatDetail(false),
    detailDescription = formatDetail(true),
    locationName = locationName,
    instructorName = instructorLabel(context),
    dateItem = site.label,
    addressModel = toAddressModel(),
    viewReviewSheetItem = reviewState,
    actionButton = when (reviewState) {
        is ReviewState.CanRate -> ActionButton.RateAndReview(context)
        is ReviewState.RatingState -> ActionButton.EditReview(context)
        is ReviewState.Hidden -> ActionButton.NoAction
    }
)

/**
 * Returns null for appointments and for bookings without a spot reservation, so callers must
 * handle a missing address model.
 */
internal fun ProfileScheduleItem.toAddressModel(): SpotReservationView? {
    val booking = (details as? ScheduleDetails.Booking)
        ?.visit
        ?.spotReservation
        ?: return null
    return SpotReservationView(
        spotNumber = booking.spotNumber,
        groupName = booking.groupName,
        iconUrl = booking.iconUrl,
    )
}

/**
 * Converts a [ProfileScheduleItem] into a presentation [VisitRowState].
 *
 * Centralizes client transformations so UI layers can remain logic-free.
 *
 * @param context Used for localized resources during mapping.
 * @return A [VisitRowState] with cancel and optional livestream secondary actions.
 */
internal fun ProfileScheduleItem.toDetailState(context: Context): VisitRowState {
    // Null for appointments; every value derived from session below then falls back to its
    // default: no spot, no livestream, not virtual.
    val booking = details as? ScheduleDetails.Booking
    val session = booking?.visit
    // A missing assignment counts as None, which decides whether the livestream action can appear
    // below.
    val spotAssignment = session?.spotAssignment ?: SpotAssignment.None
    // Zero marks "no usable spot", whether unassigned or assigned without a number.
    val spotNumber = (spotAssignment as? SpotAssignment.Assigned)?.spot?.number ?: 0
    // Only positive numbers are shown, e.g. 7 becomes "#7"; zero or negative gives an empty
    // string. The default locale also decides which digits are used.
    val spot = if (spotNumber > 0) String.format(Locale.getDefault(), "#%1\$d", spotNumber) else ""
    val livestream = session?.livestream
    // Null unless the livestream is Available, so it is non-null inside the livestream branch
    // below.
    val livestreamUrl = (livestream as? LivestreamInfo.Available)?.url
    // Cancellability comes from whichever details variant is present; the when is exhaustive, so a
    // new ScheduleDetails subtype must be handled here before this compiles.
    val action = ActionButton.Cancel(
        cancellabilityStatus = when (val detail = details) {
            is ScheduleDetails.Booking -> detail.visit.cancellability
            is ScheduleDetails.Appointment -> detail.appointment.cancellability
        },
        context = context
    )
    // The livestream link is offered only when no spot is assigned; a booking holding a spot gets
    // no secondary action even if a stream is available. Appointments never get one, because
    // session is null.
    val secondaryAction = if (spotAssignment == SpotAssignment.None && livestream is LivestreamInfo.Available) {
        ActionButton.OpenLivestream(livestreamUrl, context)
    } else {
        ActionButton.NoAction
    }
    // Shared fields are formatted as in toViewState: detail is the plain time span and
    // detailDescription adds the zone id.
    return VisitRowState(
        date = formatDate(),
        time = timeLabel(context),
        tz = formatTimeZone(),
        tzFull = zoneDisplayName(),
        detail = formatDetail(false),
        detailDescription = formatDetail(true),
        spot = spot,
        locationName = locationName,
        instructorName = instructorLabel(context),
        isVirtualVisit = session?.isVirtual ?: false,
        dateItem = site.label,
        addressModel = toAddressModel(),
        action = action,
        secondaryAction = secondaryAction,
        isStaffSubstitute = staffState is StaffState.Substituted,
        waitlistPosition = if (waitlistId != 0L) "#$waitlistPosition" else ""
    )
}
