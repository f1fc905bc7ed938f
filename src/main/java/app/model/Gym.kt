package app.model

import java.io.Serializable

/**
 * A studio location that the client can choose in the app.
 */
data class Gym(
    val id: String = "",
    val name: String = "",
    val locationId: Int = 0,
    val siteId: String = "",
) : Serializable {
    /**
     * Another name for id; both always read the same value.
     */
    val gymId: String get() = id
}
