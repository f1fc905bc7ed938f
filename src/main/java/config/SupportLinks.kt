package config

/** The pages the settings screen links to for help. */
object SupportLinks {
    /**
     * Compile-time constants: callers get these values at build time.
     */
    const val FAQ_URL = "https://support.booking.example/branded-app/faq"
    const val SUPPORT_URL = "https://support.booking.example/branded-app/contact"
}
