package errors

/** The platform refused the change: it is no longer allowed (such as cancelling a class that has started). */
class NotAllowedError(cause: Throwable? = null) : Exception(cause)
