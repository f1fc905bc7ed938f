package cancelparams

/** Which class booking to cancel: the visit [visitId] at [locationId]. */
data class CancelClassParams(val locationId: String, val visitId: Long)
