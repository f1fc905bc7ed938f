/*
 * Exercises booking, requesting, viewing, cancelling and enrolling through real activities under
 * Robolectric, and checks the outcome in the platform's JSON store as well as on screen. Each test
 * seeds or edits store records (visits, classSchedule, passes, mboSettings) before the screens
 * read them. It then taps through by visible text, answers dialogs and waits with idleUntil for
 * background work. bookedAppointment and appointmentDetails share one appointment, schedule 95
 * with visit 5090. Tests move its start time to land inside or outside the late-cancel window.
 * Purchases are completed by handing the buy screen's intent back to the tab as an activity
 * result.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import android.content.Intent
import android.provider.CalendarContract
import android.view.View
import android.widget.CheckBox
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.contentValuesOf
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import app.settings2.LocationSessionStore
import com.google.gson.JsonObject
import com.weldaza.fma.feature.home.presentation.AppointmentDetailsActivity
import com.weldaza.fma.model.Client
import com.weldaza.fma.feature.navigation.BottomNavigationActivity
import com.weldaza.fma.feature.splash.SplashActivity
import com.weldaza.fma.views.fragments.dialogs.DateDialogFragment
import com.weldaza.fma.util.DialogHelper
import com.weldaza.spineandextremetiescenter.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Calendar

/** Appointments (book or request, their details from Home, cancel) and enrollments (sign up) from the Book tab. */
class AppointmentsTest : BookTabTest() {
    private fun visit(id: String): JsonObject = platform.store().find("visits", id)

    /**
     * Read from the store at each call, so every call reflects the latest bookings.
     */
    private fun appointmentVisits(status: String) = platform.store().list("visits").map { it.asJsonObject }
        .filter { it["type"].asString == "Appointment" && it["status"].asString == status }

    /** The buy screen that the app started for what the client is booking, with what it is to pay for. */
    private fun buyScreen(): Intent = started().also {
        assertEquals("com.weldaza.fma.feature.buy.BuyActivity", it.component?.className)
    }

    /** A Follow-up Treatment the client booked (visit 5090) that starts [minutes] from now. */
    private fun bookedAppointment(minutes: Long) {
        // The first call adds schedule 95 and visit 5090, linked by classId 95, for client 100015.
        // Later calls find the schedule and only rewrite its timing, so the visit and any status a
        // test set on it stay.
        val time = platform.store().find("classSchedule", "95") ?: JsonObject().also {
            platform.store().list("classSchedule").add(it)
            platform.store().list("visits").add(JsonObject().apply {
                addProperty("id", 5090); addProperty("appointmentId", 9090); addProperty("clientId", "100015")
                addProperty("classId", 95); addProperty("type", "Appointment"); addProperty("status", "Booked")
            })
        }
        val start = LocalDateTime.now().plusMinutes(minutes)
        time.addProperty("id", 95); time.addProperty("name", "Follow-up Treatment"); time.addProperty("sessionTypeId", 62)
        time.addProperty("locationId", 1); time.addProperty("staffId", 21); time.addProperty("durationMinutes", 30)
        // The start is stored as a day offset from today plus a time of day. With minutes 90 at
        // 23:00, the start is 00:30 the next day, giving dayOffset 1 and time 00:30. Minutes -10
        // just after midnight give dayOffset -1.
        time.addProperty("dayOffset", ChronoUnit.DAYS.between(LocalDate.now(), start.toLocalDate()))
        // Seconds are dropped, so the stored start can be up to a minute earlier than now plus
        // minutes.
        time.addProperty("time", start.toLocalTime().truncatedTo(ChronoUnit.MINUTES).toString())
    }

    /** Its details, as Home opens them. */
    private fun appointmentDetails(minutes: Long): AppointmentDetailsActivity {
        bookedAppointment(minutes)
        // Both extras are put as Long values, and the screen is fully set up before it is
        // returned.
        val intent = Intent(app, AppointmentDetailsActivity::class.java).putExtra("appointmentVisitId", 5090L).putExtra("siteId", 1L)
        return Robolectric.buildActivity(AppointmentDetailsActivity::class.java, intent).setup().get()
    }

    @Test
    fun anAppointmentWithoutAPassGoesToPaymentThenIsBooked() {
        signIn()
        chooseStudio()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Appointments")
        tab.tap("Physio Assessment")
        tab.tap("Ana Torres")
        tab.tap("Book")

        // the platform answers "needs payment": the buy screen opens with the appointment to pay for
        val buy = buyScreen()
        // The appointment handed to the buy screen carries the session type the client picked.
        assertEquals("Physio Assessment", buy.getParcelableExtra<com.weldaza.fma.model.Appointment>("POSServicesFragment.ARG_APPOINTMENT")!!.sessionType.name)
        assertEquals(1, appointmentVisits("Booked").size) // the follow-up the client holds already

        buyPass()
        // Hands the buy intent back to the tab with result code 555 and no data, as if the buy
        // screen had returned.
        shadowOf(tab).receiveResult(buy, 555, null)
        purchaseConfirmed(tab)
        dialogSaying("Your Physio Assessment is booked.")
        // The new booking joins the one already held.
        assertEquals(2, appointmentVisits("Booked").size)
    }

