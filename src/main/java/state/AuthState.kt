package state

/** How far a sign-in has come. */
enum class AuthState {
    /**
     * The only failure kept here is a validation failure.
     */
    VALIDATION_FAILURE, VALIDATION_SUCCESS, AUTHORIZATION_SUCCESS
}
