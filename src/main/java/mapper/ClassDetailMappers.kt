package mapper

import action.ClassDetailAction
import action.ClassSummary
import androidx.annotation.StringRes
import androidx.core.net.toUri
import com.weldaza.fma.util.DateFormats
import com.weldaza.spineandextremetiescenter.R
import model.BookingStatus
import model.ClassEntity
import model.ClassTime
import settings.BookingProvider
import java.time.ZonedDateTime

// What the class details screen offers for a class, from where the client stands in it.

/** What booking the class takes: booking, its waitlist, buying a pass first, or the booking provider's page. */
fun resolveBookingAction(data: ClassEntity, bookingProvider: BookingProvider, clientId: String): ClassDetailAction? =
    when (data.status) {
        // Both bookable states go to the Fitmetrix page when that is the provider; waitlists never
        // do.
        BookingStatus.Bookable, BookingStatus.BookableWithPurchase ->
            if (bookingProvider is BookingProvider.Fitmetrix) {
                // The template takes three arguments in this order: class type id, class id,
                // client id.
                ClassDetailAction.Booking.ShowBookingRequirements(
                    String.format(bookingProvider.integrationUrlTemplate, data.classTypeId, data.id, clientId).toUri(),
                )
            } else if (data.status == BookingStatus.Bookable) {
                // A plain bookable class books at once; one that needs a purchase shows the
                // options to buy.
                ClassDetailAction.Booking.BookClass(data)
            } else {
                ClassDetailAction.Booking.ShowBookingOptions(data)
            }
        BookingStatus.WaitlistAvailable -> ClassDetailAction.Booking.JoinWaitlist(data)
        // A waitlist that needs a purchase also shows the options first.
        BookingStatus.WaitlistWithPurchase -> ClassDetailAction.Booking.ShowBookingOptions(data)
        else -> null
    }

/** The message in place of the actions, for a class that can't be booked. */
@StringRes
fun resolveMessageText(data: ClassEntity, isLoggedIn: Boolean): Int = when (data.status) {
    // Every status but these two gives the empty message.
    BookingStatus.Full -> R.string.class_signup_button_full
    BookingStatus.Unavailable -> R.string.class_unavailable
    else -> R.string.empty_message
}

/** The main button: book (your spot, in a pick-a-spot class), join the waitlist, or join the live stream. */
@StringRes
fun resolvePrimaryActionText(data: ClassEntity, isLoggedIn: Boolean, pickASpot: Boolean): Int = when (data.status) {
    // The spot wording needs both pick-a-spot and a signed-in client.
    BookingStatus.Bookable, BookingStatus.BookableWithPurchase ->
        if (pickASpot && isLoggedIn) R.string.action_book_your_spot else R.string.action_book
    BookingStatus.WaitlistAvailable, BookingStatus.WaitlistWithPurchase -> R.string.class_waitlist_button
    is BookingStatus.Booked -> if (data.liveStreamUrl != null) R.string.action_join_live_stream else R.string.empty_message
    else -> R.string.empty_message
}

/** The second button: cancel, leave the waitlist, or book the class over several weeks. */
@StringRes
fun resolveSecondaryActionText(data: ClassEntity, isLoggedIn: Boolean, pickASpot: Boolean): Int = when (data.status) {
    is BookingStatus.Booked -> R.string.class_cancel_button
    is BookingStatus.Waitlisted -> R.string.class_cancel_waitlist_button
    // A pick-a-spot class gets the empty message in place of booking several weeks.
    BookingStatus.Bookable, BookingStatus.BookableWithPurchase ->
        if (pickASpot) R.string.empty_message else R.string.action_book_multiple
    else -> R.string.empty_message
}

/** The class's live stream opens a quarter of an hour before the class and closes at its end. */
fun resolveLiveStreamAction(data: ClassEntity, now: ZonedDateTime = ZonedDateTime.now()): ClassDetailAction {
    val url = data.liveStreamUrl
    val time = data.time as? ClassTime.Scheduled
    return when {
        // A class with no stream or no scheduled time counts as no longer available.
        url == null || time == null -> ClassDetailAction.LiveStream.NoLongerAvailable
        else -> resolveLiveStreamAction(url, time.startTime, time.endTime, now)
    }
}

/** The live stream rule itself, which Home's next visit and Profile's upcoming visits read too. */
fun resolveLiveStreamAction(
    url: String,
    start: ZonedDateTime,
    end: ZonedDateTime,
    now: ZonedDateTime = ZonedDateTime.now(),
): ClassDetailAction.LiveStream = when {
    // The end is checked first. For a 10:00–11:00 class, the result is NotAvailableYet before
    // 09:45, open from 09:45 through 11:00 itself (isAfter is false there), and NoLongerAvailable
    // after.
    now.isAfter(end) -> ClassDetailAction.LiveStream.NoLongerAvailable
    now.isBefore(start.minusMinutes(15)) -> ClassDetailAction.LiveStream.NotAvailableYet
    else -> ClassDetailAction.LiveStream.OpenLiveStream(url.toUri())
}

fun resolveClassSummary(data: ClassEntity): ClassSummary {
    // An unscheduled class gives empty date and time strings.
    val time = data.time as? ClassTime.Scheduled
    return ClassSummary(
        className = data.name,
        locationName = data.location.name,
        startFormattedDate = time?.startTime?.format(DateFormats.dayShortMonthDateFormatter).orEmpty(),
        startFormattedTime = time?.startTime?.format(DateFormats.timeFormatter).orEmpty(),
        booked = data.status is BookingStatus.Booked,
    )
}
