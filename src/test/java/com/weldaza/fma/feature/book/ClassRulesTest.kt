/*
 * Checks the rules behind class booking against the seeded platform under Robolectric: which
 * cancellation type a booked class gets from its time to start, checking a booked visit in, and
 * book-multiple's date list and its matching of classes. The suspending calls are launched on the
 * main dispatcher, and idleUntil runs the main looper until the result is set, which is how the
 * platform's answers arrive. classAt gives one booked class whose start is the only part the
 * cancellation cases vary.
 */
package com.weldaza.fma.feature.book

import app.booking.ClassBookingPresenter
import app.sdk.ApiSdk
import cancellation.CancellationType
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.book.domain.interactor.GetClassSettings
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.domain.interactor.VisitCancellationState
import com.weldaza.fma.feature.book.presentation.viewmodel.CheckInState
import com.weldaza.fma.model.ClassData
import com.weldaza.fma.model.ClassSchedule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.BookingStatus
import model.ClassEntity
import model.ClassLocation
import model.ClassTime
import model.Staff
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import requests.PlatformRequest
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.util.Locale

/** The rules the booking of classes rests on: cancelling early or late, checking in, book-multiple's dates. */
class ClassRulesTest : AppTest() {

    /**
     * A 45-minute Downtown Clinic class booked as visit 1; everything but the start stays fixed,
     * so only the time to start can change the cancellation type.
     */
    private fun classAt(start: ZonedDateTime) = ClassEntity(
        1, "Mobility Flow", null, 52, ClassTime.Scheduled(start, start.plusMinutes(45)),
        ClassLocation(1, 32189, "Downtown Clinic", null, "555-0100"), Staff.Masked, BookingStatus.Booked(1),
        null, 10, 3, null, 0,
    )

    @Test
    fun aBookingIsCancelledEarlyUntilTheStudiosLateCancelWindowAndNotOnceTheClassHasStarted() {
        // The state reads the studio's late-cancel window through GetClassSettings from the
        // platform's seed.
        val state = VisitCancellationState(GetClassSettings())
        // Taken once, so all three starts below are measured from the same instant.
        val now = ZonedDateTime.now()
        // the seed's late-cancel window is twelve hours
        val result = { start: ZonedDateTime ->
            var type: CancellationType? = null
            CoroutineScope(Dispatchers.Main).launch { type = state(classAt(start), now) }
            idleUntil { type != null }
            type
        }
        // Thirteen hours ahead is outside the twelve-hour window: early.
        assertEquals(CancellationType.EARLY_CANCELLABLE, result(now.plusHours(13)))
        // Eleven hours ahead is inside the window: late.
        assertEquals(CancellationType.LATE_CANCELLABLE, result(now.plusHours(11)))
        // Five minutes after the start the class has begun, so it can no longer be cancelled.
        assertEquals(CancellationType.NOT_CANCELLABLE, result(now.minusMinutes(5)))
    }

    /** The check-in window itself is NextVisitRulesTest's: here a booked class's details check the client in. */
    @Test
    fun checkingInFromAClassChecksTheBookingIn() {
        // The client is signed in on the platform, in the app's auth store and on the SDK, so the
        // check-in request carries that client's token.
        val token = platform.store().signIn("100015")
        MBAuthWrapper(RuntimeEnvironment.getApplication()).signIn(token, User(5501, "100015", "Jordan", "Reyes", "j@example.com"))
        ApiSdk.setUserToken(token)
        // the seed's class in ten minutes is within its window
        val soon = CheckInState(SignInClient()).apply { update(BookingStatus.Booked(5001), "1") }
        // The click runs SignInClient; getCheckedIn turns true only once the platform has
        // answered.
        soon.onCheckInClick()
        idleUntil { soon.getCheckedIn().value == true }
        assertEquals("CheckedIn", platform.store().find("visits", "5001")["status"].asString)
    }

    @Test
    fun bookMultipleFindsTheChosenDaysEveryNWeeksToTheEndAndMatchesClassesToTheMinute() {
        // Only startTime is set; the 09:00 time of day in every computed date comes from it.
        val schedule = PlatformRequest.GSON.fromJson("""{"startTime": "2026-03-02T09:00:00"}""", ClassSchedule::class.java)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val at = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        // from Monday 2 March to Friday 27 March, on Mondays and Wednesdays (not Fridays), every second week
        val dates = ClassBookingPresenter.computeClassDates(
            arrayOf("Mon", "Wed", "Fri"), "2", booleanArrayOf(true, true, false), "Weeks", schedule,
            day.parse("2026-03-02"), day.parse("2026-03-27"),
        )
        // Dates come grouped by weekday, every Monday and then every Wednesday, not in calendar
        // order; the weeks of 9 and 23 March are skipped, and 30 March falls after the end.
        assertEquals(
            listOf("2026-03-02 09:00", "2026-03-16 09:00", "2026-03-04 09:00", "2026-03-18 09:00"),
            dates.map { at.format(it) },
        )
        // A class carrying only its start, which is all matchesDates reads here.
        val classData = { start: String -> PlatformRequest.GSON.fromJson("""{"startDateTime": "$start"}""", ClassData::class.java) }
        // Thirty seconds past 09:00 on 16 March still matches, as the match is to the minute.
        assertTrue(ClassBookingPresenter.matchesDates(classData("2026-03-16T09:00:30"), dates))
        // Same time, but 9 March lies in a skipped week, so it matches no date.
        assertFalse(ClassBookingPresenter.matchesDates(classData("2026-03-09T09:00:00"), dates))
    }
}
