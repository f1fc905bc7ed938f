package registration

/** What the platform answered when it refused a request. */
sealed class ErrorResponse {
    /** The fields it found wrong. */
    data class ValidationErrors(val errors: List<ValidationError>) : ErrorResponse()
    /**
     * A refusal with a code and a text instead of field errors.
     */
    data class Message(val errorCode: String, val message: String) : ErrorResponse()
}
