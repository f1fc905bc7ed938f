package analytics

import com.weldaza.fma.util.AnalyticsTracker
import metrics.AnalyticsAction

/** The parts of the app that booking events belong to. */
object AnalyticsCategory {
    /**
     * These strings go into the reports unchanged, so renaming one changes the reported value.
     */
    const val booking = "booking"
    const val cancellation = "cancellation"
    const val waitlist = "waitlist"
}

/** The screens that report booking events. */
object AnalyticsScreen {
    const val classDetails = "class-details"
}

/** Where an event comes from. */
object AnalyticsOrigin {
    const val mobileApp = "mobile-app"
}

/** Reports a booking event: its category, screen, origin, [AnalyticsAction] and how far it got. */
fun logAnalyticsEvent(category: String, screen: String, origin: String, action: String, status: String) {
    EventLogger.logEvent(category, screen, origin, action, status)
}

/** The analytics that screens report their views to. */
class AnalyticsService private constructor() {
    /**
     * Reports under the last section entered, or under Menu before any has been entered.
     */
    fun trackScreen(screen: String) = AnalyticsTracker.trackScreen(AnalyticsSection.current(), screen)

    companion object {
        // A single shared instance, created when the companion loads.
        private val instance = AnalyticsService()

        // Lets Java call AnalyticsService.getInstance() without going through Companion.
        @JvmStatic
        fun getInstance() = instance
    }
}

/** Reports [screen] as viewed. */
fun trackScreen(service: AnalyticsService, screen: String) = service.trackScreen(screen)
