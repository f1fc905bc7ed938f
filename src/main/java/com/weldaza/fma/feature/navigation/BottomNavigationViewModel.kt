package com.weldaza.fma.feature.navigation

import androidx.lifecycle.ViewModel
import app.account.ClientAccount
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** The main screen's tabs, from the studio's settings, and the signed-in user its tabs show. */
class BottomNavigationViewModel(
    private val session: LocationSessionStore,
    private val authWrapper: MBAuthWrapper,
) : ViewModel() {

    /** The tabs of the bottom bar, from the studio's settings in the session. */
    fun navigationFlow(): Flow<List<BottomNavTab>> = flow { emit(tabs(session.locationConfig)) }

    /** The signed-in user; an empty user when no client is signed in. */
    fun userFlow(): Flow<User> = flow { emit(authWrapper.user?.takeIf { authWrapper.isSignedIn } ?: User()) }

    companion object {
        /** The most tabs the bottom bar holds. */
        private const val MAX_TABS = 5

        /** Home comes first when the studio enables it; when the bar would be too full, Buy moves to the More tab. */
        fun tabs(settings: ClientAccount?): List<BottomNavTab> {
            // The order here is the bar's order. Home is dropped when the settings are null or do
            // not enable it.
            val tabs = listOfNotNull(
                BottomNavTab.HomeTab.takeIf { settings?.isHomeEnabled == true },
                BottomNavTab.VideoTab,
                BottomNavTab.BuyTab,
                BottomNavTab.BookTab,
                BottomNavTab.ProfileTab,
                BottomNavTab.MoreTab,
            )
            // With Home there are six tabs, so Buy is dropped, leaving Home, Video, Book, Profile
            // and More. Without Home five remain and Buy stays.
            return if (tabs.size > MAX_TABS) tabs - BottomNavTab.BuyTab else tabs
        }
    }
}
