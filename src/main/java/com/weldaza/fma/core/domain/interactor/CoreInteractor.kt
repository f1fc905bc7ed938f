package com.weldaza.fma.core.domain.interactor

import app.sdk.ApiSdk
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.util.AnalyticsTracker

/**
 * Brings the stored sign-in to the platform requests and the trackers at start.
 */
class CoreInteractor(private val authWrapper: MBAuthWrapper) {
    fun execute() {
        // Passed even when null, so the SDK always gets the stored value.
        ApiSdk.setUserToken(authWrapper.token)
        // The tracker gets a user id only when a user is stored and signed in.
        authWrapper.user?.takeIf { authWrapper.isSignedIn }?.let {
            AnalyticsTracker.getInstance().setUserId(it.id)
        }
    }
}
