package registration

/** A new client's account at the platform's identity. */
data class CreateAccountRequest(
    val email: String,
    val password: String,
    val firstName: String?,
    val lastName: String?,
    val countryCode: String?,
)
