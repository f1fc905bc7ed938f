/*
 * Covers screens reached from More and Home: the location's contact page and its call button, a
 * staff member's bio with its retry, a class teacher's link to their bio, and the first-run studio
 * picker. Rows are found and tapped by their displayed text, through main and tapRow from
 * MoreScreenTest and a local tap. When a screen starts another activity, the test builds that
 * activity from the recorded intent, as Robolectric does not launch it. The platform's seed lists
 * are edited in place to make a load fail and then succeed.
 */
package com.weldaza.fma.feature.location

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.settings2.LocationSessionStore
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.weldaza.fma.MoreScreenTest
import com.weldaza.fma.feature.home.presentation.ClassDetailsActivity
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.staff.StaffActivity
import com.weldaza.fma.views.widgets.SmartSpinner
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ContactAndStaffTest : MoreScreenTest() {
    /**
     * Taps the view showing text, climbing to its first clickable ancestor because labels inside
     * rows often take no clicks; the text has to be shown, or !! throws.
     */
    private fun AppCompatActivity.tap(text: String) {
        var view: View = shown(text)!!
        while (!view.isClickable) view = view.parent as View
        view.performClick()
    }

    @Test
    fun moreOpensTheLocationsHoursAndPhoneWhoseButtonDials() {
        val main = main()
        main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.more_nav
        main.tapRow("Contact & location")
        idleUntil { main.shown("Call 555-0100") != null }
        // Each day's row holds the day label and, as its second child, that day's hours.
        val friday = main.shown("FRI")!!.parent as ViewGroup
        assertEquals("7:00 AM - 6:00 PM", (friday.getChildAt(1) as TextView).text.toString())
        assertEquals(null, main.shown("SUN"))

        // no app on the device takes a call: the client hears so
        main.tap("Call 555-0100")
        // With no activity able to dial, the app shows its invalid-action dialog and starts
        // nothing.
        assertEquals(app.getString(R.string.contact_invalid_intent_action),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())

        // The dial intent the call button is expected to send, kept for comparison with what the
        // chooser wraps.
        val dial = Intent(Intent.ACTION_DIAL, Uri.parse("tel:555-0100"))
        val dialer = ComponentName("dialer", "Dialer")
        // Registering an activity that takes ACTION_DIAL for tel: data lets the dial intent
        // resolve on the second tap.
        shadowOf(app.packageManager).addActivityIfNotPresent(dialer)
        shadowOf(app.packageManager).addIntentFilterForActivity(dialer, IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        main.tap("Call 555-0100")
        // The call goes out through a chooser rather than straight to the dialer.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // filterEquals compares action, data, type, component and categories, not extras, so this
        // checks the wrapped intent is a dial to that number.
        assertTrue(dial.filterEquals(chooser.getParcelableExtra(Intent.EXTRA_INTENT)))
    }

    @Test
    fun staffThatFailsToLoadShowsTheErrorWhoseRetryBringsTheBio() {
        // Removing staff 21 from the live list makes the bio's first load fail; the entry is kept
        // so it can be put back.
        val staff = platform.store().list("staff")
        val ana = staff.first { it.asJsonObject["id"].asLong == 21L }
        staff.remove(ana)
        val intent = Intent(app, StaffActivity::class.java).putExtra("staff_id", 21L).putExtra("site_id", "32189")
        val activity = Robolectric.buildActivity(StaffActivity::class.java, intent).setup().get()
        val error = app.getString(R.string.class_detail_loading_error)
        idleUntil { activity.shown(error) != null }

        // Once the entry is back, retry reloads and the bio replaces the error.
        staff.add(ana)
        activity.tap(app.getString(R.string.retry))
        idleUntil { activity.shown("Physiotherapist: spine and core rehabilitation.") != null }
        assertTrue(activity.shown("Ana Torres") != null)
        // The error is gone once the bio has loaded.
        assertEquals(null, activity.shown(error))
    }

    @Test
    fun aClassesTeacherOpensTheirDetails() {
        val home = main()
        idleUntil { home.shown("Mobility Flow") != null }
        home.tap("Mobility Flow")
        // Home's class details name the site by the location's gym id
        val details = Robolectric.buildActivity(ClassDetailsActivity::class.java, started()).setup().get()
        idleUntil { details.shown("Marcus Lee") != null }
        // Tapping the teacher's name starts the staff screen, which is built from that intent.
        details.tap("Marcus Lee")
        val staff = Robolectric.buildActivity(StaffActivity::class.java, started()).setup().get()
        idleUntil { staff.shown("Movement coach.") != null }
    }

    @Test
    fun pickingAStudioMakesItTheAppsLocation() {
        // The first-run picker offers the countries, states and studios it loads from the
        // platform.
        val activity = Robolectric.buildActivity(InitLocationActivity::class.java).setup().get()
        val studio = activity.findViewById<SmartSpinner>(R.id.studio)
        // Three items: the hint and two studios.
        idleUntil { studio.adapter?.count == 3 }
        // one country and one state: only the studios are offered, after their hint
        assertFalse(activity.findViewById<View>(R.id.country).isShown)
        assertEquals(listOf("Choose a studio", "Downtown Clinic", "Westside Studio"), studio.selectionItems.map { it.name })
        val save = activity.findViewById<View>(R.id.saveLocation)
        // Save stays disabled while only the hint is chosen.
        assertFalse(save.isEnabled)

        // Index 2 is Westside Studio, per the list above.
        studio.setSelection(2)
        idleUntil { save.isEnabled }
        save.performClick()
        var main: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { main = it } != null }
        // Saving opens the main screen.
        assertEquals(BottomNavigationActivity::class.java.name, main!!.component!!.className)
        val session = LocationSessionStore.getInstance(app)
        // The session now holds gym 2 and the location info loaded for it.
        assertEquals("2", session.gymId)
        assertEquals("48 Oak Avenue", session.locationInfo.businessInfo!!.addressLine1)

        // Home and the Book tab show its classes alone (Pilates Reformer is Downtown Clinic's)
        val home = Robolectric.buildActivity(BottomNavigationActivity::class.java, main).setup().get()
        // Home shows Westside Studio's classes and none of Downtown Clinic's.
        idleUntil { home.shown("Back Care Basics") != null }
        assertEquals(null, home.shown("Pilates Reformer"))
        // The Book tab is filtered to the same location.
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.book_nav
        idleUntil { home.shown("Westside Studio") != null && home.shown("Back Care Basics") != null }
        assertEquals(null, home.shown("Pilates Reformer"))
    }
}
