/*
 * Turns one VisitState into the derived LiveData behind a next-visit card, and runs the card's
 * actions: class check-in, joining a live stream, cancelling a class, enrollment or appointment,
 * and leaving a waitlist. setVisitState feeds mutableVisitState, which flows through map
 * transformations and MediatorLiveData combiners; these merge it with the site's check-in window
 * minutes, the check-in flag and two loading flags to choose the primary action label and icon.
 * onPrimaryActionClicked dispatches on that label. Cancellation takes two steps: onCancelClicked
 * posts a prompt, then the UI calls cancelVisit or leaveWaitlist. Outcomes are posted to
 * SingleLiveEvent streams, and analytics are logged at start, success and failure.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import analytics.AnalyticsKind
import analytics.AnalyticsStatus
import android.annotation.SuppressLint
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SafeResult
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.asResultFlow
import com.weldaza.fma.core.functional.isTrue
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.presentation.BookingStatus
import com.weldaza.fma.feature.home.presentation.CancellationPolicy
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.weldaza.fma.feature.home.presentation.viewmodel.VisitState
import com.weldaza.fma.feature.home.presentation.VisitType
import com.weldaza.fma.feature.location.domain.interactor.GetSiteSettings
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelWaitlist
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.spineandextremetiescenter.R
import domain.ClassDateEntity
import entity.VisitMedia
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import params.CancelAppointmentParams
import cancelparams.CancelClassParams
import cancelparams.CancelWaitlistParams
import tracking.AnalyticsActions
import tracking.AnalyticsEventNames
import tracking.AnalyticsLogger
import analytics.AnalyticsScreens

/**
 * getSiteSettings is not kept as a property; it is invoked once, in init, to load the check-in
 * window length.
 */
