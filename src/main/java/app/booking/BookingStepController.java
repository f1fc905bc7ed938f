package app.booking;

import com.weldaza.fma.feature.navigation.domain.interactor.NavigationInteractor;

import booking.BookingData;
import callbacks.ErrorCallback;
import kotlin.Unit;
import requiredinfo.RequiredInfoStatus;

/**
 * The steps before a booking: it checks what the studio requires of the client's profile, and then lets the
 * booking go on, or not. [callback] hears when the check has ended.
 */
public class BookingStepController {
    private final ErrorCallback callback;
    private final NavigationInteractor navigationInteractor;
    private RequiredInfoStatus requiredInfo;

    public BookingStepController(ErrorCallback callback, NavigationInteractor navigationInteractor) {
        this.callback = callback;
        this.navigationInteractor = navigationInteractor;
    }

    /** Checks the client's profile; the callback hears when it is done. */
    public void start() {
        // Cleared first, so both checks answer false until this load's answer arrives.
        requiredInfo = null;
        navigationInteractor.loadRequiredInfo((info, error) -> {
            // Kept even on error, so the checks reflect whatever came back, including null.
            requiredInfo = info;
            // On error the callback's releaseLatch gets the error. Otherwise the callback is only
            // unblocked.
            if (error != null) {
                callback.releaseLatch(error);
            } else {
                callback.unblock();
            }
            return Unit.INSTANCE;
        });
    }

    public void attach() {
    }

    /** The booking goes on from here: the profile has every field the studio requires. */
    public boolean isBookingFlow() {
        return requiredInfo != null && requiredInfo.getHasRequiredFields();
    }

    /** Nothing else stops the booking: the client has agreed to the studio's billing terms. */
    public boolean canContinue() {
        // Agreements count only once the required fields are met.
        return isBookingFlow() && requiredInfo.getHasRequiredAgreements();
    }

    /** What the booking lacks of the client's profile. */
    public BookingData getBookingData() {
        // With no answer yet, this is an empty BookingData. Otherwise it holds the required and
        // missing fields, with the last two arguments null.
        return requiredInfo == null ? new BookingData()
                : new BookingData(requiredInfo.getRequiredFields(), requiredInfo.getMissingFields(), null, null);
    }
}
