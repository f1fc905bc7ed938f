package com.weldaza.fma.feature.staff.domain.interactor

import com.android.volley.Request
import com.weldaza.fma.model.Staff
import requests.callPlatform

/** A staff member of a site, with the bio the studio wrote, from the platform. */
class GetStaffUseCase {
    /**
     * Suspends until the platform answers; both ids go into the request as given.
     */
    suspend operator fun invoke(staffId: Long, siteId: String): Staff =
        callPlatform(Request.Method.GET, "staff/$staffId?siteId=$siteId")
}
