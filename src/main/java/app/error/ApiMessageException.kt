package app.error

/** An error whose message is the one to show the client, with the error that caused it when there is one. */
class ApiMessageException @JvmOverloads constructor(message: String?, cause: Throwable? = null) : Exception(message, cause)
