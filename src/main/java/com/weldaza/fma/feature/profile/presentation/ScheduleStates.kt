package com.weldaza.fma.feature.profile.presentation

import actionbutton.ActionButton
import android.net.Uri
import com.weldaza.fma.feature.profile.domain.ScheduleSection
import domain.ProfileScheduleItem
import profile.ProfileReview
import java.io.Serializable

/** A row of the client's schedule: a visit, or the note that there is none to come. */
sealed class VisitEntityPresentationState(val section: ScheduleSection) {
    /**
     * Keeps its section even with no visit, so the empty row is placed with that section's rows.
     */
    class EmptyVisitState(section: ScheduleSection) : VisitEntityPresentationState(section)

    /** A visit, and whether its main (cancel) or second (live stream) action is under way. */
    class VisitItemState(var item: ProfileScheduleItem, section: ScheduleSection) : VisitEntityPresentationState(section) {
        /**
         * Both start false. Each tracks one action on its own, so both can be under way at once.
         */
        var isPrimaryInProgress = false
        var isSecondaryInProgress = false
    }
}

/** The client's review of a visit: given (its stars), to give, or none to give. */
sealed class ReviewState : Serializable {
    /**
     * ReviewState is Serializable, so the review held here must serialize as well.
     */
    data class RatingState(private val review: ProfileReview) : ReviewState() {
        /**
         * The stars as a Float; for example, a rating of 4 gives Rating(4.0f).
         */
        val rating: Rating get() = Rating(review.rating.toFloat())

        /**
         * The review as given, for the rate and review dialog to edit.
         */
        fun value(): ProfileReview = review
    }

    object CanRate : ReviewState()
    object Hidden : ReviewState()

    data class Rating(val stars: Float)
}

/** Where a visit's live stream stands when the client asks for it: its link, not open yet, or over. */
sealed class LivestreamState {
    data class Link(val uri: Uri) : LivestreamState()
    object TooEarly : LivestreamState()
    object Ended : LivestreamState()
}

/** What an empty list offers: a link onwards (with its label), or nothing. */
sealed class ActionItems {
    data class ExploreLink(val label: String) : ActionItems()
    object NoAction : ActionItems()
}

/** What an empty list shows: a heading, a line under it and what it offers. */
class EmptyPassItem(title: String, summary: String, val action: ActionItems) {
    /**
     * The constructor's title becomes heading and summary becomes subheading.
     */
    val heading = title
    val subheading = summary
}

/** A visit's row as the schedule shows it, past or to come. */
open class PreviousVisitState(
    date: String,
    time: String,
    tz: String,
    tzFull: String,
    detail: String,
    detailDescription: String,
    val locationName: String?,
    instructorName: String,
    dateItem: String,
    addressModel: SpotReservationView?,
    viewReviewSheetItem: ReviewState,
    actionButton: ActionButton,
) {
    /**
     * Parameters are renamed on the way in: detail is the duration, instructorName the staff name,
     * dateItem the class name and addressModel the spot.
     */
    val startDate = date
    val startTime = time
    val timeZone = tz
    val timeZoneName = tzFull
    val duration = detail
    val durationDescription = detailDescription
    val staffName = instructorName
    val className = dateItem
    val spot = addressModel
    val reviewState = viewReviewSheetItem
    val action = actionButton
}

/** A visit to come: its cancel action, its live stream, the client's place on the waitlist. */
class VisitRowState(
    date: String,
    time: String,
    tz: String,
    tzFull: String,
    detail: String,
    detailDescription: String,
    spot: String,
    locationName: String?,
    instructorName: String,
    isVirtualVisit: Boolean,
    dateItem: String,
    addressModel: SpotReservationView?,
    action: ActionButton,
    val secondaryAction: ActionButton,
    val isStaffSubstitute: Boolean,
    val waitlistPosition: String,
) : PreviousVisitState(
    date, time, tz, tzFull, detail, detailDescription, locationName, instructorName, dateItem, addressModel,
    ReviewState.Hidden, action,
) {
    /**
     * The same button the base class holds as action. A visit to come always passes
     * ReviewState.Hidden, so it offers no review.
     */
    val primaryAction = action
}
