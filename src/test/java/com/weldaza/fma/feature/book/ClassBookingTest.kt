package com.weldaza.fma.feature.book

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.google.gson.JsonObject
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The Book tab's container: the book graph in a navigation host, as the main screen holds it. */
class BookTabHost : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.FitnessBmaTheme)
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val host = NavHostFragment.create(R.navigation.book_nav)
        supportFragmentManager.beginTransaction().replace(container.id, host).setPrimaryNavigationFragment(host).commitNow()
    }
}

class ClassBookingTest : BookTabTest() {
    /** The client's visits in [status] to the weekly class [weeklyClassId]'s classes. */
    private fun visits(status: String, weeklyClassId: Long) = platform.store().list("visits").map { it.asJsonObject }
        .filter { it["clientId"].asString == "100015" && it["status"].asString == status && it["classId"].asLong / 1000 == weeklyClassId }

    /** The schedule shows the chosen location's classes: Downtown Clinic's. */
    @Before
    fun atDowntown() = LocationSessionStore.getInstance(app).setGymId("1")

    @Test
    fun aClassOffersToAddItToTheCalendarBeforeThePermissionIsAskedFor() {
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Mobility Flow")
        idleUntil { tab.shown(tab.getString(R.string.add_to_calendar)) != null }
    }

    @Test
    fun aClassWithoutAPassTakesTheBuyPathAndIsBookedOnItsReturn() {
        signIn()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Mobility Flow")
        tab.tap("Book")

        // the client holds no pass with sessions left: buying one comes first
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        val buy = shadowOf(app).nextStartedActivity
        assertEquals("com.weldaza.fma.feature.buy.BuyActivity", buy.component?.className)
        assertEquals(0, visits("Booked", MOBILITY_FLOW).size)

        // the checkout gave a pass of five sessions; the buy screen returns 555 and the booking goes on
        platform.store().list("passes").add(JsonObject().apply {
            addProperty("clientId", "100015"); addProperty("name", "5 classes"); addProperty("remaining", 5)
        })
        shadowOf(tab).receiveResult(buy, 555, null)
        idleUntil { visits("Booked", MOBILITY_FLOW).size == 1 }
        // the confirmation offers to add the class to a calendar, as the studio enables it
        idleUntil { tab.supportFragmentManager.fragments.any { it is BookingConfirmedDialog } }
        assertEquals(4, platform.store().list("passes")[0].asJsonObject["remaining"].asInt)
    }

    @Test
    fun aFullClassTakesItsWaitlistAndABookingSoonIsALateCancel() {
        signIn()
        LocationSessionStore.getInstance(app).setGymId("2")
        val westside = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        westside.tap("Back Care Basics")
        westside.tap("Join waitlist")
        idleUntil { visits("Waitlisted", BACK_CARE).size == 1 }
        idleUntil { westside.shown("You're on the waitlist for Back Care Basics.") != null }

        // the class booked from the seed starts in ten minutes: inside the studio's late-cancel window
        atDowntown()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Pilates Reformer")
        tab.tap("Cancel")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).run {
            assertEquals("Late cancel", text.toString())
            performClick()
        }
        idleUntil { platform.store().find("visits", "5001")["status"].asString == "LateCancelled" }
    }

    @Test
    fun aProfileWithoutTheFieldsTheStudioRequiresStopsTheBooking() {
        signIn()
        platform.store().find("clients", "100015").remove("email")
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Mobility Flow")
        tab.tap("Book")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            tab.getString(R.string.profile_missing_required_fields),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString(),
        )
        assertTrue(shadowOf(app).peekNextStartedActivity() == null)
    }

    private companion object {
        const val MOBILITY_FLOW = 7L
        const val BACK_CARE = 8L
    }
}
