package errors

/** The platform answered, but the studio's pricing could not be had from it. */
class PricingError(cause: Throwable? = null) : Exception(cause)
