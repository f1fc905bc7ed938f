package params

/** Which class to book. */
data class AddClientToClassParams(val classId: Long)

/** Which class's waitlist to join. */
data class AddClientToWaitlistParams(val classId: Long)

/** Which class's details to load: the class [classId] at [locationId]. */
data class ClassDetailsParams(val classId: Long, val locationId: Long)

/**
 * Same fields as ClassDetailsParams, but its own type, so one cannot be passed for the other.
 */
data class ClassDetailsStateParams(val classId: Long, val locationId: Long)
