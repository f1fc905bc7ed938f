package cancelparams

/** Which waitlist entry to leave, at [locationId]. */
data class CancelWaitlistParams(val waitlistId: Long, val locationId: String)
