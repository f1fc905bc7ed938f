package com.weldaza.fma.feature.location.domain.interactor

import app.settings2.LocationSessionStore
import domain.BusinessInfo

/** The chosen studio as it presents itself ([business]) and its id on the platform ([studioId]). */
class GetGymInfo(private val locationSessionStore: LocationSessionStore) {
    data class StudioInfo(val business: BusinessInfo, val studioId: String)

    operator fun invoke(): StudioInfo {
        /**
         * Without a chosen location, a default BusinessInfo stands in, and its siteId becomes
         * studioId.
         */
        val business = locationSessionStore.locationInfo?.businessInfo ?: BusinessInfo()
        return StudioInfo(business, business.siteId)
    }
}
