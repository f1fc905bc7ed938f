package errors

/** The platform refused the client: not signed in, or not entitled to what was asked (such as videos without a pass that covers them). */
class AuthException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
