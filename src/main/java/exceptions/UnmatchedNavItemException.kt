package exceptions

/** A list row of a kind the list does not know. */
class UnmatchedNavItemException : IllegalStateException("Unknown row")
