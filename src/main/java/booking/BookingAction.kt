/*
 * Converts the class details view model's ClassDetailAction and ClassDetailMessage into the
 * screen's own types. The sealed BookingAction groups the booking, live stream and Pick-a-Spot
 * outcomes that the screen switches on. toDialogAction turns messages into DialogAction failures.
 * toProfileCheck turns a RequiredInfoStatus into a ProfileCheck whose BookingData holds the
 * required and missing fields.
 */
package booking

import action.ClassDetailAction
import action.ClassDetailMessage
import android.net.Uri
import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import model.ClassEntity
import profilecheck.ProfileCheck
import requiredinfo.RequiredInfoStatus

/** What the class details screen does for the client: the view model's [ClassDetailAction] as the screen acts on it. */
sealed class BookingAction {
    /**
     * Booking, cancelling and waitlisting outcomes, each produced by exactly one
     * ClassDetailAction.Booking case.
     */
    sealed class ClassAction : BookingAction() {
        object SignInRequired : ClassAction()
        /** Book the class over several weeks. */
        data class ShowBookingFlow(val classEntity: ClassEntity) : ClassAction()
        /**
         * Mapped from ShowBookingOptions.
         */
        data class PurchaseRequired(val classEntity: ClassEntity) : ClassAction()
        /**
         * Despite the type's name, this LiveStreamUri carries the booking-requirements link from
         * ShowBookingRequirements.
         */
        data class OpenUrl(val link: LiveStreamUri) : ClassAction()
        object ConfirmCancel : ClassAction()
        object ConfirmLateCancel : ClassAction()
        object ConfirmLeaveWaitlist : ClassAction()
        /**
         * spotNumber is the spot id's value, or null when the confirmation carries no spot id.
         */
        data class Booked(val classEntity: ClassEntity, val showConfirmation: Boolean, val spotNumber: String?) : ClassAction()
        data class Waitlisted(val classEntity: ClassEntity) : ClassAction()
        object Cancelled : ClassAction()
        object LeftWaitlist : ClassAction()
    }

    /**
     * Open carries the stream's Uri, while TooEarly and Ended come from NotAvailableYet and
     * NoLongerAvailable.
     */
    sealed class LiveStreamAction : BookingAction() {
        object TooEarly : LiveStreamAction()
        data class Open(val uri: Uri) : LiveStreamAction()
        object Ended : LiveStreamAction()
    }

    sealed class PickASpotAction : BookingAction() {
        /**
         * toChooseSpot fills toolbarTitle with the class's name.
         */
        data class ChooseSpotAction(val configuration: ClassConfiguration, val clientId: String, val toolbarTitle: String) :
            PickASpotAction()
        /**
         * retryAction is the original OpenPickASpot converted again, so the chooser can be
         * reopened with the same configuration.
         */
        data class SpotNotAvailable(val retryAction: ChooseSpotAction, val classEntity: ClassEntity, val showConfirmation: Boolean) :
            PickASpotAction()
        data class SpotChanged(val spotNumber: String) : PickASpotAction()
        /** The spot is held ([details]) but the class filled up meanwhile. */
        data class ClassFull(val details: ReservationId?) : PickASpotAction()
        /**
         * Mapped from SpotReservedClassWaitlistOnly; details is null when the view model's
         * reservationId is null.
         */
        data class WaitlistOnly(val details: ReservationId?) : PickASpotAction()
    }
}

/** A link the screen opens in the browser. */
data class LiveStreamUri(val uri: Uri)

/** A failure the class details screen tells the client about. */
abstract class DialogAction {
    /**
     * DialogAction is abstract rather than sealed, so a when over it is not checked for
     * exhaustiveness.
     */
    object AddClientFailed : DialogAction()
    object AddClientRejected : DialogAction()
    object CancelFailed : DialogAction()
    data class CannotCancel(val phoneNumber: String) : DialogAction()
}

/**
 * Shared by the OpenPickASpot branch and by SpotNotAvailable's retry action, so both build the
 * chooser alike; className becomes the toolbar title.
 */
