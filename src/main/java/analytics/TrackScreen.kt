package analytics

import com.weldaza.fma.util.AnalyticsTracker

/** Reports a screen of [section] as viewed. */
fun trackScreen(section: String, screen: String) = AnalyticsTracker.track(section, screen, emptyMap())
