/*
 * Derives what the user can do with a class from its status: which booking path to open, whether a
 * live stream link can be opened, and which string resources the reason text and the book and
 * cancel buttons show. Each decision is a when over ClassStatusEntity subtypes tested with "is".
 * Any status that is not listed falls through to ClassAction.None or R.string.empty_message. The
 * enrollment flag switches button wording through the two Boolean helpers, and toClassCardInfo
 * formats the card's date and time labels.
 */
package app.classes.ui

import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.net.toUri
import dateformat.DateFormats
import dateformat.DateLabels
import com.weldaza.spineandextremetiescenter.R
import domain.ClassDateEntity
import domain.ClassEntity
import domain.ClassStatusEntity
import domain.LiveStreamEntity
import settings.BookingSettings
import model.ClassAction
import model.ClassCardInfo
import model.LinkAction

/**
 * The receiver is nullable, and a null class fails every this?.status check, so it resolves to
 * ClassAction.None. Only Bookable distinguishes booking back ends: Fitmetrix settings produce a
 * prebuilt link, and any other settings fall back to web booking with the entity.
 */
fun ClassEntity?.resolveClassAction(
    fitmetrixSettings: BookingSettings,
    clientId: String
): ClassAction {
    return when {
        this?.status is ClassStatusEntity.Bookable -> when (fitmetrixSettings) {
            is BookingSettings.Fitmetrix -> ClassAction.Book.Fitmetrix(
                linkAction = buildFitmetrixUri(fitmetrixSettings, clientId)
            )
            else -> ClassAction.Book.Web(classEntity = this)
        }
        this?.status is ClassStatusEntity.BookableMultiple -> ClassAction.Book.Join(
            classEntity = this
        )
        this?.status is ClassStatusEntity.Waitlistable -> ClassAction.Book.Waitlist(
            classEntity = this
        )
        // WaitlistOpen and Waitlistable both lead to the same Waitlist action.
        this?.status is ClassStatusEntity.WaitlistOpen -> ClassAction.Book.Waitlist(
            classEntity = this
        )
        else -> ClassAction.None
    }
}

/**
 * Fills the template's placeholders by position with the class type id, the class id and the
 * client id, in that order. For example, a template of "%s/%s/%s" with type 7, class 42 and client
 * "c1" yields "7/42/c1".
 */
fun ClassEntity.buildFitmetrixUri(
    fitmetrixSettings: BookingSettings.Fitmetrix,
    clientId: String
): LinkAction {
    val integrationUrl = String.format(
        fitmetrixSettings.integrationUrlTemplate,
        classTypeId,
        id,
        clientId
    )
    return LinkAction(
        uri = Uri.parse(integrationUrl)
    )
}

fun ClassEntity?.resolveLiveStreamAction(): ClassAction {
    return when {
        // The class must be Booked and its stream Available; the smart cast on liveStream is what
        // makes url readable on the next line.
        this?.status is ClassStatusEntity.Booked && this.liveStream is LiveStreamEntity.Available -> {
            val url = this.liveStream.url

            // Order matters here: the unavailable flag or a blank URL wins over
            // hasLiveStreamEnded, so a flagged class reports NotAvailable even after its stream
            // has ended.
            if (this.isLiveStreamUnavailable || url.isBlank()) {
                ClassAction.LiveStream.NotAvailable
            } else if (this.hasLiveStreamEnded) {
                ClassAction.LiveStream.Ended
            } else {
                ClassAction.LiveStream.Open(url.toUri())
            }
        }
        else -> ClassAction.None
    }
}

/**
 * Returns R.string.empty_message when showReason is false or when the status has no listed reason,
 * so callers always receive a usable resource id.
 */
