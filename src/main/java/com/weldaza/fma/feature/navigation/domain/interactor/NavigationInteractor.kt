package com.weldaza.fma.feature.navigation.domain.interactor

import com.android.volley.Request
import requests.PlatformRequest
import requiredinfo.RequiredInfoStatus

/** Where the client must go before booking: what the studio requires of their profile, from the platform. */
class NavigationInteractor {
    /**
     * onResult gets exactly one of the status and the error; the other is null.
     */
    fun loadRequiredInfo(onResult: (RequiredInfoStatus?, Exception?) -> Unit) {
        PlatformRequest<RequiredInfoStatus>(
            Request.Method.GET, "clients/me/required-info", RequiredInfoStatus::class.java, null,
            { onResult(it, null) }, { onResult(null, it) },
        ).execute()
    }
}
