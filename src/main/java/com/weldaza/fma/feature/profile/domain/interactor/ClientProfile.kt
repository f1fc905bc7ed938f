package com.weldaza.fma.feature.profile.domain.interactor

import app.settings2.LocationSessionStore
import clientprofile.ProfileRequest
import com.android.volley.Request
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.model.Client
import com.weldaza.fma.model.GetClientsResponse
import requests.callPlatform

/** Loads the signed-in client's profile (the fields asked for) and keeps it in the session. */
class ClientProfileInteractor(private val session: LocationSessionStore) {
    suspend operator fun invoke(request: ProfileRequest): Client? {
        // Fields are joined with commas as they stand. An empty list sends an empty fields value.
        val client = callPlatform<GetClientsResponse>(
            Request.Method.GET, "clients/me?fields=" + request.fields.joinToString(","),
        ).client
        // The session takes what came back, null included, before it is returned.
        session.setClient(client)
        return client
    }
}

/** Whether a client is signed in. */
class UserLoginStatusInteractor(private val authWrapper: MBAuthWrapper) {
    fun isLoggedIn(): Boolean = authWrapper.isSignedIn
}
