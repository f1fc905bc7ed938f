/*
 * Turns the platform's answer about a location into the app's LocationInfo, filling any part the
 * answer leaves out with an empty default; no answer gives no info.
 */
package mapper

import api.LocationResponse
import app.settings2.GymInfo
import data.LocationInfo
import domain.BusinessInfo

object LocationInfoMapper {
    @JvmStatic
    fun map(response: LocationResponse?): LocationInfo? = response?.let {
        // A missing contact starts from an empty BusinessInfo, and its site id, location id (as
        // text) and name are then replaced by the response's own.
        LocationInfo(
            locationId = it.locationId,
            gymInfo = GymInfo(it.gymId, it.name, it.siteId, it.accountId),
            businessInfo = (it.contact ?: BusinessInfo()).copy(siteId = it.siteId, locationId = it.locationId.toString(), name = it.name),
            clientAccount = it.settings ?: app.account.ClientAccount(),
            locationSettings = it.locationSettings,
            studio = it.studio,
            location = it.location,
        )
    }
}
