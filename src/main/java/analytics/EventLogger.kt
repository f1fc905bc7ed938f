package analytics

import com.weldaza.fma.util.AnalyticsTracker

/**
 * Reports what the client did, where and how it ended, to the app's analytics.
 */
object EventLogger {
    @JvmStatic
    fun logEvent(name: String, screen: String, category: String, action: String, status: String) {
        // [name] is the event; the other four travel as properties under fixed keys.
        AnalyticsTracker.getInstance().trackEventWithProperties(
            name, mapOf("screen" to screen, "category" to category, "action" to action, "status" to status)
        )
    }
}
