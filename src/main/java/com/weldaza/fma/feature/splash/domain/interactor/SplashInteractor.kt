/*
 * Decides where the app starts. When cached settings are wanted and the session already holds
 * location info, it returns Offline without any network call. Otherwise it fetches the platform's
 * config for this version code, saves the owner id, and maps the status to a state. An active
 * status goes on to load the studio: it stores the gyms, settles the gym id, fetches the location
 * info, the locations and, when someone is signed in, the client. Connection and timeout failures
 * fall back to Offline when settings are already held.
 */
package com.weldaza.fma.feature.splash.domain.interactor

import app.model.Gym
import app.settings2.LocationSessionStore
import com.android.volley.AuthFailureError
import com.android.volley.NoConnectionError
import com.android.volley.Request
import com.android.volley.TimeoutError
import com.android.volley.VolleyError
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.domain.interactor.VersionCodeProvider
import com.weldaza.fma.model.GetClientsResponse
import com.weldaza.fma.model.GetLocationsResponse
import data.LocationInfo
import owner.GetOwnerId
import requests.ClientRequest
import requests.GetLocationsRequest
import requests.LocationInfoRequest
import requests.PlatformRequest
import requests.awaitRequest
import state.ViewState

/**
 * Loads the studio's settings and the app's status from the platform into the session, and tells
 * where the app goes from there.
 */
class SplashInteractor(
    private val session: LocationSessionStore,
    private val authWrapper: MBAuthWrapper,
    private val versionCode: VersionCodeProvider,
    private val ownerId: GetOwnerId,
) {
    sealed class Event {
        /** [cached]: skip the app's status and keep the settings already held, where there are some. */
        data class Load(val cached: Boolean = false) : Event()
    }

    /** The platform's word on this version of the app, and the studio locations it offers. */
    data class AppConfig(
        val status: String = STATUS_ACTIVE,
        val ownerId: Int = 0,
        val gyms: List<Gym> = emptyList(),
    )

    suspend operator fun invoke(event: Event): ViewState = when (event) {
        is Event.Load -> load(event.cached)
    }

    private suspend fun load(cached: Boolean): ViewState {
        // This shortcut skips the network entirely.
        if (cached && session.locationInfo != null) {
            return ViewState.Offline
        }
        return try {
            val config = awaitRequest<AppConfig> { listener, errorListener ->
                PlatformRequest(
                    Request.Method.GET, "app/config?version=${versionCode(Unit)}", AppConfig::class.java,
                    null, listener, errorListener
                )
            }
            // The owner id is saved before the status is checked, so a disabled, maintenance or
            // closed app still stores it.
            ownerId.save(config.ownerId)
            // A cached load ignores the status and goes on as Active. For example, "Maintenance"
            // with cached=true still loads the studio.
            when (if (cached) STATUS_ACTIVE else config.status) {
                STATUS_DISABLED -> ViewState.Initial
                STATUS_MAINTENANCE -> ViewState.Maintenance
                STATUS_CLOSED -> ViewState.Closed
                else -> loadStudio(config.gyms)
            }
        } catch (error: VolleyError) {
            // Request failures inside loadStudio land here too. Only connection and timeout errors
            // can become Offline; a server error gives Error even when settings are held.
            when {
                error !is NoConnectionError && error !is TimeoutError -> ViewState.Error(error)
                session.locationInfo != null -> ViewState.Offline
                else -> ViewState.Error(error)
            }
        }
    }

    private suspend fun loadStudio(gyms: List<Gym>): ViewState {
        // With no gyms, the session is left unchanged.
        if (gyms.isEmpty()) {
            return ViewState.Empty
        }
        session.setGyms(gyms)
        // The stored gym is kept if it is still offered. Otherwise the first one is used: stored 7
        // with offered [3, 5] gives 3.
        if (gyms.none { it.id == session.gymId }) {
            session.setGymId(gyms.first().id)
        }
        // The session is passed in only after the gyms and gym id are settled.
        val info = awaitRequest<LocationInfo> { listener, errorListener ->
            LocationInfoRequest(null, session, listener, errorListener)
        }
        session.setMasterLocationId(info.locationId)
        val locations = awaitRequest<GetLocationsResponse> { listener, errorListener ->
            GetLocationsRequest(errorListener, listener)
        }
        session.setMboLocations(locations.locations)

        // Only an auth failure here gives SignInRequired; other failures reach the outer catch.
        // The client is stored as the first one returned, or null.
        if (authWrapper.isSignedIn) {
            try {
                val clients = awaitRequest<GetClientsResponse> { listener, errorListener ->
                    ClientRequest(errorListener, listener, true)
                }
                session.setClient(clients.clients?.firstOrNull())
            } catch (error: AuthFailureError) {
                return ViewState.SignInRequired
            }
        }
        return ViewState.Loaded(
            userId = authWrapper.user?.id?.takeIf { authWrapper.isSignedIn },
            masterLocationId = session.masterLocationId,
            locationId = info.locationId,
            gymId = session.gymId,
        )
    }

    companion object {
        /**
         * Statuses are compared exactly, and any unknown value is treated as Active.
         */
        const val STATUS_ACTIVE = "Active"
        const val STATUS_DISABLED = "Disabled"
        const val STATUS_MAINTENANCE = "Maintenance"
        const val STATUS_CLOSED = "Closed"
    }
}
