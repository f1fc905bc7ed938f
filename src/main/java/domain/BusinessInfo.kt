package domain

import java.io.Serializable

/**
 * How the studio presents itself: its site and location on the platform and its contact details.
 */
data class BusinessInfo(
    val siteId: String = "",
    val locationId: String = "",
    val name: String = "",
) : Serializable
