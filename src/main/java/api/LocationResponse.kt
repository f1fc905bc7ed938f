package api

import app.account.ClientAccount
import data.LocationSettings
import domain.BusinessInfo
import data.Studio
import com.weldaza.fma.model.LocationMBOSettings

/**
 * The platform's answer for one location: its studio, site and the app's configuration there.
 */
data class LocationResponse(
    val locationId: Int = 0,
    val gymId: String = "",
    val name: String = "",
    val siteId: String = "",
    val accountId: String = "",
    val settings: ClientAccount? = null,
    val locationSettings: LocationSettings? = null,
    /** The location's address, hours and ways to reach it. */
    val contact: BusinessInfo? = null,
    val studio: Studio? = null,
    /** The site's settings on the platform (its locale and currency). */
    val mboSettings: LocationMBOSettings? = null,
)