fun ClassDetailAction.PickASpotNavigation.OpenPickASpot.toChooseSpot() =
    BookingAction.PickASpotAction.ChooseSpotAction(configuration, clientId, className)

/** The screen's part of what the view model decided; null where the view model acts alone. */
fun ClassDetailAction.toBookingAction(): BookingAction? = when (this) {
    ClassDetailAction.Booking.LoginRequired -> BookingAction.ClassAction.SignInRequired
    is ClassDetailAction.Booking.ShowBookingOptions -> BookingAction.ClassAction.PurchaseRequired(classEntity)
    is ClassDetailAction.Booking.ShowBookingRequirements -> BookingAction.ClassAction.OpenUrl(LiveStreamUri(uri))
    is ClassDetailAction.Booking.BookMultiple -> BookingAction.ClassAction.ShowBookingFlow(classEntity)
    is ClassDetailAction.Booking.BookingConfirmed -> BookingAction.ClassAction.Booked(classEntity, showConfirmation, spotId?.value)
    is ClassDetailAction.Booking.WaitlistConfirmed -> BookingAction.ClassAction.Waitlisted(classEntity)
    // Early cancel maps to the plain ConfirmCancel, while late cancel and leaving the waitlist
    // keep separate actions.
    ClassDetailAction.Booking.ConfirmEarlyCancel -> BookingAction.ClassAction.ConfirmCancel
    ClassDetailAction.Booking.ConfirmLateCancel -> BookingAction.ClassAction.ConfirmLateCancel
    ClassDetailAction.Booking.ConfirmLeaveWaitlist -> BookingAction.ClassAction.ConfirmLeaveWaitlist
    ClassDetailAction.Booking.ClassCancelled -> BookingAction.ClassAction.Cancelled
    ClassDetailAction.Booking.WaitlistLeft -> BookingAction.ClassAction.LeftWaitlist
    is ClassDetailAction.Booking.BookClass, is ClassDetailAction.Booking.JoinWaitlist -> null
    is ClassDetailAction.LiveStream.OpenLiveStream -> BookingAction.LiveStreamAction.Open(uri)
    ClassDetailAction.LiveStream.NotAvailableYet -> BookingAction.LiveStreamAction.TooEarly
    ClassDetailAction.LiveStream.NoLongerAvailable -> BookingAction.LiveStreamAction.Ended
    is ClassDetailAction.PickASpotNavigation.OpenPickASpot -> toChooseSpot()
    is ClassDetailAction.PickASpotNavigation.SpotChanged -> BookingAction.PickASpotAction.SpotChanged(spotNumber)
    is ClassDetailAction.PickASpotNavigation.SpotNotAvailable ->
        BookingAction.PickASpotAction.SpotNotAvailable(retryAction.toChooseSpot(), classEntity, showConfirmation)
    is ClassDetailAction.PickASpotNavigation.SpotReservedClassWaitlistOnly -> BookingAction.PickASpotAction.WaitlistOnly(reservationId)
    is ClassDetailAction.PickASpotNavigation.SpotReservedClassUnavailable -> BookingAction.PickASpotAction.ClassFull(reservationId)
}

fun ClassDetailMessage.toDialogAction(): DialogAction = when (this) {
    // RequestFailed is reported as CancelFailed, and CancellationUnavailable's phone is carried
    // into CannotCancel.
    ClassDetailMessage.BookingFailed -> DialogAction.AddClientFailed
    ClassDetailMessage.RequestFailed -> DialogAction.CancelFailed
    is ClassDetailMessage.CancellationUnavailable -> DialogAction.CannotCancel(phone)
}

/** The profile check that stopped a booking: what the studio requires and the client's profile lacks. */
fun RequiredInfoStatus.toProfileCheck() = ProfileCheck(
    isProfileComplete = hasRequiredFields,
    hasBillingInfo = hasRequiredAgreements,
    bookingData = BookingData(requiredFields, missingFields),
)
