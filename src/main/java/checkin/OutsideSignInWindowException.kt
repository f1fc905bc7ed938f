package checkin

/** The platform refused a check-in because the class is not within its check-in window. */
class OutsideSignInWindowException(message: String?) : Exception(message)
