package app.account

import java.io.Serializable

/**
 * The studio's configuration of the app for its clients.
 */
data class ClientAccount(
    val isDisabled: Boolean = false,
    val isGeofenceDisabled: Boolean = false,
    /** The main screen opens on the Home tab. */
    val isHomeEnabled: Boolean = false,
    /** The contact screen shows no map. */
    val isMapDisabled: Boolean? = null,
    val showStaff: Boolean? = true,
    /** Where the clients' feedback on the app goes. */
    val email: String? = null,
) : Serializable
