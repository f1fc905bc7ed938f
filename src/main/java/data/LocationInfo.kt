package data

import app.account.ClientAccount
import app.settings2.GymInfo
import domain.BusinessInfo
import java.io.Serializable

/**
 * What the app holds about the chosen studio location.
 */
data class LocationInfo(
    val locationId: Int = 0,
    val gymInfo: GymInfo? = null,
    val businessInfo: BusinessInfo? = null,
    val clientAccount: ClientAccount? = null,
    val locationSettings: LocationSettings? = null,
    val studio: Studio? = null,
    /** The location itself: its name and address. */
    val location: com.weldaza.fma.model.Location? = null,
) : Serializable