    @Test
    fun aStudioThatConfirmsItselfTakesRequests() {
        signIn()
        // Changed before chooseStudio so the studio's settings already turn off direct
        // confirmation when they are read. The button then reads Request instead of Book.
        platform.store().data().getAsJsonObject("mboSettings").addProperty("apptDirectConfirm", false)
        chooseStudio()
        buyPass()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Appointments")
        tab.tap("Sports Massage")
        tab.tap("Marcus Lee")
        tab.tap("Request")
        dialogSaying("Your Sports Massage is booked.")
        // The visit is stored as Requested, even though the dialog text matches a booking.
        assertEquals(1, appointmentVisits("Requested").size)
    }

    @Test
    fun homesAppointmentOpensItsDetailsAndIsCancelled() {
        signIn()
        // the classes booked for today are off the schedule: the appointment in three days is the next visit
        visit("5001").addProperty("status", "Cancelled")
        visit("5002").addProperty("status", "Cancelled")
        bookedAppointment(3 * 24 * 60)
        // Starts from the splash screen so Home is reached the way a launch reaches it. started()
        // supplies each next activity's intent to the next builder.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        dialogSaying("Google Play services").answer()
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, started()).setup().get()
        main.tap("View details")
        val details = Robolectric.buildActivity(AppointmentDetailsActivity::class.java, started()).setup().get()

