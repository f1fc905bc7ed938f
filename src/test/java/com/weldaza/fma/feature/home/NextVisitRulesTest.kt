package com.weldaza.fma.feature.home

import app.sdk.ApiSdk
import checkin.OutsideSignInWindowException
import cancelparams.CancelClassParams
import com.mindbodyonline.data.services.MBAuthWrapper
import com.mindbodyonline.domain.User
import com.weldaza.fma.AppTest
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.domain.interactor.GetHomeFeed
import com.weldaza.fma.feature.home.presentation.CancellationPolicy
import com.weldaza.fma.feature.home.presentation.NextVisitStaff
import com.weldaza.fma.feature.home.presentation.viewmodel.NextVisitViewModel
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RuntimeEnvironment

/** The next visit's rules: the check-in window, and a late cancel, on the platform and on the card. */
class NextVisitRulesTest : AppTest() {

    /**
     * Each test starts with the seeded client signed in on the store, the SDK and the auth
     * wrapper.
     */
    @Before
    fun signIn() {
        val token = platform.store().signIn("100015")
        ApiSdk.setUserToken(token)
        MBAuthWrapper(RuntimeEnvironment.getApplication()).signIn(token, User(5501, "100015", "Jordan", "Reyes", null))
    }

    /** Moves the booked class (visit 5001) to start [minutes] from now. */
    private fun classStartsIn(minutes: Int) =
        platform.store().find("classSchedule", "3001").addProperty("startOffsetMinutes", minutes)

    private fun visitStatus() = platform.store().find("visits", "5001").get("status").asString

    /** Runs [block] while the main looper delivers the platform's answers, and gives its result. */
    private fun <T> await(block: suspend () -> T): T {
        var result: kotlin.Result<T>? = null
        // Unconfined runs [block] on the test thread until its first suspension; idleUntil then
        // pumps the main looper so it can resume.
        GlobalScope.launch(Dispatchers.Unconfined) { result = runCatching { block() } }
        idleUntil { result != null }
        // runCatching keeps a failure, and getOrThrow throws it here on the test thread, where
        // assertThrows can see it.
        return result!!.getOrThrow()
    }

    /**
     * The !! fails the test when the feed has no next visit.
     */
    private fun nextVisit(): NextVisitStaff = await { GetHomeFeed(get(MBAuthWrapper::class.java)).invoke() }.nextVisit!!

    @Test
    fun checkInOpensWithinTheWindowAndThePlatformRefusesItBefore() {
        val viewModel = get<NextVisitViewModel>(NextVisitViewModel::class.java)
        // Without an active observer, the LiveData would not update its value.
        viewModel.primaryActionLabel.observeForever { }
        viewModel.setVisitState(nextVisit())
        idleUntil { viewModel.primaryActionLabel.value == R.string.class_check_in }

        // At 120 minutes away the class is outside the check-in window; at 20 minutes it is
        // inside.
        classStartsIn(120)
        // (the live class, booked too, is not the next visit then)
        platform.store().find("visits", "5002").addProperty("status", "Cancelled")
        viewModel.setVisitState(nextVisit())
        idleUntil { viewModel.primaryActionLabel.value == R.string.view_details }
        val tooEarly = nextVisit()
        assertThrows(OutsideSignInWindowException::class.java) { await { SignInClient()(tooEarly) } }
        // A refused check-in leaves the visit Booked on the platform.
        assertEquals("Booked", visitStatus())

        classStartsIn(20)
        val inWindow = nextVisit()
        await { SignInClient()(inWindow) }
        assertEquals("CheckedIn", visitStatus())
    }

    /** The card cancels on the platform as the platform's policy says; early or late is the platform's decision. */
    @Test
    fun cancellingInsideTheLateWindowIsALateCancel() {
        val late = nextVisit()
        assertEquals(CancellationPolicy.LATE_CANCELLABLE, late.cancellationPolicy)
        // first() waits for the first emission, so the cancel has reached the platform before the
        // status is read.
        await { CancelClass()(CancelClassParams("1", late.secondaryId)).first() }
        assertEquals("LateCancelled", visitStatus())
    }
}
