package errors

/** The platform could not be reached: no connection, or no answer in time. */
class NetworkError(cause: Throwable? = null) : Exception(cause)
