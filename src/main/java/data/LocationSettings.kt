package data

import java.io.Serializable

/**
 * The location's own settings for the app: how many minutes before a visit the check-in reminder comes.
 */
data class LocationSettings(
    val geofenceMinutesBefore: Int? = null,
) : Serializable