        details.tap("Cancel appointment")
        dialogSaying("Cancel your appointment for Follow-up Treatment?").answer()
        dialogSaying(details.getString(R.string.dialog_appointment_has_been_canceled_message))
        assertEquals("Cancelled", visit("5090")["status"].asString)
    }

    @Test
    fun withCalendarAccessACancelledAppointmentComesOffTheCalendar() {
        signIn()
        chooseStudio()
        // Both calendar permissions are granted up front, so no permission request interrupts the
        // cancel.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
        val details = appointmentDetails(3 * 24 * 60)
        val time = platform.store().find("classSchedule", "95")
        // Rebuilds the start exactly as bookedAppointment stored it: today plus dayOffset, at the
        // stored time, in the system zone.
        val start = LocalDate.now().plusDays(time["dayOffset"].asLong).atTime(LocalTime.parse(time["time"].asString))
            .atZone(ZoneId.systemDefault())
        // Seeds a calendar event with the appointment's title, start and end (start plus the
        // 30-minute duration). These are the three columns CalendarHelper.removeEventsWithSuccess
        // selects on, so any mismatch would leave the event in place and fail the final assertion.
        calendar.events += contentValuesOf(CalendarContract.Events.TITLE to "Follow-up Treatment",
            CalendarContract.Events.DTSTART to start.toInstant().toEpochMilli(),
            CalendarContract.Events.DTEND to start.plusMinutes(30).toInstant().toEpochMilli())

        details.tap("Cancel appointment")
        dialogSaying("Cancel your appointment for Follow-up Treatment?").answer()
        dialogSaying(details.getString(R.string.dialog_appointment_has_been_canceled_message))
        assertTrue(calendar.events.isEmpty())
    }

    @Test
    fun cancellingSoonIsALateCancelAndAStartedAppointmentCantBeCancelled() {
        signIn()
        chooseStudio()
        // 90 minutes ahead lands inside the late-cancel window, which 3 days does not.
        val soon = appointmentDetails(90)
        soon.tap("Cancel appointment")
        // the late-cancel warning comes first (or once the platform finds the cancel late, before the app knew it)
        val late = soon.getString(R.string.appointment_late_cancel_warning_msg, "Follow-up Treatment")
        // Matches whichever dialog first mentions the treatment. If it is not the late warning, it
        // is the plain confirmation, answered so that the warning follows.
        dialogSaying("Follow-up Treatment").run {
            if (findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString() != late) answer()
        }
        dialogSaying(late).answer()
        idleUntil { visit("5090")["status"].asString == "LateCancelled" }

        // Resets the status so the visit counts as booked again for the started case.
        visit("5090").addProperty("status", "Booked")
        // Ten minutes in the past: the appointment has started, so the cancel button must end up
        // hidden.
        val started = appointmentDetails(-10)
        idleUntil { started.findViewById<View>(R.id.appointment_button).visibility == View.GONE }
    }

    @Test
    fun aCancelThePlatformFindsLateIsRetriedAsALateCancel() {
        signIn()
        chooseStudio()
        val details = appointmentDetails(3 * 24 * 60)
        details.tap("Cancel appointment")
        // meanwhile the appointment moved into the late-cancel window
        bookedAppointment(120)
        dialogSaying("Cancel your appointment for Follow-up Treatment?").answer()
        dialogSaying(details.getString(R.string.appointment_late_cancel_warning_msg, "Follow-up Treatment")).answer()
        idleUntil { visit("5090")["status"].asString == "LateCancelled" }
    }

    @Test
    fun aWorkshopWithoutAPassGoesToPaymentThenSignsUp() {
        signIn()
        chooseStudio()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Enrollments")
        tab.tap("Back Pain Workshop")
        tab.tap("Sign up")

        val buy = buyScreen()
        // The enrollment handed to the buy screen is schedule 41.
        assertEquals(41, buy.getParcelableExtra<com.weldaza.fma.model.ClassSchedule>("BuyServicesFragment.ARG_ENROLLMENT")!!.id)
        buyPass()
        shadowOf(tab).receiveResult(buy, 555, null)
        purchaseConfirmed(tab)
        dialogSaying("You are signed up for Back Pain Workshop.")
        // After the pass is bought and the sign-up completes, the first pass shows 4 remaining.
        assertEquals(4, platform.store().list("passes")[0].asJsonObject["remaining"].asInt)
    }

    @Test
    fun theEnrollmentsShowTheStaffPicked() {
        // No sign-in here: the staff filter is driven as a guest.
        chooseStudio()
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        tab.tap("Enrollments")
        idleUntil { tab.shown("Back Pain Workshop") != null }
        tab.tap("Select staff")
        // The staff list fills after the dialog opens, so this waits until the list has rows.
        idleUntil { (ShadowDialog.getLatestDialog()?.findViewById<ListView>(R.id.staffListView)?.childCount ?: 0) > 0 }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val rows = dialog.findViewById<ListView>(R.id.staffListView)!!
        // A lambda, so each call looks the row up again after the list rebinds.
        val marcus = { rows.children.map { it.findViewById<CheckBox>(android.R.id.checkbox) }.first { it.text.toString() == "Marcus Lee" } }
        assertTrue(marcus().isChecked)

        // Marcus Lee alone: he teaches no workshop
        dialog.findViewById<View>(R.id.allStaffCheckbox)!!.performClick()
        idleUntil { !marcus().isChecked }
        (marcus().parent as View).performClick()
        dialog.answer()
        idleUntil { tab.shown("Back Pain Workshop") == null }
    }

    @Test
    fun theCardOnFileOpensFromAnAppointmentAndAWorkshopAndComesBackToIt() {
        chooseStudio()
        LocationSessionStore.getInstance(app).setClient(Client()) // the card form starts from the client's details
        listOf(listOf("Appointments", "Physio Assessment", "Ana Torres", "Book"), listOf("Enrollments", "Back Pain Workshop", "Sign up"))
            .forEach { steps ->
                val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
                // Each path gets a fresh tab and taps all but its last label, then waits until the
                // last button is on screen.
                steps.dropLast(1).forEach { tab.tap(it) }
                idleUntil { tab.shown(steps.last()) != null }
                // the studio asks for a card on file: the billing-info choice answers "update the card"
                (tab.supportFragmentManager.primaryNavigationFragment as NavHostFragment).childFragmentManager
                    .setFragmentResult("book.info.dialog.update.billing.info", bundleOf("book.info.dialog.result.action" to 3))
                // The card form counts as open once its cardNumber field is shown.
                idleUntil { tab.findViewById<View>(R.id.cardNumber)?.isShown == true }
                // Goes back through the dispatcher; the booking screen must then show its button
                // again.
                tab.onBackPressedDispatcher.onBackPressed()
                idleUntil { tab.shown(steps.last()) != null }
            }
    }

    @Test
    fun aLaterDayOfTheSameYearStillLimitsTheDatePicker() {
        val tab = Robolectric.buildActivity(BookTabHost::class.java).setup().get()
        // Only the month and year fields are shown, and the picker starts at today.
        val picker = DateDialogFragment.newInstance(R.string.select_date, 1, 0, Calendar.getInstance(),
            DateDialogFragment.MONTH_FIELD or DateDialogFragment.YEAR_FIELD, null, null)
        DialogHelper.showFragmentDialog(tab, picker)
        idleUntil { picker.dialog?.isShowing == true }
        // The max date is set after the dialog shows, to January 1 of this year. From any later
        // day of the same year, the shown month must then fall back to January.
        picker.setMaxDate(Calendar.getInstance().apply { set(Calendar.MONTH, Calendar.JANUARY); set(Calendar.DAY_OF_MONTH, 1) }.timeInMillis)
        assertEquals(Calendar.JANUARY, picker.month)
    }
}
