package com.weldaza.fma.feature.location.domain.interactor

import com.android.volley.Request
import com.weldaza.fma.model.GetLocationsResponse
import requests.callPlatform

/** The id of the first location of the studio's site that the platform lists (it lists the active ones). */
class FindFirstActiveLocationIdUseCase {
    /**
     * A null or empty location list throws IllegalStateException instead of returning an id.
     */
    suspend operator fun invoke(): Long =
        callPlatform<GetLocationsResponse>(Request.Method.GET, "locations").locations?.firstOrNull()?.id
            ?: throw IllegalStateException("The studio's site has no active location")
}