@StringRes
fun ClassEntity.getUnavailableReasonRes(showReason: Boolean): Int {
    var textRes = R.string.empty_message

    if (showReason) {
        when (status) {
            is ClassStatusEntity.Canceled -> {
                textRes = R.string.class_has_been_canceled
            }

            is ClassStatusEntity.Full -> {
                textRes = R.string.class_signup_button_full
            }

            is ClassStatusEntity.BookingConflict -> {
                textRes = R.string.class_booking_conflict_at_this_time
            }

            is ClassStatusEntity.OverlappingWaitlistRestricted -> {
                textRes = R.string.class_overlapping_waitlist_restricted
            }

            is ClassStatusEntity.OutsideBookingWindow -> {
                textRes = R.string.class_outside_booking_window
            }

            is ClassStatusEntity.PrereqsNotMet -> {
                textRes = R.string.class_prereqs_not_met
            }

            is ClassStatusEntity.OnlineBookingUnavailable -> {
                textRes = R.string.class_error_online_booking_unavailable
            }

            else -> {}
        }
    }

    return textRes
}

/**
 * With showAction false, the status is ignored and the enrollment flag alone picks between
 * action_book_your_spot and action_book.
 */
@StringRes
fun ClassEntity.getBookButtonRes(showAction: Boolean, isEnrolled: Boolean): Int {
    var textRes = R.string.empty_message

    if (showAction) {
        when (status) {
            is ClassStatusEntity.Bookable,
            is ClassStatusEntity.BookableMultiple -> {
                textRes = isEnrolled.getBookTextRes()
            }
            is ClassStatusEntity.WaitlistOpen,
            is ClassStatusEntity.Waitlistable -> {
                textRes = R.string.class_waitlist_button
            }
            is ClassStatusEntity.Booked -> {
                when {
                    // A Booked class shows the join label only while an available stream has not
                    // ended; otherwise the label stays empty.
                    liveStream is LiveStreamEntity.Available && !hasLiveStreamEnded -> {
                        textRes = R.string.action_join_live_stream
                    }
                }
            }
            else -> {}
        }
    } else {
        textRes = isEnrolled.getBookTextRes()
    }

    return textRes
}

/**
 * Booked gives the cancel text and WaitlistCanceled the cancel-waitlist text. For bookable
 * statuses, or when showAction is false, an enrolled user gets an empty label and everyone else
 * gets action_book_multiple.
 */
@StringRes
fun ClassEntity.getCancelButtonRes(showAction: Boolean, isEnrolled: Boolean): Int {
    var textRes = R.string.empty_message

    if (showAction) {
        when (status) {
            is ClassStatusEntity.Booked -> {
                textRes = R.string.class_cancel_button
            }
            is ClassStatusEntity.Bookable,
            is ClassStatusEntity.BookableMultiple -> {
                textRes = isEnrolled.getBookMultipleTextRes()
            }
            is ClassStatusEntity.WaitlistCanceled -> {
                textRes = R.string.class_cancel_waitlist_button
            }
            else -> { }
        }
    } else {
        textRes = isEnrolled.getBookMultipleTextRes()
    }

    return textRes
}

fun Boolean.getBookTextRes(): Int = if (this) {
    R.string.action_book_your_spot
} else {
    R.string.action_book
}

/**
 * This is the inverse of getBookTextRes: true yields the empty message.
 */
fun Boolean.getBookMultipleTextRes(): Int = if (this) {
    R.string.empty_message
} else {
    R.string.action_book_multiple
}

fun ClassEntity.toClassCardInfo(): ClassCardInfo {
    val dateText = when (dateTime) {
        is ClassDateEntity.TBD -> {
            dateTime.startDate.format(DateFormats.dayShortMonthDateFormatter)
        }
        is ClassDateEntity.StartDateTime -> {
            dateTime.startDateTime.format(DateFormats.dayShortMonthDateFormatter)
        }
    }
    // TBD dates get an empty time label. Known times join the formatted time and the DateLabels
    // label with a single space.
    val timeText = when (dateTime) {
        is ClassDateEntity.TBD -> ""
        is ClassDateEntity.StartDateTime -> "${dateTime.startDateTime.format(DateFormats.timeFormatter)} ${DateLabels.label(dateTime.startDateTime)}"
    }

    // isLive depends on Booked status alone and does not check liveStream.
    return ClassCardInfo(
        title = title,
        subtitle = location.name,
        dateLabel = dateText,
        timeLabel = timeText,
        isLive = status is ClassStatusEntity.Booked,
    )
}
