package booking

/** What stops a booking: fields of the client's profile that the studio requires and that are missing, or a message. */
data class BookingData(
    val requiredFields: List<String> = emptyList(),
    val missingFields: List<String> = emptyList(),
    val title: String? = null,
    val message: String? = null,
) {
    /**
     * isProfileIncomplete and isMissingRequiredFields are other names for this; requiredFields,
     * title and message play no part in it.
     */
    val hasMissingRequiredFields: Boolean get() = missingFields.isNotEmpty()
    val isProfileIncomplete: Boolean get() = hasMissingRequiredFields
    val isMissingRequiredFields: Boolean get() = hasMissingRequiredFields
}
