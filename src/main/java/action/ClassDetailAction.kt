package action

import android.net.Uri
import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.domain.SpotId
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import model.ClassEntity

/** What the class details screen is to do next, as the view model decides. */
sealed class ClassDetailAction {
    /**
     * What follows a tap on book, waitlist or cancel, or the result of one.
     */
    sealed class Booking : ClassDetailAction() {
        object LoginRequired : Booking()
        data class BookClass(val classEntity: ClassEntity) : Booking()
        data class JoinWaitlist(val classEntity: ClassEntity) : Booking()
        /** The client holds no pass for the class: the ways to buy one. */
        data class ShowBookingOptions(val classEntity: ClassEntity) : Booking()
        /** The class is booked elsewhere (Fitmetrix): its page. */
        data class ShowBookingRequirements(val uri: Uri) : Booking()
        data class BookMultiple(val classEntity: ClassEntity) : Booking()
        /**
         * [spotId] is the spot reserved with the booking, when there is one.
         */
        data class BookingConfirmed(val classEntity: ClassEntity, val showConfirmation: Boolean, val spotId: SpotId?) : Booking()
        data class WaitlistConfirmed(val classEntity: ClassEntity) : Booking()
        object ConfirmEarlyCancel : Booking()
        object ConfirmLateCancel : Booking()
        object ConfirmLeaveWaitlist : Booking()
        object ClassCancelled : Booking()
        object WaitlistLeft : Booking()
    }

    /**
     * Where the class's live stream stands: it opens, or it is not yet or no longer available.
     */
    sealed class LiveStream : ClassDetailAction() {
        data class OpenLiveStream(val uri: Uri) : LiveStream()
        object NotAvailableYet : LiveStream()
        object NoLongerAvailable : LiveStream()
    }

    /**
     * Going to the pick-a-spot screen and what comes back from it.
     */
    sealed class PickASpotNavigation : ClassDetailAction() {
        /** Pick a spot in the class as the client [clientId], under the title [className]. */
        data class OpenPickASpot(val configuration: ClassConfiguration, val clientId: String, val className: String) :
            PickASpotNavigation()
        data class SpotChanged(val spotNumber: String) : PickASpotNavigation()
        /**
         * [retryAction] is the same navigation, offered again so that another spot can be picked.
         */
        data class SpotNotAvailable(val retryAction: OpenPickASpot, val classEntity: ClassEntity, val showConfirmation: Boolean) :
            PickASpotNavigation()
        /**
         * A spot is held ([reservationId], when known), but the class only takes a waitlist now.
         */
        data class SpotReservedClassWaitlistOnly(val reservationId: ReservationId?) : PickASpotNavigation()
        /**
         * A spot is held ([reservationId], when known), but the class can no longer be booked.
         */
        data class SpotReservedClassUnavailable(val reservationId: ReservationId?) : PickASpotNavigation()
    }
}