class NextVisitViewModel(
    getSiteSettings: GetSiteSettings,
    private val signInClient: SignInClient,
    private val cancelClass: CancelClass,
    private val cancelWaitlist: CancelWaitlist,
    private val cancelAppointment: CancelAppointment,
    private val buildUriWithNonce: BuildUriWithNonce,
) : ViewModel() {

    /**
     * Written only by setVisitState. Until the first call its value is null, so the mapped values
     * stay unset and every action method returns without doing anything.
     */
    private val mutableVisitState = MutableLiveData<VisitState>()
    val visitState: LiveData<VisitState> = mutableVisitState

    /**
     * Each map recomputes whenever a new VisitState is set. Like any LiveData transformation, it
     * is only recomputed while it has an active observer.
     */
    private val isLateCancelVisible: LiveData<Boolean> = visitState.map(lateCancelVisibleMapper())
    private val isClassVisible: LiveData<Boolean> = visitState.map(classVisibleMapper())

    val checkInMinutes: LiveData<Int> = visitState.map(checkInMinutesMapper())

    val checkInWindowActive: LiveData<Boolean> = visitState.map(checkInWindowActiveMapper())
    val title: LiveData<String> = visitState.map(
        titleMapper(),
    )
    val description: LiveData<String> = visitState.map(
        descriptionMapper(),
    )

    /**
     * The subtitle and checkInVisible values are chained from this one rather than from
     * visitState, so they change only after videoUri emits.
     */
    val videoUri: LiveData<SpotSelection.Reserved?> = visitState.map(videoUriMapper())

    val subtitle: LiveData<String> = videoUri.map(subtitleMapper())
    val checkInVisible: LiveData<Boolean> = subtitle.map(checkInVisibleMapper())
    val checkInEnabled: LiveData<Boolean> = videoUri.map(checkInEnabledMapper())

    /**
     * Set to true after a successful check-in, so classCheckedIn flips without waiting for a new
     * VisitState. Nothing here sets it back to false.
     */
    private val checkedInFlag = MutableLiveData(false)

    /**
     * True only for CLASS visits that arrived already CheckedInStatus or were checked in through
     * this ViewModel. It is one of primaryActionLabel's inputs.
     */
    val classCheckedIn = MediatorLiveData<Boolean>().apply {

        // These locals persist between callbacks and hold the latest value from each source, so
        // every update combines both inputs.
        var isClass = false
        var alreadyCheckedIn = false
        var checkedInWithAction = false

        fun updateCheckedIn() {
            value = isClass && (alreadyCheckedIn || checkedInWithAction)
        }

        addSource(visitState) {
            isClass = it.visitType == VisitType.CLASS
            alreadyCheckedIn = it.bookingStatus == BookingStatus.CheckedInStatus
            updateCheckedIn()
        }

        addSource(checkedInFlag) {
            checkedInWithAction = it
            updateCheckedIn()
        }
    }

    /**
     * Stays 0 until site settings arrive. A failed settings load also leaves it at 0.
     */
    private val checkInWindowMinutes = MutableLiveData(0)

    // True while the visit is booked and either starts within the check-in window or is already running
    private val checkInWindowState = MediatorLiveData<Boolean>().apply {
        // The remainingTime starting value of -1 keeps the window closed until the first
        // VisitState arrives.
        var isBooked = false
        var remainingTime = -1
        var checkInWindowMin = 0
        var isClassInProgress = false

        // Example with a 15-minute window on a booked visit: a start 10 minutes away gives 0 ≤ 10
        // ≤ 15, so the window is open. A start 20 minutes away gives false. A start 5 minutes ago
        // gives -5 and relies on isClassInProgress. ChronoUnit.MINUTES.between truncates, so 50
        // seconds to go counts as 0.
        fun updateValue() {
            value = remainingTime.let { timeRemaining ->
                isBooked && (
                    (timeRemaining >= 0 && timeRemaining <= checkInWindowMin) || isClassInProgress
                    )
            }
        }

        addSource(checkInWindowMinutes) {
            checkInWindowMin = it
            updateValue()
        }

        addSource(visitState) { visitState ->
            isBooked = visitState.bookingStatus is BookingStatus.BookedStatus
            // The time is measured only when a VisitState arrives. A later change to
            // checkInWindowMinutes reuses this stale count. DateOnly yields 0, so a booked
            // date-only visit counts as inside any window of zero or more minutes.
            remainingTime = visitState.classDate.let { classDate ->
                when (classDate) {
                    is ClassDateEntity.DateOnly -> 0
                    is ClassDateEntity.DateTime -> ChronoUnit.MINUTES.between(
                        ZonedDateTime.now(),
                        classDate.startDateTime,
                    ).toInt()
                }
            }
            // Both bounds are exclusive: at exactly the start or end instant, the class is not
            // counted as in progress.
            isClassInProgress = visitState.classDate.let { classDate ->
                when (classDate) {
                    is ClassDateEntity.DateOnly -> false
                    is ClassDateEntity.DateTime -> ZonedDateTime.now().run {
                        isAfter(classDate.startDateTime) && isBefore(classDate.endDateTime)
                    }
                }
            }
            updateValue()
        }
    }
    /**
     * True while a check-in or live-stream launch is running. It blanks the primary label and
     * makes onPrimaryActionClicked ignore taps.
     */
    private val actionLoading = MutableLiveData(false)
    val primaryActionActive: LiveData<Boolean> get() = actionLoading

    private val cancelLoading = MutableLiveData(false)
    val cancelInProgress: LiveData<Boolean> get() = cancelLoading

    /**
     * The initial empty_message label is a no-op in onPrimaryActionClicked, so taps before any
     * state arrives do nothing.
     */
    val primaryActionLabel: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        value = R.string.empty_message

        var isClass = false
        var checkedIn = false
        var checkInWindowActive = false
        var primaryActionActive = false
        var isLiveStream = false

        // Branch order sets the priority. A class with Video media shows join-live-stream even
        // when check-in would otherwise be offered. A checked-in class, or one outside the window,
        // falls through to view_details.
        fun updatePrimaryAction(): Int = when {
            primaryActionActive -> R.string.empty_message
            isClass && isLiveStream -> R.string.action_join_live_stream
            isClass && !checkedIn && checkInWindowActive -> R.string.class_check_in
            else -> R.string.view_details
        }

        addSource(visitState) {
            isClass = it.visitType == VisitType.CLASS
            isLiveStream = it.media is VisitMedia.Video
            value = updatePrimaryAction()
        }

        addSource(classCheckedIn) {
            checkedIn = it
            value = updatePrimaryAction()
        }

        addSource(checkInWindowState) {
            checkInWindowActive = it
            value = updatePrimaryAction()
        }

        // The qualifier is required because the local var primaryActionActive inside this apply
        // block shadows the class property.
        addSource(this@NextVisitViewModel.primaryActionActive) {
            primaryActionActive = it
            value = updatePrimaryAction()
        }
    }

    /**
     * Null is a deliberate value meaning no icon, hence the suppressed nullability lint.
     */
    @SuppressLint("NullSafeMutableLiveData")
    val primaryActionIcon: MediatorLiveData<Int?> = MediatorLiveData<Int?>().apply {
        value = null

        // Only the join-live-stream label has an icon; every other label clears it.
        addSource(primaryActionLabel) {
            value =
                if (it == R.string.action_join_live_stream) R.drawable.ic_live_stream else null
        }
    }

    /**
     * Each event source is private and mutable, and the matching public property exposes it
     * read-only as LiveData.
     */
    private val visitDetailsEvents = SingleLiveEvent<VisitDetails>()
    val visitDetails: LiveData<VisitDetails> get() = visitDetailsEvents

    private val checkInEvents = SingleLiveEvent<CheckInResult>()
    val checkInEventsLive: LiveData<CheckInResult> get() = checkInEvents

    private val navigationEvents = SingleLiveEvent<LiveStreamNavigation>()
    val navigationEventsLive: LiveData<LiveStreamNavigation> get() = navigationEvents

    private val cancelAppointmentResults = SingleLiveEvent<CancelAppointmentResult>()
    val cancelAppointmentEventsLive: LiveData<CancelAppointmentResult> get() = cancelAppointmentResults

    private val waitlistEvents = SingleLiveEvent<LeaveWaitlistResult>()
    val waitlistEventsLive: LiveData<LeaveWaitlistResult> get() = waitlistEvents

    /**
     * Appointments are identified by secondaryId, while enrollments and classes use id.
     */
    private fun VisitState.toVisitDetails(): VisitDetails = when (visitType) {
        VisitType.ENROLLMENT -> VisitDetails.EnrollmentDetails(id, locationId)
        VisitType.CLASS -> VisitDetails.ClassDetails(id, locationId)
        VisitType.APPOINTMENT -> VisitDetails.AppointmentDetails(secondaryId, locationId)
    }

    /**
     * Runs only for CLASS visits. actionLoading is raised before the coroutine starts, so the
     * label blanks and repeated taps are ignored until the call finishes.
     */
    private fun checkIn() {
        visitState.value
            ?.takeIf { it.visitType == VisitType.CLASS }
            ?.let { state ->
                logCheckInEvent(AnalyticsStatus.start())
                actionLoading.postValue(true)
                viewModelScope.launch {
                    // The call is wrapped by SafeResult.of, and its outcome is branched on Success
                    // or Failure. The tracker event carries the class id, plus the error message
                    // on failure.
                    SafeResult.of { signInClient(state) }.let { result ->
                        when (result) {
                            is Result.Success -> {
                                logCheckInEvent(AnalyticsStatus.success())
                                com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                    .trackEventWithProperties(
                                        "SignInToClass",
                                        mapOf("classID" to "${state.id}"),
                                    )
                                // This pushes classCheckedIn to true, so primaryActionLabel falls
                                // back to view_details.
                                checkedInFlag.postValue(true)
                                checkInEvents.postValue(CheckInResult.Success)
                            }
                            is Result.Failure -> {
                                logCheckInEvent(AnalyticsStatus.failure())
                                com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                    .trackEventWithProperties(
                                        "SignInToClass",
                                        mapOf(
                                            "classID" to "${state.id}",
                                            "errorMessage" to "${result.error.message}",
                                        ),
                                    )
                                checkInEvents.postValue(
                                    CheckInResult.Failure(result.error),
                                )
                            }
                        }
                    }

                    // Reached after either branch, so the loading flag clears whether check-in
                    // succeeded or failed.
                    actionLoading.postValue(false)
                }
            }
    }

    /**
     * Decision order: an empty URL means Unavailable; a live session means Ongoing with no URL
     * built; a joinable one opens a nonce-bearing URI; anything else is Unavailable. Media that is
     * not Video posts nothing.
     */
    private fun liveStreamClicked() {
        viewModelScope.launch {
            visitState.value?.let { state ->
                state.media.takeIf { it is VisitMedia.Video }?.let { media ->
                    if ((media as VisitMedia.Video).url.isEmpty()) {
                        navigationEvents.postValue(LiveStreamNavigation.Unavailable)
                    } else {
                        if (state.isLive) {
                            navigationEvents.postValue(LiveStreamNavigation.Ongoing)
                        } else {
                            if (state.canJoin) {
                                // The loading flag is raised only around building the URI and
                                // cleared as soon as the Open event is posted.
                                actionLoading.postValue(true)
                                Uri.parse(buildUriWithNonce(media.url)).also {
                                    navigationEvents.postValue(LiveStreamNavigation.Open(it))
                                    actionLoading.postValue(false)
                                }
                            } else {
                                navigationEvents.postValue(LiveStreamNavigation.Unavailable)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Appointment cancellation is logged with the click action, whereas class cancellation below
     * uses submit. The late flag selects the analytics kind.
     */
    private fun logCancelAppointmentEvent(isLateCancellation: Boolean, status: String) {
        AnalyticsLogger.logEvent(
            AnalyticsEventNames.cancelAppointment(),
            AnalyticsScreens.nextVisit(),
            AnalyticsActions.click(),
            if (isLateCancellation) AnalyticsKind.lateCancel() else AnalyticsKind.standardCancel(),
            status,
        )
    }

    /**
     * Used for both class and enrollment cancellation, since cancelVisit routes both through
     * cancelNextClass.
     */
    private fun logCancelClassEvent(
        isLateCancellation: Boolean,
        status: String,
    ) {
        AnalyticsLogger.logEvent(
            AnalyticsEventNames.cancelClass(),
            AnalyticsScreens.nextVisit(),
            AnalyticsActions.submit(),
            if (isLateCancellation) AnalyticsKind.lateCancel() else AnalyticsKind.standardCancel(),
            status,
        )
    }

    private fun logCheckInEvent(status: String) {
        AnalyticsLogger.logEvent(
            AnalyticsEventNames.checkIn(),
            AnalyticsScreens.checkIn(),
            AnalyticsActions.submit(),
            AnalyticsKind.checkIn(),
            status,
        )
    }

    private fun logWaitlistEvent(status: String) {
        AnalyticsLogger.logEvent(
            AnalyticsEventNames.leaveWaitlist(),
            AnalyticsScreens.nextVisit(),
            AnalyticsActions.submit(),
            AnalyticsKind.waitlist(),
            status,
        )
    }

    /**
     * Acts only when the booking is a WaitlistStatus with a non-null waitlistId; otherwise nothing
     * happens and nothing is logged. onStart raises cancelLoading, and onCompletion clears it even
     * if the flow fails or is cancelled.
     */
    fun leaveWaitlist() {
        visitState.value?.let { state ->
            (state.bookingStatus as? BookingStatus.WaitlistStatus)?.waitlistId?.let { waitlistId ->
                logWaitlistEvent(AnalyticsStatus.start())
                // The locationId is passed as a string built from the state's locationId.
                cancelWaitlist(
                    CancelWaitlistParams(
                        waitlistId = waitlistId,
                        locationId = "${state.locationId}",
                    ),
                )
                    .asResultFlow()
                    .onEach { result ->
                        when (result) {
                            is Result.Success -> {
                                logWaitlistEvent(AnalyticsStatus.success())
                                com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                    .trackEventWithProperties(
                                        "RemoveWaitlist",
                                        mapOf(
                                            "classID" to "${state.id}",
                                            "waitlistEntryID" to "$waitlistId",
                                        ),
                                    )
                                waitlistEvents.postValue(LeaveWaitlistResult.WaitlistLeft)
                            }
                            is Result.Failure -> {
                                logWaitlistEvent(AnalyticsStatus.failure())
                                com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                    .trackEventWithProperties(
                                        "RemoveWaitlist",
                                        mapOf(
                                            "classID" to "${state.id}",
                                            "waitlistEntryID" to "$waitlistId",
                                            "errorMessage" to "${result.error.message}",
                                        ),
                                    )
                                waitlistEvents.postValue(LeaveWaitlistResult.LeaveWaitlistFailure(result.error))
                            }
                        }
                    }.onStart { cancelLoading.postValue(true) }
                    .onCompletion { cancelLoading.postValue(false) }
                    .launchIn(viewModelScope)
            }
        }
    }

    /**
     * Dispatches on the current label, so the label must be observed to stay current. An
     * empty_message label matches no branch and does nothing.
     */
    fun onPrimaryActionClicked() {
        if (primaryActionActive.value.isTrue()) return

        when (primaryActionLabel.value) {
            R.string.class_check_in -> checkIn()
            R.string.action_join_live_stream -> liveStreamClicked()
            R.string.view_details -> onViewDetailsClicked()
        }
    }

    /**
     * Does not cancel anything itself. It posts a prompt, and the UI confirms by calling
     * leaveWaitlist or cancelVisit. Taps are ignored while a cancellation is in flight.
     */
    fun onCancelClicked() {
        if (cancelInProgress.value.isTrue()) return
        visitState.value?.run {
            // A waitlisted class gets the leave-waitlist prompt; every other visit gets the cancel
            // prompt.
            if (visitType == VisitType.CLASS && bookingStatus is BookingStatus.WaitlistStatus) {
                waitlistEvents.postValue(LeaveWaitlistResult.LeaveWaitlistPrompt)
            } else {
                // The prompt carries whether the cancellation would be late, taken from the
                // LATE_CANCELLABLE policy. The UI passes that value back into cancelVisit.
                CancelAppointmentResult.CancelAppointmentPrompt(cancellationPolicy == CancellationPolicy.LATE_CANCELLABLE).apply {
                    cancelAppointmentResults.postValue(this)
                }
            }
        }
    }

    /**
     * Property delegation to the private properties exposes them publicly under these names
     * without copying them.
     */
    val lateCancelVisible: LiveData<Boolean> by ::isLateCancelVisible
    val classVisible: LiveData<Boolean> by ::isClassVisible

    /**
     * Uses setValue, so it must be called on the main thread. It is the only entry point that
     * drives every derived value above.
     */
    fun setVisitState(visitState: VisitState) {
        mutableVisitState.value = visitState
    }

    /**
     * Also reached through onPrimaryActionClicked when the label is view_details.
     */
    fun onViewDetailsClicked() {
        visitState.value?.let {
            visitDetailsEvents.postValue(it.toVisitDetails())
        }
    }

    /**
     * Property initializers run in declaration order, so checkInWindowMinutes already exists when
     * this block runs. Any non-Success result sets the window to 0. With a window of 0, only a
     * start less than a minute away, a date-only visit or a class in progress opens check-in.
     */
    init {
        getSiteSettings()
            .asResultFlow()
            .onEach { result ->
                checkInWindowMinutes.postValue(
                    when (result) {
                        is Result.Success -> result.value.checkInWindowMinutes
                        else -> 0
                    },
                )
            }
            .launchIn(viewModelScope)
    }

    /**
     * The isLateCancellation value is passed through unchanged; it only affects analytics here. It
     * is not part of the cancel parameters.
     */
    fun cancelVisit(isLateCancellation: Boolean) {
        visitState.value?.let { visitState ->
            when (visitState.visitType) {
                VisitType.CLASS -> cancelNextClass(isLateCancellation)
                // Enrollments share the class cancellation path and its analytics.
                VisitType.ENROLLMENT -> cancelNextClass(isLateCancellation)
                VisitType.APPOINTMENT -> cancelNextAppointment(isLateCancellation)
            }
        }
    }

    /**
     * The request uses secondaryId, while the tracker event records id as appointmentID.
     */
    private fun cancelNextAppointment(isLateCancellation: Boolean) {
        visitState.value?.let { visitState ->
            logCancelAppointmentEvent(isLateCancellation, AnalyticsStatus.start())
            // Loading and completion handling matches leaveWaitlist: cancelLoading rises on start
            // and clears on completion, failure or cancellation.
            cancelAppointment(
                CancelAppointmentParams(
                    visitState.secondaryId,
                    "${visitState.locationId}",
                ),
            ).asResultFlow()
                .onEach { result ->
                    when (result) {
                        is Result.Success -> {
                            logCancelAppointmentEvent(isLateCancellation, AnalyticsStatus.success())
                            com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                .trackEventWithProperties(
                                    "AddOrUpdateAppointmentsCancel",
                                    mapOf(
                                        "appointmentID" to "${visitState.id}",
                                        "isLateCancel" to "$isLateCancellation",
                                    ),
                                )
                            cancelAppointmentResults.postValue(CancelAppointmentResult.CancelAppointmentSuccess)
                        }
                        is Result.Failure -> {
                            logCancelAppointmentEvent(isLateCancellation, AnalyticsStatus.failure())
                            com.weldaza.fma.util.AnalyticsTracker.getInstance()
                                .trackEventWithProperties(
                                    "AddOrUpdateAppointmentsCancel",
                                    mapOf(
                                        "appointmentID" to "${visitState.id}",
                                        "isLateCancel" to "$isLateCancellation",
                                        "errorMessage" to "${result.error.message}",
                                    ),
                                )
                            cancelAppointmentResults.postValue(
                                CancelAppointmentResult.CancelAppointmentFailure(
                                    result.error,
                                ),
                            )
                        }
                    }
                }.onStart { cancelLoading.postValue(true) }
                .onCompletion { cancelLoading.postValue(false) }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Posts to the same cancelAppointmentResults stream as appointment cancellation, so the UI
     * handles both outcomes identically.
     */
    private fun cancelNextClass(isLateCancellation: Boolean) {
        visitState.value?.let { visitState ->
            logCancelClassEvent(isLateCancellation, AnalyticsStatus.start())
            // CancelClassParams takes the location first and secondaryId second, the reverse of
            // CancelAppointmentParams.
            cancelClass(
                CancelClassParams("${visitState.locationId}", visitState.secondaryId),
            ).asResultFlow().onEach { result ->
                when (result) {
                    is Result.Success -> {
                        logCancelClassEvent(isLateCancellation, AnalyticsStatus.success())
                        com.weldaza.fma.util.AnalyticsTracker.getInstance()
                            .trackEventWithProperties(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to "${visitState.id}",
                                    "isLateCancel" to "$isLateCancellation",
                                ),
                            )
                        // Success posts CancelAppointmentSuccess, the same event appointment
                        // cancellation posts.
                        cancelAppointmentResults.postValue(CancelAppointmentResult.CancelAppointmentSuccess)
                    }
                    is Result.Failure -> {
                        logCancelClassEvent(isLateCancellation, AnalyticsStatus.failure())
                        com.weldaza.fma.util.AnalyticsTracker.getInstance()
                            .trackEventWithProperties(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to "${visitState.id}",
                                    "isLateCancel" to "$isLateCancellation",
                                    "errorMessage" to "${result.error.message}",
                                ),
                            )
                        cancelAppointmentResults.postValue(CancelAppointmentResult.CancelAppointmentFailure(result.error))
                    }
                }
            }.onStart { cancelLoading.postValue(true) }
                .onCompletion { cancelLoading.postValue(false) }
                .launchIn(viewModelScope)
        }
    }
}
