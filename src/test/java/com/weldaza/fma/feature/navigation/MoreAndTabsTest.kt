/*
 * Checks which bottom tabs the navigation offers and what the More screen does on sign-out. The
 * first test compares BottomNavigationViewModel.tabs for an account with and without the home
 * flag. The second sets up a signed-in state in three places: a session from MBAuthWrapper, its
 * token in ApiSdk, and a client in the session store. It then has MoreViewModel sign out and
 * checks that all three were cleared and that the item list changed.
 */
package com.weldaza.fma.feature.navigation

import app.account.ClientAccount
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.navigation.BottomNavTab.BookTab
import com.weldaza.fma.feature.navigation.BottomNavTab.BuyTab
import com.weldaza.fma.feature.navigation.BottomNavTab.HomeTab
import com.weldaza.fma.feature.navigation.BottomNavTab.MoreTab
import com.weldaza.fma.feature.navigation.BottomNavTab.ProfileTab
import com.weldaza.fma.feature.navigation.BottomNavTab.VideoTab
import com.weldaza.fma.model.Client
import nav.NavItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class MoreAndTabsTest : AppTest() {

    @Test
    fun homeComesFirstWhenEnabledAndBuyMovesToMoreWhenTheBarIsFull() {
        assertEquals(listOf(HomeTab, VideoTab, BookTab, ProfileTab, MoreTab), BottomNavigationViewModel.tabs(ClientAccount(isHomeEnabled = true)))
        // Without the home flag the five slots are Video, Buy, Book, Profile and More. With the
        // flag, Home takes the first slot and Buy leaves the bar.
        assertEquals(listOf(VideoTab, BuyTab, BookTab, ProfileTab, MoreTab), BottomNavigationViewModel.tabs(ClientAccount()))
    }

    @Test
    fun signingOutForgetsTheClientAndOffersSignIn() {
        val application = RuntimeEnvironment.getApplication()
        val auth = MBAuthWrapper(application)
        val session = LocationSessionStore.getInstance(application)
        auth.signIn(platform.store().signIn("100015"), User(5501, "100015", "Jordan", "Reyes", null))
        ApiSdk.setUserToken(auth.token)
        session.setClient(Client())
        val viewModel = MoreViewModel(session, auth)
        // refresh runs only after the sign-in, token and client are in place, so the list it
        // builds is the signed-in one that still holds SignOut.
        viewModel.refresh()
        assertTrue(NavItem.SignOut in viewModel.items().value!!)

        viewModel.signOut(SignOutCallback(MoreFragment()))
        assertFalse(auth.isSignedIn)
        assertNull(ApiSdk.getUserToken())
        assertFalse(session.hasClient())
        assertTrue(viewModel.items().value!!.first() is NavItem.Client)
        assertFalse(NavItem.SignOut in viewModel.items().value!!)
    }
}
