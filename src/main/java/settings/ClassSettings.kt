package settings

/** The studio's rules and choices for booking its classes in the app. */
data class ClassSettings(
    val checkInWindowInMinutes: Int,
    val lateCancelWindowInMinutes: Int,
    val addToCalendarEnabled: Boolean,
    val showStaff: Boolean,
    val showSpaces: Boolean,
    val bookMultipleEnabled: Boolean,
    val classMobileSignUpEnabled: Boolean,
    val enrollmentMobileSignUpEnabled: Boolean,
    val bookingNotice: String,
    val requiredFields: List<String>,
    val bookingProvider: BookingProvider,
) {
    /**
     * The zero windows mean no check-in or late-cancel window; staff and spaces are shown, sign-up
     * is on, add-to-calendar and booking several are off, and the platform takes bookings.
     */
    companion object {
        /** What the app goes by when the platform's settings can't be had: booking in the app, no check-in window. */
        fun createDefault() = ClassSettings(0, 0, false, true, true, false, true, true, "", emptyList(), BookingProvider.Platform)
    }
}

/** Who takes the class bookings: the platform itself, or Fitmetrix through its web page. */
sealed class BookingProvider {
    object Platform : BookingProvider()
    data class Fitmetrix(val integrationUrlTemplate: String) : BookingProvider()
}
