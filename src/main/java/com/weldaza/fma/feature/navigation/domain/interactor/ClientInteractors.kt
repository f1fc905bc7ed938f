package com.weldaza.fma.feature.navigation.domain.interactor

import app.settings2.LocationSessionStore
import com.android.volley.Request
import com.mindbodyonline.data.services.MBAuthWrapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import requests.callPlatform
import requiredinfo.RequiredInfoStatus

// Who the signed-in client is, and what the studio requires of them before they book.

/** The signed-in client's id at the studio, or null when no one is signed in or their profile is not loaded. */
class ClientId(private val authWrapper: MBAuthWrapper, private val session: LocationSessionStore) {
    /**
     * The auth wrapper's id comes first; the session's stored id counts only while someone is
     * signed in, so after sign-out it gives null.
     */
    suspend operator fun invoke(): String? =
        authWrapper.clientId ?: session.clientId?.takeIf { authWrapper.isSignedIn }
}

/** The signed-in client's id across the maker's services, or null. */
class GetUniqueIdInteractor(private val session: LocationSessionStore) {
    suspend operator fun invoke(): String? = session.clientUniqueId
}

/** Whether the client's profile has the fields the studio requires before booking, and their agreement to its terms. */
class SubscriberClientHasRequiredInfo {
    suspend operator fun invoke(): RequiredInfoStatus =
        callPlatform<RequiredInfoStatus>(Request.Method.GET, "clients/me/required-info")
}

/** Whether the studio has one location or several. */
data class LocationMode(val isSingleLocation: Boolean)

class GetLocationModeInteractor {
    /**
     * Only how many locations there are matters, so the items stay untyped; a missing field reads
     * as an empty list.
     */
    private data class Locations(val locations: List<Any> = emptyList())

    operator fun invoke(): Flow<LocationMode> = flow {
        /**
         * Zero or one location counts as a single location. The flow is cold, so each collector
         * makes its own request.
         */
        emit(LocationMode(callPlatform<Locations>(Request.Method.GET, "locations").locations.size <= 1))
    }
}
