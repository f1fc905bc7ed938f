package sync

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/** Tells the screens that show the client's bookings to load them again: a booking changed on the platform. */
class BookingRefresher {
    private val changes = MutableLiveData<Unit>()

    val bookingsChanged: LiveData<Unit> get() = changes

    /**
     * postValue can be called off the main thread, and several quick calls may reach observers as
     * one.
     */
    fun refresh() = changes.postValue(Unit)
}
