package com.weldaza.fma.feature.book

import android.Manifest
import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.provider.CalendarContract
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
        // The theme goes on before super.onCreate so the fragments inflate with the app's styles.
        setTheme(R.style.FitnessBmaTheme)
        super.onCreate(savedInstanceState)
        // A generated id, since the fragment transaction needs a container id to replace into.
        val container = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(container)
        val host = NavHostFragment.create(R.navigation.book_nav)
        // Primary, so back presses reach the navigation host and tests can find it; commitNow so
        // the graph is in place when setup() returns.
        supportFragmentManager.beginTransaction().replace(container.id, host).setPrimaryNavigationFragment(host).commitNow()
    }
}

class ClassBookingTest : BookTabTest() {
    /** The client's visits in [status] to the classes named [name], a weekly class's or one given once. */
    private fun visits(status: String, name: String) = platform.store().list("visits").map { it.asJsonObject }
        .filter { it["clientId"].asString == "100015" && it["status"].asString == status && className(it["classId"].asLong) == name }

    /**
     * An id not in the schedule falls back to its weekly class, id divided by 1000, e.g. 3002
     * gives "3"; with neither, the name is null and the visit matches nothing.
     */
    private fun className(classId: Long) = (platform.store().find("classSchedule", "$classId")
        ?: platform.store().find("weeklyClasses", "${classId / 1000}"))?.get("name")?.asString

    /** The schedule shows the chosen location's classes: Downtown Clinic's. */
    @Before
    fun atDowntown() = LocationSessionStore.getInstance(app).setGymId("1")

    @Test
    fun aClassIsAddedToTheCalendarTheClientChoosesOnceThePermissionIsGranted() {
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Mobility Flow")
        // the client allows the calendar on Android's dialog, then chooses the device's one calendar
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        tab.tap(tab.getString(R.string.add_to_calendar))
        idleUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.listView != null }
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.run { performItemClick(getChildAt(0), 0, 0) }
        idleUntil { calendar.events.isNotEmpty() }
        assertEquals("Mobility Flow", calendar.events[0].getAsString(CalendarContract.Events.TITLE))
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
        assertEquals(0, visits("Booked", "Mobility Flow").size)

        // the checkout gives a pass of five sessions; the buy screen returns 555 and the booking goes on
        buyPass()
        shadowOf(tab).receiveResult(buy, 555, null)
        idleUntil { visits("Booked", "Mobility Flow").size == 1 }
        // the confirmation offers to add the class to a calendar, as the studio enables it
        idleUntil { tab.supportFragmentManager.fragments.any { it is BookingConfirmedDialog } }
        // Five sessions less the one just booked.
        assertEquals(4, platform.store().list("passes")[0].asJsonObject["remaining"].asInt)
    }

    @Test
    fun bookMultipleBooksAClassGivenOnceOnItsOneDate() {
        chooseStudio()
        signIn()
        buyPass()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        // the seed's one-off Mobility Flow of tomorrow, opened as the schedule opens a class
        idleUntil { tab.shown("Mobility Flow") != null }
        (tab.supportFragmentManager.primaryNavigationFragment as NavHostFragment).navController
            .navigate(BookNavDirections.createClassDetailAction(3002, 32189, false, false))
        tab.tap(tab.getString(R.string.action_book_multiple))
        // the form opens on the class's one date, and Book books it
        idleUntil { tab.shown("Repeat") != null }
        tab.tap("Book")
        idleUntil { visits("Booked", "Mobility Flow").isNotEmpty() }
        // Only that one class is booked, no repeats.
        assertEquals(listOf("3002"), visits("Booked", "Mobility Flow").map { it["classId"].asString })
    }

    @Test
    fun aPickedSpotBooksTheClassWithThatSpot() {
        signIn()
        buyPass()
        // Location 2 holds the class with spots.
        LocationSessionStore.getInstance(app).setGymId("2")
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Reformer Pilates")
        tab.tap(tab.getString(R.string.action_book_your_spot))

        // the picker shows over the class details, which take the hold of the spot picked and book the class with it
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val picker = ShadowDialog.getLatestDialog()
        val spot = ArrayList<View>()
        // findViewsWithText appends to the list, so the wait ends on the first find.
        idleUntil { picker.window!!.decorView.findViewsWithText(spot, "Spot 3", View.FIND_VIEWS_WITH_TEXT); spot.isNotEmpty() }
        spot[0].performClick()
        idleUntil { visits("Booked", "Reformer Pilates").size == 1 }
        val hold = platform.store().list("spotReservations")[0].asJsonObject
        // The hold is confirmed only after the booking, with its visit.
        idleUntil { hold["confirmed"].asBoolean }
        assertEquals("3", hold["spotId"].asString)
        assertEquals(visits("Booked", "Reformer Pilates")[0]["id"].asString, hold["visitId"].asString)
        // Picking a spot must close the picker.
        assertFalse(picker.isShowing)
    }

    @Test
    fun aFullClassTakesItsWaitlistAndABookingSoonIsALateCancel() {
        signIn()
        LocationSessionStore.getInstance(app).setGymId("2")
        val westside = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        westside.tap("Back Care Basics")
        westside.tap("Join waitlist")
        idleUntil { visits("Waitlisted", "Back Care Basics").size == 1 }
        idleUntil { westside.shown("You're on the waitlist for Back Care Basics.") != null }

        // the class booked from the seed starts in ten minutes: inside the studio's late-cancel window
        atDowntown()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Pilates Reformer")
        tab.tap("Cancel")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).run {
            // The button's text shows the dialog already knows the cancel is late.
            assertEquals("Late cancel", text.toString())
            performClick()
        }
        idleUntil { platform.store().find("visits", "5001")["status"].asString == "LateCancelled" }
    }

    @Test
    fun aProfileWithoutTheFieldsTheStudioRequiresStopsTheBooking() {
        signIn()
        // Without an e-mail the profile lacks a field the studio requires.
        platform.store().find("clients", "100015").remove("email")
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Mobility Flow")
        tab.tap("Book")
        idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(
            tab.getString(R.string.profile_missing_required_fields),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString(),
        )
        // No buy screen or other activity starts.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null)
    }

}
