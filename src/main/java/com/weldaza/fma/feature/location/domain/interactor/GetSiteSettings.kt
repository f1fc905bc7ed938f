package com.weldaza.fma.feature.location.domain.interactor

import com.android.volley.Request
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import requests.callPlatform

/** The studio site's booking rules: how early a class opens to check-in, and when cancelling becomes late. */
data class SiteSettings(
    val checkInWindowMinutes: Int = 0,
    val lateCancelWindowMinutes: Int = 0,
)

class GetSiteSettings {
    /**
     * This is a cold flow: every collection sends a new GET, and nothing is kept between
     * collections.
     */
    operator fun invoke(): Flow<SiteSettings> = flow {
        emit(callPlatform<SiteSettings>(Request.Method.GET, "sites/settings"))
    }
}
