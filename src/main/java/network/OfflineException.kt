package network

/** The device is offline: there is nothing to ask the platform until it connects again. */
class OfflineException(message: String? = null) : Exception(message)
