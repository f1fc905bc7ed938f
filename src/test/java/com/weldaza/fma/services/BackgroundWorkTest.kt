/*
 * Checks the app's background paths: check-in alarms set from the splash and from geofence
 * registration, the check-in notification and its failure form, review prompt alarms, push
 * messages with token registration, and the text of a shared appointment. Alarms and notifications
 * are read from the shadow AlarmManager and NotificationManager. An alarm is fired by hand or a
 * notification's action intent is sent, and the outcome is checked in the platform's store. Alarms
 * are told apart by the action of each PendingIntent's saved intent, using the constants in the
 * companion.
 */
package com.weldaza.fma.services

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import app.account.ClientAccount
import app.sdk.ApiSdk
import app.settings2.LocationSessionStore
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonObject
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.geofence.GeofenceRegistrationReceiver
import com.weldaza.fma.geofence.QuickCheckinReceiver
import com.weldaza.fma.messaging.BrandedAppFcmRegistrationService
import com.weldaza.fma.messaging.BrandedAppMessagingService
import com.weldaza.fma.model.ScheduleItem
import com.weldaza.fma.model.Visit
import com.weldaza.fma.util.ReviewAlarmScheduler
import com.weldaza.fma.util.ShareIntents
import data.LocationInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import requests.PlatformRequest
import java.util.Date

class BackgroundWorkTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Getters, so each read asks the system services again and sees the latest alarms and
     * notifications.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun signIn() {
        val token = platform.store().signIn("100015")
        MBAuthWrapper(app).signIn(token, User(5501, "100015", "Jordan", "Reyes", "jordan.reyes@example.com"))
        ApiSdk.setUserToken(token)
    }

    /**
     * A missing text gives the string "null", because Kotlin's toString on a null receiver returns
     * it.
     */
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    private fun alarmsFor(action: String) = alarms.scheduledAlarms.filter { shadowOf(it.operation).savedIntent.action == action }

    /** Lets the answers on their way come in. */
    private fun settle() = repeat(10) { Thread.sleep(30); shadowOf(Looper.getMainLooper()).idle() }

    private fun visitStatus(id: String) = platform.store().find("visits", id)["status"].asString

    /** A visit as the platform gives it. */
    private fun visit(json: String) = PlatformRequest.GSON.fromJson(json, Visit::class.java)

    @Test
    fun theSplashSetsTheNextVisitsCheckInAlarmWhoseNotificationChecksTheClientIn() {
        signIn()
        // the class in 20 minutes, the live class in an hour
        platform.store().find("classSchedule", "3001").addProperty("startOffsetMinutes", 20)
        platform.store().find("classSchedule", "3005").addProperty("startOffsetMinutes", 60)
        // Location and calendar permissions are granted before the splash starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR)
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        idleUntil { (ShadowDialog.getLatestDialog() as AlertDialog?)?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        idleUntil { alarmsFor(GEOFENCE_ALARM).size == 3 }
        // the class's alarm comes 15 minutes before it (the live class's and the appointment's later)
        val alarm = alarmsFor(GEOFENCE_ALARM).minByOrNull { it.triggerAtTime }!!
        // The class 20 minutes away gets its alarm 15 minutes ahead, so it fires in about 5
        // minutes. The 4-to-5-minute range allows for the time since the store was changed.
        assertTrue(alarm.triggerAtTime in System.currentTimeMillis() + 4 * MINUTE..System.currentTimeMillis() + 5 * MINUTE)
        alarms.fireAlarm(alarm)
        idleUntil { notifications.isNotEmpty() }
        // single() also checks that only the one reminder was posted.
        val reminder = notifications.single()
        assertTrue(reminder.text(), reminder.text().startsWith("Pilates Reformer starts "))
        assertEquals("Check in", reminder.actions.single().title)

        // Sending the Check in action's PendingIntent removes the notification and turns visit
        // 5001's status to CheckedIn.
        reminder.actions.single().actionIntent.send()
        idleUntil { notifications.isEmpty() }
        assertEquals("CheckedIn", visitStatus("5001"))
    }

    @Test
    fun aCheckInThePlatformRefusesShowsTheRetryNotification() {
        signIn()
        // the class two days ago, checked in then
        val past = visit("""{"id": 5000, "name": "Posture Clinic", "startDateTime": "2000-01-01T17:00:00"}""")
        // The visit is broadcast straight to QuickCheckinReceiver as an extra, without any alarm.
        app.sendBroadcast(Intent(app, QuickCheckinReceiver::class.java).putExtra("com.example.clinicapp.EXTRA_VISIT", past))

        idleUntil { notifications.isNotEmpty() }
        // Visit 5000 is already CheckedIn in the store. The refused check-in shows a notification
        // whose one action is the retry.
        assertEquals("Check-in failed. Try again", notifications.single().actions.single().title)
        assertEquals("CheckedIn", visitStatus("5000"))
    }

    @Test
    fun geofenceRegistrationNeedsASignedInClientAndTheStudiosConsent() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val session = LocationSessionStore.getInstance(app)
        val register = Intent(app, GeofenceRegistrationReceiver::class.java).setAction(GEOFENCE_REGISTER)
        // With no one signed in, registration stores no locations. settle gives it time before the
        // check.
        app.sendBroadcast(register)
        settle()
        assertNull(session.mboLocations)

        signIn()
        // When signed in but with geofencing disabled for the account, the locations are fetched
        // yet no check-in alarm is set.
        session.setLocationInfo(LocationInfo(clientAccount = ClientAccount(isGeofenceDisabled = true)))
        app.sendBroadcast(register)
        idleUntil { session.mboLocations != null }
        settle()
        assertTrue(alarmsFor(GEOFENCE_ALARM).isEmpty())

        // A default LocationInfo leaves geofencing on, and registration then sets the three
        // alarms.
        session.setLocationInfo(LocationInfo())
        app.sendBroadcast(register)
        idleUntil { alarmsFor(GEOFENCE_ALARM).size == 3 }
    }

    @Test
    fun aReviewPromptFiresAfterTheVisitAndOpensItsReview() {
        signIn()
        LocationSessionStore.getInstance(app).setMasterLocationId(1)
        // The prompt is scheduled for visit 501 at the current time, and its alarm is fired by
        // hand below.
        ReviewAlarmScheduler.scheduleClassReview(app, 501, 1, "Downtown Clinic", Date())

        idleUntil { alarmsFor(REVIEW_ALARM).isNotEmpty() }
        alarms.fireAlarm(alarmsFor(REVIEW_ALARM).single())
        idleUntil { notifications.isNotEmpty() }
        val prompt = notifications.single()
        assertEquals("How was your class at Downtown Clinic? Tap to leave a review.", prompt.text())
        // The prompt's content intent carries the review deep link for visit 501.
        assertEquals("spineandextremetiescenter://visits/501/review", shadowOf(prompt.contentIntent).savedIntents.last().dataString)
    }

    @Test
    fun aPushMessageOpensTheSplashWithItAndANewTokenIsRegistered() {
        val service = Robolectric.buildService(BrandedAppMessagingService::class.java).create().get()
        // onMessageReceived is called directly with a RemoteMessage built from a bundle holding
        // the message key.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("message", "The pool is closed today") }))
        val message = notifications.single()
        assertEquals("The pool is closed today", message.text())
        // The last saved intent is the one the PendingIntent would launch.
        val opens = shadowOf(message.contentIntent).savedIntents.last()
        assertEquals(SplashActivity::class.java.name, opens.component!!.className)
        assertEquals("The pool is closed today", opens.getStringExtra("com.weldaza.fma.messaging.EXTRA_MESSAGE"))

        service.onNewToken("device-token-1")
        // onNewToken starts a service, which Robolectric records instead of running. That intent
        // is taken from the shadow application, and the registration service is built and started
        // with it.
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(BrandedAppFcmRegistrationService::class.java, started).create().startCommand(0, 1)
        idleUntil { platform.store().list("pushRegistrations").size() == 1 }
        assertEquals("device-token-1", (platform.store().list("pushRegistrations")[0] as JsonObject)["token"].asString)
    }

    @Test
    fun aSharedAppointmentGivesItsStartTime() {
        val activity = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        val appointment = PlatformRequest.GSON.fromJson(
            """{"sessionType": {"name": "Physiotherapy Session"}, "startDateTime": "2026-03-04T09:30:00", "endDateTime": "2026-03-04T10:15:00"}""",
            ScheduleItem::class.java
        )

        val text = ShareIntents.createShareIntent(activity, appointment).getStringExtra(Intent.EXTRA_TEXT)
        // The 45 min is the gap between the start and end times. The start shows its weekday,
        // month, day, year and 12-hour time.
        assertEquals("Physiotherapy Session - 45 min\nWed Mar 04 2026, 9:30 AM", text)
    }

    private companion object {
        const val GEOFENCE_REGISTER = "com.weldaza.spineandextremetiescenter.GEOFENCE_REGISTER"
        const val GEOFENCE_ALARM = "com.weldaza.spineandextremetiescenter.GEOFENCE_ALARM"
        const val REVIEW_ALARM = "com.weldaza.spineandextremetiescenter.REVIEW_NOTIFICATION_ALARM"
        /**
         * Milliseconds in a minute, used for the alarm times.
         */
        const val MINUTE = 60_000L
    }
}
