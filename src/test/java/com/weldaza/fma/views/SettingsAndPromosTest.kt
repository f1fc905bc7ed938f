/*
 * Robolectric tests for the Settings screen and the promo pager, both reached from the More tab.
 * Each test starts the main activity with main() and navigates the nav host into more_nav. It then
 * drives the screen as a user or the framework would: it calls preference change listeners, hands
 * a result to the fragment, clicks views and confirms dialogs. It checks the default shared
 * preferences, the platform store, the ReminderSource that Koin provides, the default Locale and
 * the activities Robolectric saw start. Studio data from studio() must be set before a settings
 * fragment is built, because only a newly opened fragment shows a change to it.
 */
package com.weldaza.fma.views

import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.preference.CheckBoxPreference
import androidx.preference.ListPreference
import androidx.preference.PreferenceManager
import androidx.viewpager2.widget.ViewPager2
import app.account.ClientAccount
import app.reminder.ReminderSource
import app.settings2.GymInfo
import app.settings2.LocationSessionStore
import com.weldaza.fma.MoreScreenTest
import com.weldaza.fma.core.data.remote.model.PromosGroup
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.util.PushRegistration
import com.weldaza.spineandextremetiescenter.R
import data.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Locale

class SettingsAndPromosTest : MoreScreenTest() {
    /**
     * Stores location info for gym "1" with home enabled and the given geofence flag. The first
     * test calls it again before reopening Settings, so the new fragment sees the changed flag.
     */
    private fun studio(geofenceDisabled: Boolean) = LocationSessionStore.getInstance(app).setLocationInfo(
        LocationInfo(gymInfo = GymInfo("1"), clientAccount = ClientAccount(isGeofenceDisabled = geofenceDisabled, isHomeEnabled = true)))

    /**
     * Opens the More graph, taps the Settings row and waits until the current screen is a
     * SettingsFragment, so the cast on the return line cannot fail.
     */
    private fun BottomNavigationActivity.settings(): SettingsFragment {
        findNavController(R.id.nav_host_fragment).navigate(R.id.more_nav)
        tapRow("Settings")
        idleUntil { screen() is SettingsFragment }
        return screen() as SettingsFragment
    }

    /**
     * Looks up a preference by the string resource that holds its key. The !! makes a key the
     * screen lacks fail the test at once.
     */
    private fun SettingsFragment.preference(key: Int) = findPreference<androidx.preference.Preference>(getString(key))!!

    /**
     * The quick check-in choice shows while the studio allows it, even once the client turned it off; notifications
     * register the device with the platform and unregister it; the sound chosen is kept for the notification channel; the
     * calendar reminder chosen is the one read.
     */
    @Test
    fun settingsFollowTheStudioAndKeepTheClientsChoices() {
        // The client's own choice is stored as off first, so the visibility check shows the
        // preference follows the studio flag, not the client. commit() writes synchronously,
        // before main() starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.preference_key_geofence), false).commit()
        studio(geofenceDisabled = false)
        val activity = main()
        val settings = activity.settings()
        assertTrue(settings.preference(R.string.preference_key_geofence).isVisible)

        // The device token is saved before the toggle, so there is a device to register.
        PushRegistration.saveToken(app, "device-1")
        val push = settings.preference(R.string.preference_key_notification) as CheckBoxPreference
        // callChangeListener runs only the listener and does not set the checkbox's checked state.
        // Each toggle is awaited, with one and then zero registrations, before the next one
        // starts.
        push.callChangeListener(true)
        idleUntil { platform.store().list("pushRegistrations").size() == 1 }
        push.callChangeListener(false)
        idleUntil { platform.store().list("pushRegistrations").size() == 0 }

        val sound = android.net.Uri.parse("content://media/internal/audio/media/7")
        // Hands a picker result straight to the fragment. The sound preference must then hold the
        // picked URI as a string.
        settings.onActivityResult(1337, android.app.Activity.RESULT_OK, Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound))
        assertEquals(sound.toString(), PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.preference_key_notification_sound), null))

        (settings.preference(R.string.preference_key_calendar_reminder) as ListPreference).value = "15"
        // The same preference is read back through Koin's ReminderSource. "15" gives 15, while the
        // unparsable "soon" written below gives 0.
        val reminders = KoinJavaComponent.get<ReminderSource>(ReminderSource::class.java)
        assertEquals(15, reminders.getCalendarReminder())
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(R.string.preference_key_calendar_reminder), "soon").commit()
        assertEquals(0, reminders.getCalendarReminder())

        studio(geofenceDisabled = true)
        // Leaving Settings and opening it again builds a fresh fragment. That fragment reads the
        // studio now marked geofence-disabled and hides the choice.
        activity.findNavController(R.id.nav_host_fragment).popBackStack()
        assertFalse(activity.settings().preference(R.string.preference_key_geofence).isVisible)
    }

    /** A new language takes effect as the main screen starts again. */
    @Test
    fun languageRestartsTheMainScreen() {
        // The default locale is restored in finally, so later tests keep it even when an assertion
        // here fails.
        val before = Locale.getDefault()
        try {
            val activity = main()
            (activity.settings().preference(R.string.preference_key_language) as ListPreference).callChangeListener("es")
            assertEquals("es", Locale.getDefault().language)
            assertTrue(activity.isFinishing)
            // The language change is expected to finish this activity and start
            // BottomNavigationActivity again.
            assertEquals(BottomNavigationActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        } finally {
            Locale.setDefault(before)
        }
    }

    /** More opens the studio's promo group, whose promos open their links and page by the toolbar's arrows. */
    @Test
    fun whatsHotPagesThePromosAndOpensTheirLinks() {
        val activity = main()
        activity.findNavController(R.id.nav_host_fragment).navigate(R.id.more_nav)
        activity.tapRow("What's hot")
        // The pager counts as loaded once its adapter holds three promos.
        idleUntil { activity.findViewById<ViewPager2>(R.id.pager)?.adapter?.itemCount == 3 }
        assertEquals("What's hot", activity.findViewById<Toolbar>(R.id.appToolbar).title)
        idleUntil { activity.shown("Spring back-care week: 20% off private sessions") != null }
        // the promo's image can't be had: its spinner stops
        idleUntil { activity.findViewById<View>(R.id.loading).visibility == View.GONE }
        // Clicking the promo image must start an ACTION_VIEW intent for the promo's link.
        activity.findViewById<View>(R.id.promo_image).performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://spine-extremities.example/back-care-week", opened.dataString)

        // the toolbar's arrows turn the pages
        activity.findViewById<View>(R.id.action_next).performClick()
        // The next arrow moves the pager from page 0 to page 1.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    /** With no group, or one the platform does not know, the pager tells so; closing the message leaves it. */
    @Test
    fun promoPagerWithoutItsGroup() {
        val activity = main()
        val nav = activity.findNavController(R.id.nav_host_fragment)
        // Gives the message text of the latest dialog, or null when that dialog is not an
        // AlertDialog.
        fun message() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text?.toString()
        nav.navigate(R.id.more_nav)
        // Opening the pager with no promosGroup argument must show the server-data error.
        // Confirming it returns to the More screen.
        nav.navigate(R.id.whatsHotFragment)
        idleUntil { message() == app.getString(R.string.server_data_error) }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { nav.currentDestination?.id == R.id.moreFragment }

        // A group passed by argument but unknown to the platform gives the generic error instead.
        nav.navigate(R.id.whatsHotFragment, bundleOf("promosGroup" to PromosGroup("gone", "Gone")))
        idleUntil { message() == app.getString(R.string.generic_error_message) }
    }
}
