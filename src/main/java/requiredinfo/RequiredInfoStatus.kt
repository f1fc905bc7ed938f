package requiredinfo

/**
 * Whether the client's profile has what the studio requires before booking ([requiredFields], of which
 * [missingFields] are empty) and whether they have agreed to the studio's billing terms with billing information
 * on file ([hasRequiredAgreements]).
 */
data class RequiredInfoStatus(
    val requiredFields: List<String>,
    val missingFields: List<String>,
    val hasRequiredAgreements: Boolean,
) {
    /**
     * True whenever missingFields is empty, whatever requiredFields holds.
     */
    val hasRequiredFields: Boolean get() = missingFields.isEmpty()
}
