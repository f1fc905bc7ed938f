/*
 * Loads the location list in viewModelScope. It marks each location starred from the ids stored in
 * SharedPreferences, takes the session's current location as the selected one, and sorts the rest
 * starred-first, publishing the result through loading and content. setStarred updates both the
 * object and the stored id set. selectLocation points the session at the new location, fetches its
 * info, refreshes the client record when someone is signed in, logs the switch, relaunches the
 * main screen, and emits whether the client must sign in again.
 */
package com.weldaza.fma.views.fragments.dialogs.viewmodels

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.settings2.LocationSessionStore
import com.android.volley.AuthFailureError
import com.android.volley.VolleyError
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SafeResult
import com.weldaza.fma.model.GetClientsResponse
import com.weldaza.fma.model.GetLocationsResponse
import com.weldaza.fma.model.Location
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.fma.util.BuyServicesIntents
import data.LocationInfo
import kotlinx.coroutines.launch
import model.PickerResult
import model.PickerState
import requests.ClientRequest
import requests.GetLocationsRequest
import requests.LocationInfoRequest
import requests.awaitRequest
import requests.toAppError

/**
 * The quick location picker: the studio's locations from the platform, the client's starred ones first, and
 * switching the app to another location (the main screen then starts over there).
 */
class QuickPickerViewModel(
    private val session: LocationSessionStore,
    private val authWrapper: MBAuthWrapper,
    private val context: Context,
) : ViewModel() {
    /**
     * The "quick_picker" preferences hold the starred location ids as strings.
     */
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val mutableLoading = MutableLiveData(false)
    private val mutableContent = MutableLiveData<Result<PickerState>>()
    val loading: LiveData<Boolean> get() = mutableLoading
    val content: LiveData<Result<PickerState>> get() = mutableContent

    fun load() {
        // Loading goes true before the coroutine starts and false only after content has been set.
        mutableLoading.value = true
        viewModelScope.launch {
            mutableContent.value = SafeResult.of {
                val locations = request { listener, errorListener -> GetLocationsRequest(errorListener, listener) }
                    .locations.orEmpty()
                val starred = starredIds()
                locations.forEach { it.isStarred = it.id.toString() in starred }
                // With no session match the first location is used; with no locations at all,
                // first() throws, and the outcome is whatever SafeResult.of makes of that.
                val selected = locations.firstOrNull { it.id.toString() == session.gymId } ?: locations.first()
                // Matching is by identity, so only the selected object is removed. Sorting on a
                // Boolean in descending order puts starred locations first, and the stable sort
                // keeps the platform's order within each group: A, B*, C, D* becomes B*, D*, A, C.
                val others = locations.filter { it !== selected }.sortedByDescending { it.isStarred }
                // The wider list is offered only past 5 other locations, so 6 others turns it on
                // and 5 does not.
                PickerState(selected, others, showOtherLocations = others.size > QUICK_PICK_MAX)
            }
            mutableLoading.value = false
        }
    }

    fun setStarred(location: Location, starred: Boolean) {
        location.isStarred = starred
        // The stored set is copied before it is edited, and the whole set is written back. Adding
        // an id that is already there or removing one that is absent changes nothing.
        val ids = starredIds().toMutableSet().apply { if (starred) add(location.id.toString()) else remove(location.id.toString()) }
        prefs.edit().putStringSet(STARRED, ids).apply()
    }

    /** Switches the session to [location]; when a signed-in client has no record there, they must sign in again. */
    fun selectLocation(location: Location, breadcrumbRegion: String?): LiveData<Result<PickerResult>> = liveData {
        emit(SafeResult.of {
            // The gym id is set first because LocationInfoRequest is given the session and so asks
            // about the new location. Its answer is discarded, but a failure throws and ends the
            // switch before the main screen relaunches.
            session.setGymId(location.id.toString())
            request<LocationInfo> { listener, errorListener -> LocationInfoRequest(null, session, listener, errorListener) }
            // The && short-circuits, so a signed-out user gets false and no client request is
            // made. Only an auth failure asks for a new sign-in; any other error ends the switch.
            val reauth = authWrapper.isSignedIn && try {
                val clients = request<GetClientsResponse> { listener, errorListener -> ClientRequest(errorListener, listener, true) }
                // Stores the first client returned, or null when there is none.
                session.setClient(clients.clients?.firstOrNull())
                false
            } catch (error: AuthFailureError) {
                true
            }
            AnalyticsTracker.getInstance().trackEventWithProperties(
                "SwitchLocation", mapOf("locationID" to location.id.toString(), "breadcrumb" to breadcrumbRegion.orEmpty())
            )
            // The main screen is relaunched before the result is emitted.
            BuyServicesIntents.launchMain(context)
            PickerResult.ReauthRequested(reauth)
        })
    }

    private fun starredIds(): Set<String> = prefs.getStringSet(STARRED, emptySet()).orEmpty()

    /**
     * Suspends until the request built by build answers. AuthFailureError is a VolleyError, so its
     * catch must come first: it passes through unchanged for selectLocation to catch, while every
     * other VolleyError is turned into the app's error by toAppError.
     */
    private suspend fun <T> request(build: (com.android.volley.Response.Listener<T>, com.android.volley.Response.ErrorListener) -> requests.PlatformRequest<*>): T =
        try {
            awaitRequest(build)
        } catch (error: AuthFailureError) {
            throw error
        } catch (error: VolleyError) {
            throw error.toAppError()
        }

    private companion object {
        const val PREFS = "quick_picker"
        const val STARRED = "starred_locations"
        const val QUICK_PICK_MAX = 5
    }
}
