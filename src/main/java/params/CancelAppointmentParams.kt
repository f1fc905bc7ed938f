package params

/** Which appointment to cancel, at [locationId]. */
data class CancelAppointmentParams(val appointmentId: Long, val locationId: String)
