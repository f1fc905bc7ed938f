package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.android.volley.Request
import com.mindbodyonline.domain.User
import com.weldaza.fma.core.data.remote.model.PromosGroup
import com.weldaza.fma.util.AnalyticsTracker
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.launch
import nav.NavItem
import requests.callPlatform

/**
 * The More tab: its rows for the signed-in client (or for signing in) and a row for each of the studio's promo groups,
 * the client's header, and signing out.
 */
class MoreViewModel(
    private val session: LocationSessionStore,
    private val authWrapper: MBAuthWrapper,
) : ViewModel() {
    private val mutableItems = MutableLiveData<List<NavItem>>()
    private val mutableUser = MutableLiveData<User>()
    private val locationSelector = MutableLiveData<Boolean>()
    private var promosGroups = emptyList<PromosGroup>()

    fun items(): LiveData<List<NavItem>> = mutableItems

    fun user(): LiveData<User> = mutableUser

    /** The location selector shows when the studio has more than one location. */
    fun locationSelectorVisible(): LiveData<Boolean> = locationSelector

    fun refresh() {
        // A user kept by the auth wrapper counts only while isSignedIn holds; otherwise every row
        // below treats the client as signed out.
        val user = authWrapper.user?.takeIf { authWrapper.isSignedIn }
        // Observers of user() get an empty User, never null, when no one is signed in.
        mutableUser.value = user ?: User()
        locationSelector.value = session.mboLocations.orEmpty().size > 1
        // The Buy row shows here only when the bottom bar has no Buy tab, so the store is reached
        // from one place.
        val buyInMore = BottomNavTab.BuyTab !in BottomNavigationViewModel.tabs(session.locationConfig)
        // A local function, so the list rebuilt once the promo groups answer reads the signed-in
        // state and promosGroups as they are then.
        fun items() = listOfNotNull(
            NavItem.Client(User()).takeIf { user == null },
            NavItem.Buy.takeIf { buyInMore },
            NavItem.Reviews.takeIf { user != null },
            NavItem.Barcode(
                com.weldaza.fma.Application.getApplication().getString(R.string.member_card_title),
                session.locationConfig?.barcodeType,
                session.clientId,
            ).takeIf { user != null },
        ) + promosGroups.map { NavItem.Promos(it) } + listOfNotNull(
            NavItem.Location,
            NavItem.Settings,
            NavItem.SignOut.takeIf { user != null },
        )
        // The rows show at once with the groups already known; the request below replaces them
        // when it answers.
        mutableItems.value = items()
        viewModelScope.launch {
            // without an answer, the groups shown before stay
            runCatching { promosGroups = callPlatform<Array<PromosGroup>>(Request.Method.GET, "promos/groups").toList() }
            mutableItems.value = items()
        }
    }

    /** Forgets the signed-in client: the stored sign-in, the token requests carry and the session's client. */
    fun signOut(callback: SignOutCallback) {
        authWrapper.signOut()
        ApiSdk.setUserToken(null)
        session.setClient(null)
        AnalyticsTracker.getInstance().clearUser()
        // Runs after every step above, so the rows it builds are the signed-out ones before the
        // callback runs.
        refresh()
        callback()
    }
}
