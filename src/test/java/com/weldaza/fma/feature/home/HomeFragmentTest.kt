/*
 * Starts the app at SplashActivity and follows it into the main screen to check what Home shows.
 * Each test presses the positive button of the dialog the splash shows, captures the intent the
 * splash then starts, and builds BottomNavigationActivity from it, as Robolectric does not launch
 * started activities. texts and findViewWithText walk the view tree depth-first and match on
 * displayed text, so the checks never rely on view ids.
 */
package com.weldaza.fma.feature.home

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.sdk.ApiSdk
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.home.presentation.VideoDetailsActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

class HomeFragmentTest : AppTest() {

    /**
     * Collects every TextView's text under a view, depth-first; views that are neither a TextView
     * nor a group add nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The seeded client, signed in: the splash opens the main screen on Home, which shows the next visit, anew each time Home shows. */
    @Test
    fun signedInClientSeesTheirNextVisitOnHome() {
        // The client is signed in on the platform, in the app's auth store and on the SDK, before
        // the splash runs, so the main screen starts signed in.
        val application = RuntimeEnvironment.getApplication()
        val token = platform.store().signIn("100015")
        MBAuthWrapper(application).signIn(token, User(5501, "100015", "Jordan", "Reyes", null))
        ApiSdk.setUserToken(token)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The splash shows its dialog asynchronously, so the test waits for it before pressing the
        // positive button.
        idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var main: Intent? = null
        // nextStartedActivity consumes the intent as it is read, so also keeps it for the main
        // screen built below.
        idleUntil { shadowOf(application).nextStartedActivity?.also { main = it } != null }
        // The splash marks Home as enabled for the main screen.
        assertTrue(main!!.getBooleanExtra("home_enabled", false))

        val screen = Robolectric.buildActivity(BottomNavigationActivity::class.java, main).setup()
        val activity = screen.get()
        // The next visit appears as the class name followed by " | " and more text, once the home
        // feed has loaded.
        idleUntil { texts(activity.window.decorView).any { it.startsWith("Pilates Reformer | ") } }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.containsAll(listOf("Hi Jordan", "Ana Torres", "Check in")))
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        // The bottom menu can be empty at first, so the test waits for items before reading the
        // first tab.
        idleUntil { tabs.size() > 0 }
        assertEquals("Home", tabs.getItem(0).title)

        // the class is cancelled while another screen is open: back on Home, the next visit is the live class
        platform.store().find("visits", "5001").addProperty("status", "Cancelled")
        // Pausing and resuming makes Home show again, which reloads the feed and reads the changed
        // visit.
        screen.pause().stop().restart().resume()
        // With visit 5001 cancelled, the next visit becomes the live class.
        idleUntil { texts(activity.window.decorView).any { it.startsWith("Neck & Shoulder Flow (live) | ") } }
    }

    /** Home's new videos, as data-bound cards coloured by difficulty: tapping one opens that video's details. */
    @Test
    @Config(qualifiers = "h3000dp")
    fun aNewVideoCardOpensItsVideo() {
        val application = RuntimeEnvironment.getApplication()
        // No one is signed in here; the new videos still appear on Home.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var main: Intent? = null
        idleUntil { shadowOf(application).nextStartedActivity?.also { main = it } != null }
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java, main).setup().get()
        // A lambda, so each call searches the tree anew rather than keeping a view that may be
        // rebuilt.
        val title = { activity.window.decorView.findViewWithText("Neck Release in 10 Minutes") }
        idleUntil { title() != null }
        // The Long literal is narrowed with toInt because currentTextColor is an Int and the
        // literal is above Int's range.
        assertEquals(0xFF2E9E5B.toInt(), title()!!.currentTextColor)
        assertTrue(texts(activity.window.decorView).contains("Gentle stretches that ease a stiff neck after a day at the desk."))

        (title()!!.parent.parent as View).performClick()
        var details: Intent? = null
        idleUntil { shadowOf(application).nextStartedActivity?.also { details = it } != null }
        assertEquals(VideoDetailsActivity::class.java.name, details!!.component!!.className)
    }

    /**
     * Returns the first TextView, depth-first, whose text equals text exactly, or null if none
     * does.
     */
    private fun View.findViewWithText(text: String): TextView? = when (this) {
        is TextView -> takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewWithText(text) }
        else -> null
    }
}
