package tracking

import analytics.EventLogger

/** Reports a booking event: its name, where it happened, its category and action, and how it ended. */
object BookingEventLogger {
    @JvmStatic
    fun logBookingEvent(name: String, screen: String, category: String, action: String, status: String) =
        EventLogger.logEvent(name, screen, category, action, status)
}
