package tracking

import com.weldaza.fma.util.AnalyticsTracker

/** The names of the events that the app reports. */
object AnalyticsEventNames {
    /**
     * These strings are the event names the tracker receives, so changing one changes the reported
     * event.
     */
    fun cancelAppointment() = "Cancel Appointment"
    fun cancelClass() = "Cancel Class"
    fun checkIn() = "Check In"
    fun leaveWaitlist() = "Leave Waitlist"
}

/** How the client set an action off. */
object AnalyticsActions {
    fun click() = "Click"
    fun submit() = "Submit"
}

/** Reports an event with where it happened, what set it off, its kind and how far it got. */
object AnalyticsLogger {
    /**
     * Every event carries all four properties under these fixed keys, even when a value is empty.
     */
    fun logEvent(name: String, screen: String, action: String, kind: String, status: String) {
        AnalyticsTracker.getInstance().trackEventWithProperties(
            name,
            mapOf("screen" to screen, "action" to action, "kind" to kind, "status" to status),
        )
    }
}
