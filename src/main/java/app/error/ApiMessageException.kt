package app.error

/** An error whose message is the one to show the client. */
class ApiMessageException(message: String?, cause: Throwable? = null) : Exception(message, cause)
