package analytics

import com.weldaza.fma.util.AnalyticsTracker

/** The names of the screens that the app reports as viewed. */
object AnalyticsScreens {
    fun home() = "Home"
    fun more() = "More"
    /** The screen the client is on, as the last section reported names it. */
    fun currentScreen() = AnalyticsSection.current()
    fun locationPicker() = "Location Picker"
    fun moreLocationPicker() = "More Location Picker"
    fun nextVisit() = "Next Visit"
    fun checkIn() = "Check In"
    fun classDetail() = "Class Detail"
    fun videoCategories() = "Video Categories"
    fun videoDetail() = "Video Detail"
    fun profile() = "Profile"
}

/** The sections of the app that screens belong to; [current] is the last one reported. */
object AnalyticsSection {
    /**
     * One value for the whole process, not one per screen. It holds Menu until a section is
     * reported.
     */
    private var current = menu()

    fun menu() = "Menu"
    fun videos() = "Videos"
    fun video() = "Video"
    fun profile() = "Profile"
    fun current() = current

    /**
     * Internal, so other modules cannot set the section directly.
     */
    internal fun enter(section: String) {
        current = section
    }
}

/** What kind of action an event reports. */
object AnalyticsKind {
    fun checkIn() = "Check In"
    fun lateCancel() = "Late Cancel"
    fun standardCancel() = "Standard Cancel"
    fun waitlist() = "Waitlist"
}

/** How far an action had got when its event was reported. */
object AnalyticsStatus {
    fun start() = "Start"
    fun success() = "Success"
    fun failure() = "Failure"
}

/** Reports a screen as viewed in [section], which becomes the current section. */
fun trackScreenViewWithBreadcrumb(section: String, name: String) {
    // The section is set first, so currentScreen() and AnalyticsService already see it when this
    // screen is reported.
    AnalyticsSection.enter(section)
    AnalyticsTracker.trackScreen(section, name)
}
