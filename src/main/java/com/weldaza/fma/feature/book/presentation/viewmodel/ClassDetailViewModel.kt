/*
 * Backs a class detail screen: it loads one class, derives button texts, icons and visibility
 * flags, and runs booking, waitlist, cancellation, live-stream and Pick-a-Spot flows. loadClass
 * writes classEntity, and the init block writes classSettings. MediatorLiveData fields recombine
 * those two sources with pickASpotStatus and a few flags into what the view observes.
 * primaryAction and secondaryAction dispatch on that derived state. Booking may first open the
 * Pick-a-Spot screen; its result comes back through handlePickASpotResult, the class is reloaded
 * and booked, and the held reservation is confirmed in finishPickASpotBooking. Navigation goes out
 * through classDetailAction, messages through messageEvent, and a shared counter drives
 * isActionInProgress.
 */
package com.weldaza.fma.feature.book.presentation.viewmodel

import action.ClassDetailAction
import action.ClassDetailMessage
import action.ClassSummary
import analytics.AnalyticsCategory
import analytics.AnalyticsOrigin
import analytics.AnalyticsScreen
import analytics.AnalyticsStatus
import analytics.logAnalyticsEvent
import android.annotation.SuppressLint
import android.net.Uri
import androidx.annotation.StringRes
import androidx.core.net.toUri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import cancellation.CancellationType
import cancelparams.CancelClassParams
import cancelparams.CancelWaitlistParams
import clientprofile.ProfileRequest
import com.android.volley.NoConnectionError
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.ResultRunner
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.core.functional.asResult
import com.weldaza.fma.core.functional.orFalse
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.AddClientToClass
import com.weldaza.fma.feature.book.domain.interactor.AddClientToWaitlist
import com.weldaza.fma.feature.book.domain.interactor.ClassDetails
import com.weldaza.fma.feature.book.presentation.viewmodel.ClassDetailsState
import com.weldaza.fma.feature.book.domain.interactor.GetClassSettings
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.book.domain.interactor.VisitCancellationState
import com.weldaza.fma.feature.navigation.domain.interactor.ClientId
import com.weldaza.fma.feature.navigation.domain.interactor.GetLocationModeInteractor
import com.weldaza.fma.feature.navigation.domain.interactor.GetUniqueIdInteractor
import com.weldaza.fma.feature.navigation.domain.interactor.SubscriberClientHasRequiredInfo
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelWaitlist
import com.weldaza.fma.feature.profile.domain.interactor.ClientProfileInteractor
import com.weldaza.fma.feature.profile.domain.interactor.UserLoginStatusInteractor
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import com.weldaza.fma.util.AnalyticsTracker
import app.logging.Logger
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.pickaspot.domain.PickASpotClientId
import com.mindbodyonline.pickaspot.domain.PickASpotStatus
import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.domain.SpotId
import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.mindbodyonline.pickaspot.domain.VisitId
import com.mindbodyonline.pickaspot.domain.usecase.ConfirmReservationUseCase
import com.mindbodyonline.pickaspot.domain.usecase.GetReservationUseCase
import com.mindbodyonline.pickaspot.domain.usecase.IsPickASpotClass
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import com.mindbodyonline.pickaspot.ui.result.ReservationResult
import configuration.createClassConfiguration
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import mapper.resolveBookingAction
import mapper.resolveClassSummary
import mapper.resolveLiveStreamAction
import mapper.resolveMessageText
import mapper.resolvePrimaryActionText
import mapper.resolveSecondaryActionText
import message.ErrorMessage
import messagebar.MessageBarViewModel
import metrics.AnalyticsAction
import model.BookingStatus
import model.ClassEntity
import model.ClassTime
import model.Staff
import network.OfflineException
import params.AddClientToClassParams
import params.AddClientToWaitlistParams
import params.ClassDetailsParams
import params.ClassDetailsStateParams
import requiredinfo.RequiredInfoStatus
import settings.BookingProvider
import settings.ClassSettings
import spot.createSpotSelection

/**
 * Constructor parameters without val are used only during initialization: getLocationMode and
 * getClassSettings are invoked in init, and signInClient, getUserCalendars and
 * addClassesToCalendar are handed to checkInState and calendarState.
 */
class ClassDetailViewModel(
    private val getClassDetails: ClassDetails,
    private val getClassDetailsState: ClassDetailsState,
    private val getUserLoginStatus: UserLoginStatusInteractor,
    private val getClientId: ClientId,
    private val getUniqueId: GetUniqueIdInteractor,
    private val getSubscriberClientHasRequiredInfo: SubscriberClientHasRequiredInfo,
    private val isPickASpotClass: IsPickASpotClass,
    private val getReservation: GetReservationUseCase,
    private val confirmReservation: ConfirmReservationUseCase,
    getLocationMode: GetLocationModeInteractor,
    getClassSettings: GetClassSettings,
    signInClient: SignInClient,
    getUserCalendars: GetUserCalendars,
    addClassesToCalendar: AddClassesToCalendar,
    private val addClientToClass: AddClientToClass,
    private val addClientToWaitlist: AddClientToWaitlist,
    private val getVisitCancellationState: VisitCancellationState,
    private val cancelClass: CancelClass,
    private val cancelWaitlist: CancelWaitlist,
    private val buildUriWithNonce: BuildUriWithNonce,
    private val getClientProfile: ClientProfileInteractor,
) : ViewModel() {

    // Pick-a-Spot reservation that still has to be confirmed once the class is booked
    private var reservationId: ReservationId? = null
    /**
     * Spot chosen in the Pick-a-Spot screen. When it is set, finishPickASpotBooking confirms with
     * confirmWithSpot for this spot instead of plain confirm. handlePickASpotResult sets and
     * clears it together with reservationId, but a failed confirmation restores only
     * reservationId.
     */
    private var currentSpotId: SpotId? = null

    /**
     * Current class, written only by loadClass; it is a source for most of the derived LiveData
     * below.
     */
    private val classEntity = MutableLiveData<ClassEntity>()
    /**
     * Starts with defaults so settings-dependent mediators have a value before getClassSettings
     * emits. init replaces it with the loaded settings, or with defaults again on failure.
     */
    private val classSettings = MutableLiveData(ClassSettings.createDefault())
    /**
     * Reservation fetched for a booked class. It is null when none was found or the fetch threw.
     * getSpotReservation compares against the previous value here to detect a changed spot.
     */
    private val spotReservation = MutableLiveData<SpotReservation?>()
    /**
     * Set by loadClass from its argument. It selects which mobile sign-up setting (class or
     * enrollment) governs the message and action visibility, and it turns off book-multiple for
     * bookable classes.
     */
    private val isEnrollment = MutableLiveData(false)

    /**
     * Has no initial value, so isCalendarEnabled gets nothing from this source, and stays false,
     * until setCalendarPermissionDeniedPermanently posts a value.
     */
    private val isPermissionDeniedPermanently = MutableLiveData<Boolean>()

    /**
     * Navigation, confirmation dialogs and booking outcomes are all posted here; the view observes
     * them through classDetailActionLive.
     */
    private val classDetailAction = SingleLiveEvent<ClassDetailAction>()
    val classDetailActionLive: LiveData<ClassDetailAction> = classDetailAction

    /**
     * Carries the required-info status when handleBookingAction finds missing required fields or
     * agreements, so booking stops and the view can ask for them.
     */
    private val requiredInfoEvent = SingleLiveEvent<RequiredInfoStatus>()
    val requiredInfoEventLive: LiveData<RequiredInfoStatus> = requiredInfoEvent

    /**
     * True only when settings enable add-to-calendar and the permission has been reported as not
     * permanently denied. Both flags start false, so a missing input keeps it false.
     */
    private val isCalendarEnabled = MediatorLiveData<Boolean>().apply {
        var addCalendarEnabled = false
        var permissionNotDeniedPermanently = false
        fun update() = addCalendarEnabled && permissionNotDeniedPermanently
        addSource(classSettings) { settings ->
            addCalendarEnabled = settings.addToCalendarEnabled
            value = update()
        }
        addSource(isPermissionDeniedPermanently) { denied ->
            permissionNotDeniedPermanently = !denied
            value = update()
        }
    }

    /**
     * Recomputed on every class emission. It checks asynchronously whether the class uses
     * Pick-a-Spot, and for a booked class it also fetches the spot reservation. Nothing is emitted
     * until the first check completes, and areActionsVisible relies on that.
     */
    private val pickASpotStatus = MediatorLiveData<PickASpotStatus>().apply {
        addSource(classEntity) { entity ->
            val configuration = createClassConfiguration(entity, false, false)
            viewModelScope.launch {
                // Assigned from a viewModelScope coroutine, which runs on the main thread, so
                // direct value assignment is allowed here.
                value = isPickASpotClass(configuration)
                val bookingStatus = entity.status
                if (bookingStatus is BookingStatus.Booked) {
                    // The visit id is the booked status's visitId rendered as a string.
                    getSpotReservation(VisitId(bookingStatus.visitId.toString()), configuration)
                }
            }
        }
    }

    /**
     * Child state holders for sections of the screen. init pushes settings into them, loadClass
     * pushes class, staff and location data, and getSpotReservation pushes spot data into
     * spotInfoState.
     */
    val calendarState = ClassCalendarState(isCalendarEnabled, getUserCalendars, addClassesToCalendar)
    val staffInfoState = StaffInfoState()
    val locationInfoState = LocationInfoState()
    val spotInfoState = SpotInfoState()
    val checkInState = CheckInState(signInClient)
    val headerInfoState = HeaderInfoState()
    val messageBar = MessageBarViewModel()

    /**
     * Plain MutableLiveData for failure and info messages such as BookingFailed, RequestFailed and
     * CancellationUnavailable.
     */
    val messageEvent = MutableLiveData<ClassDetailMessage>()

    /**
     * Message text shown on the screen. When online sign-up is off for the relevant kind (class or
     * enrollment), it is replaced by class_no_booking_online regardless of the class's own
     * message.
     */
    val messageStringRes = MediatorLiveData<Int>().apply {
        var isEnrollment = false
        var classMobileSignUpEnabled = false
        var enrollmentMobileSignUpEnabled = false
        var messageStringRes = R.string.empty_message

        @StringRes
        fun update(): Int = if (!isEnrollment && classMobileSignUpEnabled || isEnrollment && enrollmentMobileSignUpEnabled) {
            messageStringRes
        } else {
            R.string.class_no_booking_online
        }

        addSource(this@ClassDetailViewModel.isEnrollment) {
            isEnrollment = it
            value = update()
        }
        addSource(classSettings) { settings ->
            classMobileSignUpEnabled = settings.classMobileSignUpEnabled
            enrollmentMobileSignUpEnabled = settings.enrollmentMobileSignUpEnabled
            value = update()
        }
        addSource(classEntity) { entity ->
            messageStringRes = if (entity == null) {
                R.string.empty_message
            } else {
                resolveMessageText(entity, getUserLoginStatus.isLoggedIn())
            }
            value = update()
        }
    }

    /**
     * Primary button text. primaryAction also dispatches on this value, so the label and the
     * behaviour come from one place. It starts as empty_message until a class arrives.
     */
    val actionStringRes = MediatorLiveData<Int>().apply {
        var data: ClassEntity? = null
        var pickASpot = false
        fun update() {
            val element = data
            value = if (element == null) {
                R.string.empty_message
            } else {
                resolvePrimaryActionText(element, getUserLoginStatus.isLoggedIn(), pickASpot)
            }
        }
        value = R.string.empty_message
        addSource(classEntity) {
            data = it
            update()
        }
        addSource(pickASpotStatus) {
            // Pick-a-Spot only counts here while spots remain. Example: Enabled with
            // availableSpots=0 is treated as no Pick-a-Spot for the primary text.
            pickASpot = hasAvailableSpots(it)
            update()
        }
    }

    /**
     * Null means no icon; the lint suppression allows storing null in this LiveData of nullable
     * Int.
     */
    @SuppressLint("NullSafeMutableLiveData")
    val actionIconRes = MediatorLiveData<Int?>().apply {
        value = null
        addSource(actionStringRes) {
            // The icon follows the primary text rather than the class, so the live-stream icon
            // appears exactly when the button reads join-live-stream.
            value = if (it == R.string.action_join_live_stream) R.drawable.ic_live_stream else null
        }
    }

    val secondaryActionStringRes = MediatorLiveData<Int>().apply {
        var data: ClassEntity? = null
        var pickASpot = false
        fun update() {
            val element = data
            value = if (element == null) {
                R.string.empty_message
            } else {
                resolveSecondaryActionText(element, getUserLoginStatus.isLoggedIn(), pickASpot)
            }
        }
        value = R.string.empty_message
        addSource(classEntity) {
            data = it
            update()
        }
        addSource(pickASpotStatus) {
            // Unlike the primary text, any Enabled status counts here, even with zero spots left.
            pickASpot = it is PickASpotStatus.Enabled
            update()
        }
    }

    val isLoadFailed = MutableLiveData(false)

    val isStaffVisible = MediatorLiveData<Boolean>().apply {
        var staffMasked = false
        var showStaffSetting = false
        // Staff is shown only when settings allow it and the staff is not the Masked variant; a
        // null class counts as not masked.
        fun update() = showStaffSetting && !staffMasked
        addSource(classEntity) {
            staffMasked = it?.staff is Staff.Masked
            value = update()
        }
        addSource(classSettings) {
            showStaffSetting = it.showStaff
            value = update()
        }
    }

    /**
     * Posted once from init. It is true unless location mode reports a single location; a failed
     * lookup counts as not single, so location info is shown.
     */
    val isLocationVisible = MutableLiveData(false)

    val isSpotReservationVisible = MediatorLiveData<Boolean>().apply {
        var isClassBooked = false
        var isPickASpotEnabled = false
        var isThereSpotReservation: Boolean? = null
        // isThereSpotReservation stays null until a non-null reservation arrives; the let maps a
        // reservation to true and null to null. The section therefore needs a booked class,
        // Pick-a-Spot Enabled and a fetched reservation.
        fun update() = isClassBooked && isPickASpotEnabled && isThereSpotReservation != null
        addSource(classEntity) {
            isClassBooked = it.status is BookingStatus.Booked
            value = update()
        }
        addSource(pickASpotStatus) {
            isPickASpotEnabled = it is PickASpotStatus.Enabled
            value = update()
        }
        addSource(spotReservation) {
            isThereSpotReservation = it?.let { true }
            value = update()
        }
    }

    val isCheckInEnabled = MediatorLiveData<Boolean>().apply {
        var isBooked = false
        var checkInWindowInMinutes = 0
        var remainingTimeToStartInMinutes = -1
        var isClassInProgress = false
        // Example: with a window of 15, a booked class starting in 10 minutes gives 10 in 0..15,
        // so check-in is enabled. Starting in 40 minutes gives false unless the class is running.
        // After the start, the minute count is negative and only isClassInProgress can enable it.
        fun update() = isBooked &&
            (remainingTimeToStartInMinutes in 0..checkInWindowInMinutes || isClassInProgress)
        addSource(classSettings) {
            checkInWindowInMinutes = it.checkInWindowInMinutes
            value = update()
        }
        addSource(classEntity) { entity ->
            isBooked = entity?.status is BookingStatus.Booked
            // ChronoUnit.MINUTES.between truncates toward zero, so 10 min 59 s reads as 10. An
            // unknown time maps to 0, which falls inside any non-negative window. The values are
            // computed when the class emits and are not refreshed as time passes.
            remainingTimeToStartInMinutes = when (entity.time) {
                is ClassTime.Unknown -> 0
                is ClassTime.Scheduled -> ChronoUnit.MINUTES.between(
                    ZonedDateTime.now(),
                    (entity.time as ClassTime.Scheduled).startTime,
                ).toInt()
            }
            // The comparison is strict, so the exact start or end instant counts as not in
            // progress.
            isClassInProgress = when (entity.time) {
                is ClassTime.Unknown -> false
                is ClassTime.Scheduled -> {
                    val time = ZonedDateTime.now()
                    time.isAfter((entity.time as ClassTime.Scheduled).startTime) &&
                        time.isBefore((entity.time as ClassTime.Scheduled).endTime)
                }
            }
            value = update()
        }
    }

    /**
     * True only for BookingStatus.Booked; a null class maps to false.
     */
    val isClassBookedLive: LiveData<Boolean> = classEntity.map { it?.status is BookingStatus.Booked }

    /**
     * Action buttons stay hidden until Pick-a-Spot status has emitted at least once. They are also
     * hidden when the class shows a message or the relevant online sign-up setting is off.
     */
    val areActionsVisible = MediatorLiveData<Boolean>().apply {
        var classMobileSignUpEnabled = false
        var enrollmentMobileSignUpEnabled = false
        var pickASpotDone = false
        var isEnrollment = false
        var isMessage = false
        fun update() = pickASpotDone &&
            (isEnrollment && enrollmentMobileSignUpEnabled || !isEnrollment && classMobileSignUpEnabled) &&
            !isMessage
        addSource(this@ClassDetailViewModel.isEnrollment) {
            isEnrollment = it
            value = update()
        }
        addSource(classEntity) { entity ->
            isMessage = !(entity != null &&
                resolveMessageText(entity, getUserLoginStatus.isLoggedIn()) == R.string.empty_message)
            value = update()
        }
        addSource(classSettings) { settings ->
            classMobileSignUpEnabled = settings.classMobileSignUpEnabled
            enrollmentMobileSignUpEnabled = settings.enrollmentMobileSignUpEnabled
            value = update()
        }
        addSource(pickASpotStatus) {
            pickASpotDone = true
            value = update()
        }
    }

    /**
     * Resolved with pickASpot=false, so it depends only on the class and login state. It is hidden
     * only when a class exists and its primary text is empty_message.
     */
    val isPrimaryActionVisible: LiveData<Boolean> = classEntity.map { entity ->
        !(entity != null &&
            resolvePrimaryActionText(entity, getUserLoginStatus.isLoggedIn(), false) == R.string.empty_message)
    }

    val isBookMultipleEnabled = MediatorLiveData<Boolean>().apply {
        var isFitmetrix = false
        var isBookMultipleEnabled = false
        var isBookable = false
        var isBookedOrWaitlisted = false
        var isEnrollment = false
        var isPickASpotEnabled = false
        // Precedence makes this (all book-multiple conditions) || isBookedOrWaitlisted. Example: a
        // Waitlisted class gives true even with book-multiple off in settings. A Bookable class
        // needs the setting on, no enrollment, isFitmetrix false and Pick-a-Spot not Enabled.
        fun update() = isBookMultipleEnabled && !isEnrollment && isBookable && !isFitmetrix && !isPickASpotEnabled ||
            isBookedOrWaitlisted
        addSource(classSettings) { settings ->
            isFitmetrix = settings.bookingProvider is BookingProvider.Fitmetrix
            isBookMultipleEnabled = settings.bookMultipleEnabled
            value = update()
        }
        addSource(classEntity) { entity ->
            isBookable = entity?.status.let { status ->
                status is BookingStatus.Bookable || status is BookingStatus.BookableWithPurchase
            }
            isBookedOrWaitlisted = entity?.status.let { status ->
                status is BookingStatus.Booked || status is BookingStatus.Waitlisted
            }
            value = update()
        }
        addSource(this@ClassDetailViewModel.isEnrollment) {
            isEnrollment = it
            value = update()
        }
        addSource(pickASpotStatus) {
            isPickASpotEnabled = it is PickASpotStatus.Enabled
            value = update()
        }
    }

    /**
     * True while pendingActionCount is at least one. Nested flows each add and remove their own
     * count, so it turns false only when the last one finishes.
     */
    val isActionInProgress = MutableLiveData(false)
    /**
     * Atomic because increments and decrements come from several coroutines and flow collectors;
     * the LiveData itself is updated with postValue.
     */
    private val pendingActionCount = AtomicInteger(0)

    /**
     * True only when settings' bookingProvider is BookingProvider.Fitmetrix and the class is
     * Bookable or BookableWithPurchase. This is the mirror image of the isFitmetrix exclusion in
     * isBookMultipleEnabled.
     */
    val isFitmetrixBookingAvailable = MediatorLiveData<Boolean>().apply {
        var isEnabled = false
        var isBookable = false
        fun update() = isEnabled && isBookable
        addSource(classSettings) {
            isEnabled = it.bookingProvider is BookingProvider.Fitmetrix
            value = update()
        }
        addSource(classEntity) { entity ->
            isBookable = entity?.status.let { status ->
                status is BookingStatus.Bookable || status is BookingStatus.BookableWithPurchase
            }
            value = update()
        }
    }

    /**
     * Follows classSettings, so it shows the default notice until loaded settings arrive.
     */
    val bookingNotice: LiveData<String> = classSettings.map { it.bookingNotice }

    init {
        // Both flows are collected for the lifetime of the ViewModel. Every result, success or
        // failure, produces a value, so the screen never waits on a failed lookup.
        getLocationMode()
            .asResult()
            .onEach { result ->
                val isSingleLocation = when (result) {
                    is Result.Success -> result.value.isSingleLocation
                    is Result.Failure -> {
                        Logger.e(result.error, "Error fetching location mode.")
                        false
                    }
                }
                isLocationVisible.postValue(!isSingleLocation)
            }
            .launchIn(viewModelScope)

        getClassSettings()
            .asResult()
            .onEach { result ->
                val settings = when (result) {
                    is Result.Success -> result.value
                    is Result.Failure -> {
                        Logger.e(result.error, "Error fetching class settings. Emitting default values ")
                        ClassSettings.createDefault()
                    }
                }
                // The child states get the settings before classSettings is posted. postValue
                // defers delivery, so the mediators recompute later on the main thread.
                calendarState.updateSettings(settings)
                staffInfoState.updateSettings(settings)
                classSettings.postValue(settings)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Delegates to resolveBookingAction with the current booking provider. A null result ends the
     * booking flow without a message in handleBookingAction.
     */
    private fun getBookingAction(clientId: String, data: ClassEntity): ClassDetailAction? {
        val settings = classSettings.value ?: return null
        return resolveBookingAction(data, settings.bookingProvider, clientId)
    }

    /**
     * Adds the client to the waitlist. Success posts WaitlistConfirmed. Failure posts
     * BookingFailed and reloads the class so the screen reflects the current status.
     */
    private suspend fun requestWaitList(data: ClassEntity, locationId: Long) {
        incrementPendingAction()
        val result = ResultRunner.execute {
            addClientToWaitlist(AddClientToWaitlistParams(data.id))
        }
        when (result) {
            is Result.Success -> {
                logBookingEvent(AnalyticsStatus.success())
                AnalyticsTracker.getInstance().trackEvent(
                    "CrossRegionalWaitlistClientsToClasses",
                    mapOf("classID" to data.id.toString()),
                )
                classDetailAction.postValue(ClassDetailAction.Booking.WaitlistConfirmed(data))
            }
            is Result.Failure -> {
                logBookingEvent(AnalyticsStatus.failure())
                AnalyticsTracker.getInstance().trackEvent(
                    "CrossRegionalAddClientsToClasses",
                    mapOf(
                        "classID" to data.id.toString(),
                        "errorMessage" to result.error.message.toString(),
                        "isWaitList" to (data.status is BookingStatus.WaitlistAvailable).toString(),
                    ),
                )
                messageEvent.postValue(ClassDetailMessage.BookingFailed)
                // The reload keeps the current enrollment flag and passes no onLoaded callback, so
                // booking is not retried.
                loadClass(data.id, locationId, isEnrollment.value.orFalse())
            }
        }
        decrementPendingAction()
    }

    private fun logBookingEvent(status: String) {
        logAnalyticsEvent(
            AnalyticsCategory.booking,
            AnalyticsScreen.classDetails,
            AnalyticsOrigin.mobileApp,
            AnalyticsAction.bookClass,
            status,
        )
    }

    /**
     * Records lateCancel or cancel depending on isLate, with the given start, success or failure
     * status.
     */
    private fun logLateCancelEvent(isLate: Boolean, status: String) {
        logAnalyticsEvent(
            AnalyticsCategory.cancellation,
            AnalyticsScreen.classDetails,
            AnalyticsOrigin.mobileApp,
            if (isLate) AnalyticsAction.lateCancel else AnalyticsAction.cancel,
            status,
        )
    }

    /**
     * Returns the stored client id. If there is none, it requests the client profile with default
     * fields and reads the id again; the profile result itself is unused. A second null makes
     * executeBookingAction stop without booking.
     */
    private suspend fun getClientIdWithCreation(): String? {
        val clientId = getClientId()
        if (clientId != null) {
            return clientId
        }
        getClientProfile(ProfileRequest.create(ProfileRequest.defaultFields()))
        return getClientId()
    }

    private fun logWaitlistEvent(status: String) {
        logAnalyticsEvent(
            AnalyticsCategory.waitlist,
            AnalyticsScreen.classDetails,
            AnalyticsOrigin.mobileApp,
            AnalyticsAction.leaveWaitlist,
            status,
        )
    }

    /**
     * The Pick-a-Spot screen gets the unique id, falling back to the client id and then to an
     * empty string.
     */
    private suspend fun getPickASpotAction(
        className: String,
        configuration: ClassConfiguration,
    ): ClassDetailAction.PickASpotNavigation.OpenPickASpot {
        val id = getUniqueId() ?: getClientId() ?: ""
        return ClassDetailAction.PickASpotNavigation.OpenPickASpot(configuration, id, className)
    }

    /**
     * Runs in its own coroutine, and any exception is treated as no reservation. Example: a
     * previous reservation on spot A and a new one on spot B posts SpotChanged(B); if either is
     * null, nothing is posted. The spot section is then refreshed, with an action to reopen
     * Pick-a-Spot only when a class is loaded.
     */
    private fun getSpotReservation(visitId: VisitId, classConfiguration: ClassConfiguration) {
        viewModelScope.launch {
            val reservation = try {
                getReservation.fetch(visitId, classConfiguration.classLocation)
            } catch (e: Exception) {
                null
            }
            val newSpotId = reservation?.spotId
            val oldSpotId = spotReservation.value?.spotId
            if (newSpotId != null && oldSpotId != null && oldSpotId != newSpotId) {
                classDetailAction.postValue(ClassDetailAction.PickASpotNavigation.SpotChanged(newSpotId.value))
            }
            spotReservation.postValue(reservation)
            spotInfoState.update(
                createSpotSelection(reservation),
                classEntity.value?.let { getPickASpotAction(it.name, classConfiguration) },
            )
        }
    }

    /**
     * Non-suspending wrapper whose own count keeps the progress flag on for the whole booking.
     */
    private fun handleBooking(classEntity: ClassEntity) {
        viewModelScope.launch {
            incrementPendingAction()
            handleBookingAction(classEntity)
            decrementPendingAction()
        }
    }

    /**
     * Checks in order for a client id, a resolvable action, and the subscriber's required fields
     * and agreements. Only when all pass is the action carried out: BookClass and JoinWaitlist
     * call the server, the options and requirements actions go to the view, and anything else is
     * just logged. Missing info logs a failure and posts the status; a failed check posts
     * BookingFailed.
     */
    private suspend fun handleBookingAction(data: ClassEntity) {
        incrementPendingAction()
        val clientId = getClientId()
        if (clientId == null) {
            decrementPendingAction()
            return
        }
        val action = getBookingAction(clientId, data)
        if (action == null) {
            decrementPendingAction()
            return
        }
        val result = ResultRunner.execute { getSubscriberClientHasRequiredInfo() }
        when (result) {
            is Result.Success -> {
                val requiredInfo = result.value
                if (requiredInfo.hasRequiredFields && requiredInfo.hasRequiredAgreements) {
                    val locationId = data.location.id
                    when (action) {
                        is ClassDetailAction.Booking.BookClass -> bookClass(data, locationId)
                        is ClassDetailAction.Booking.JoinWaitlist -> requestWaitList(data, locationId)
                        is ClassDetailAction.Booking.ShowBookingOptions,
                        is ClassDetailAction.Booking.ShowBookingRequirements -> classDetailAction.postValue(action)
                        else -> Logger.log("Primary action triggered with nothing to do")
                    }
                } else {
                    logBookingEvent(AnalyticsStatus.failure())
                    requiredInfoEvent.postValue(requiredInfo)
                }
            }
            is Result.Failure -> {
                logBookingEvent(AnalyticsStatus.failure())
                messageEvent.postValue(ClassDetailMessage.BookingFailed)
            }
        }
        decrementPendingAction()
    }

    /**
     * Used after a reload. If the reload came from a Pick-a-Spot result, it reports that the spot
     * was reserved but the class is now waitlist-only or unavailable, passing reservationId.
     * Otherwise it tries booking normally.
     */
    private fun handlePickASpotBooking(data: ClassEntity, isWaitlist: Boolean, fromPickASpot: Boolean) {
        if (fromPickASpot) {
            if (isWaitlist) {
                classDetailAction.postValue(
                    ClassDetailAction.PickASpotNavigation.SpotReservedClassWaitlistOnly(reservationId),
                )
            } else {
                classDetailAction.postValue(
                    ClassDetailAction.PickASpotNavigation.SpotReservedClassUnavailable(reservationId),
                )
            }
        } else {
            handleBooking(data)
        }
    }

    private fun incrementPendingAction() {
        pendingActionCount.incrementAndGet()
        isActionInProgress.postValue(true)
    }

    /**
     * Reloads the current class and acts on its fresh status. Booked or waitlisted means nothing
     * is left to do. Waitlist, full and unavailable statuses go to handlePickASpotBooking, and any
     * other status books. Does nothing when no class is loaded.
     */
    private fun reloadAndContinueBooking(fromPickASpot: Boolean = false) {
        val data = classEntity.value ?: return
        val locationId = data.location.id
        loadClass(data.id, locationId, isEnrollment.value.orFalse()) {
            when (it.status) {
                is BookingStatus.WaitlistAvailable,
                is BookingStatus.WaitlistWithPurchase -> handlePickASpotBooking(it, true, fromPickASpot)
                is BookingStatus.Full,
                is BookingStatus.Unavailable -> handlePickASpotBooking(it, false, fromPickASpot)
                is BookingStatus.Booked,
                is BookingStatus.Waitlisted -> Unit
                else -> handleBooking(it)
            }
        }
    }

    /**
     * The flag turns off once the count drops below one. Example: going from 2 to 1 keeps it on,
     * and going from 1 to 0 turns it off.
     */
    private fun decrementPendingAction() {
        val count = pendingActionCount.decrementAndGet()
        if (count < 1) {
            isActionInProgress.postValue(false)
        }
    }

    /**
     * Builds the nonce-bearing URI from the stream URI in its own coroutine, then posts
     * OpenLiveStream with it.
     */
    private fun joinLiveStreamClicked(liveStreamUri: Uri) {
        viewModelScope.launch {
            incrementPendingAction()
            val uri = buildUriWithNonce(liveStreamUri.toString()).toUri()
            classDetailAction.postValue(ClassDetailAction.LiveStream.OpenLiveStream(uri))
            decrementPendingAction()
        }
    }

    /**
     * A null status covers the time before the first Pick-a-Spot check finishes, and counts as no
     * available spots.
     */
    private fun hasAvailableSpots(status: PickASpotStatus?): Boolean {
        return status != null && status is PickASpotStatus.Enabled && status.availableSpots > 0
    }

    /**
     * Adds the client to the class. Success hands off to finishClassBooking. Failure posts
     * BookingFailed and reloads the class without retrying.
     */
    private suspend fun bookClass(data: ClassEntity, locationId: Long) {
        incrementPendingAction()
        val result = ResultRunner.execute {
            addClientToClass(AddClientToClassParams(data.id))
        }
        when (result) {
            is Result.Success -> {
                logBookingEvent(AnalyticsStatus.success())
                AnalyticsTracker.getInstance().trackEvent(
                    "CrossRegionalAddClientsToClasses",
                    mapOf("classID" to data.id.toString()),
                )
                finishClassBooking(data)
            }
            is Result.Failure -> {
                logBookingEvent(AnalyticsStatus.failure())
                AnalyticsTracker.getInstance().trackEvent(
                    "CrossRegionalAddClientsToClasses",
                    mapOf(
                        "classID" to data.id.toString(),
                        "errorMessage" to result.error.message.toString(),
                        "isWaitList" to (data.status is BookingStatus.WaitlistAvailable).toString(),
                    ),
                )
                messageEvent.postValue(ClassDetailMessage.BookingFailed)
                loadClass(data.id, locationId, isEnrollment.value.orFalse())
            }
        }
        decrementPendingAction()
    }

    /**
     * Entry point for the book, waitlist and book-your-spot actions; it uses the passed class or
     * else the current one. Nothing happens after the start event is logged when no client id can
     * be obtained. Otherwise the booking either detours through Pick-a-Spot or goes straight to
     * handleBookingAction.
     */
    private fun executeBookingAction(classEntity: ClassEntity? = null) {
        val safeClassEntity = classEntity ?: this.classEntity.value ?: return
        logBookingEvent(AnalyticsStatus.start())
        viewModelScope.launch {
            incrementPendingAction()
            if (getClientIdWithCreation() != null) {
                when (safeClassEntity.status) {
                    is BookingStatus.Bookable,
                    is BookingStatus.BookableWithPurchase -> {
                        // A non-null reservationId means a spot was already picked, so booking
                        // proceeds. hasAvailableSpots false covers both non-Pick-a-Spot classes
                        // and spot maps with no free spots.
                        if (reservationId != null || !hasAvailableSpots(pickASpotStatus.value)) {
                            handleBookingAction(safeClassEntity)
                        } else {
                            classDetailAction.postValue(
                                getPickASpotAction(
                                    safeClassEntity.name,
                                    createClassConfiguration(safeClassEntity, false, false),
                                ),
                            )
                        }
                    }
                    else -> handleBookingAction(safeClassEntity)
                }
            }
            decrementPendingAction()
        }
    }

    /**
     * The calendar flag travels with the confirmation. spotId is passed only when a Pick-a-Spot
     * reservation was confirmed.
     */
    private fun postBookingConfirmed(data: ClassEntity, spotId: SpotId? = null) {
        classDetailAction.postValue(
            ClassDetailAction.Booking.BookingConfirmed(data, isCalendarEnabled.value.orFalse(), spotId),
        )
    }

    /**
     * Resolves what the live stream allows for the current class: open it, or report that it is
     * not yet or no longer available. Any other result is ignored.
     */
    private fun executeLiveStreamAction() {
        val safeClassEntity = classEntity.value ?: return
        viewModelScope.launch {
            incrementPendingAction()
            when (val action = resolveLiveStreamAction(safeClassEntity)) {
                is ClassDetailAction.LiveStream.OpenLiveStream -> joinLiveStreamClicked(action.uri)
                ClassDetailAction.LiveStream.NotAvailableYet,
                ClassDetailAction.LiveStream.NoLongerAvailable -> classDetailAction.postValue(action)
                else -> Unit
            }
            decrementPendingAction()
        }
    }

    /**
     * Refetches the class after a successful booking to get its booked status. With a held
     * reservation, the spot is confirmed next; if the refetch failed, SpotNotAvailable is posted
     * instead. Without a reservation, the booking is confirmed with the fresh class, or with the
     * pre-booking class if the refetch failed.
     */
    private suspend fun finishClassBooking(classEntity: ClassEntity) {
        incrementPendingAction()
        val classResult = ResultRunner.execute {
            getClassDetails(ClassDetailsParams(classEntity.id, classEntity.location.id))
        }
        when (classResult) {
            is Result.Success -> {
                if (reservationId != null) {
                    finishPickASpotBooking(classResult.value)
                } else {
                    postBookingConfirmed(classResult.value)
                }
            }
            is Result.Failure -> {
                if (reservationId != null) {
                    postSpotNotAvailable(classEntity, createClassConfiguration(classEntity, false, false))
                } else {
                    postBookingConfirmed(classEntity)
                }
            }
        }
        decrementPendingAction()
    }

    /**
     * Offers the Pick-a-Spot screen again, together with the booked class and the calendar flag.
     */
    private suspend fun postSpotNotAvailable(classEntity: ClassEntity, classConfiguration: ClassConfiguration) {
        classDetailAction.postValue(
            ClassDetailAction.PickASpotNavigation.SpotNotAvailable(
                getPickASpotAction(classEntity.name, classConfiguration),
                classEntity,
                isCalendarEnabled.value.orFalse(),
            ),
        )
    }

    /**
     * Confirms a held reservation for a booked class. If the class is not Booked it returns early
     * and leaves the reservation held for a later reload. The ids are cleared before the server
     * call, so a loadClass result arriving meanwhile does not confirm the same reservation twice.
     * On failure, reservationId is restored for a retry and SpotNotAvailable is posted.
     */
    private suspend fun finishPickASpotBooking(classEntity: ClassEntity) {
        incrementPendingAction()
        if (classEntity.status !is BookingStatus.Booked) {
            decrementPendingAction()
            return
        }
        val classConfiguration = createClassConfiguration(classEntity, false, false)
        // Captured before confirming. If the reservation section was already visible, no
        // BookingConfirmed is posted after confirmation.
        val shouldPostBookingConfirmed = !isSpotReservationVisible.value.orFalse()
        val id = reservationId
        val currentSpotId = currentSpotId
        reservationId = null
        this.currentSpotId = null
        if (id == null) {
            decrementPendingAction()
            return
        }
        // The cast holds because the status was checked to be Booked above.
        val visitId = VisitId((classEntity.status as BookingStatus.Booked).visitId.toString())
        val confirmResult = ResultRunner.execute {
            val clientId = getUniqueId() ?: getClientId() ?: ""
            // With a chosen spot, confirmWithSpot is tried first. If there is no spot, or it
            // returns null, plain confirm is used.
            val reservation = currentSpotId?.let { spotId ->
                confirmReservation.confirmWithSpot(
                    id,
                    spotId,
                    classConfiguration.classInstanceId,
                    classConfiguration.classLocation,
                    PickASpotClientId(clientId),
                    visitId,
                )
            }
            reservation ?: confirmReservation.confirm(id, classConfiguration.classLocation, visitId)
        }
        when (confirmResult) {
            is Result.Success -> {
                // Refetches the reservation so the spot section and the spot-change check reflect
                // the confirmed spot.
                getSpotReservation(visitId, classConfiguration)
                if (shouldPostBookingConfirmed) {
                    postBookingConfirmed(classEntity, currentSpotId)
                }
            }
            is Result.Failure -> {
                reservationId = id
                postSpotNotAvailable(classEntity, classConfiguration)
            }
        }
        decrementPendingAction()
    }

    /**
     * For a logged-in user, bookable statuses open book-multiple, booked asks whether cancellation
     * is possible, and waitlisted asks to confirm leaving. Other statuses are only logged, and
     * logged-out users get LoginRequired.
     */
    fun secondaryAction() {
        val data = classEntity.value ?: return
        if (getUserLoginStatus.isLoggedIn()) {
            when (data.status) {
                is BookingStatus.Bookable,
                is BookingStatus.BookableWithPurchase -> {
                    classDetailAction.postValue(ClassDetailAction.Booking.BookMultiple(data))
                }
                is BookingStatus.Booked -> {
                    viewModelScope.launch {
                        incrementPendingAction()
                        // EARLY and LATE map to their confirmation dialogs. Any other cancellation
                        // type shows CancellationUnavailable with the location's phone number, and
                        // a failed lookup shows RequestFailed.
                        val result = ResultRunner.execute { getVisitCancellationState(data) }
                        when (result) {
                            is Result.Success -> when (result.value) {
                                CancellationType.EARLY_CANCELLABLE ->
                                    classDetailAction.postValue(ClassDetailAction.Booking.ConfirmEarlyCancel)
                                CancellationType.LATE_CANCELLABLE ->
                                    classDetailAction.postValue(ClassDetailAction.Booking.ConfirmLateCancel)
                                else -> messageEvent.postValue(
                                    ClassDetailMessage.CancellationUnavailable(data.location.phone),
                                )
                            }
                            is Result.Failure -> messageEvent.postValue(ClassDetailMessage.RequestFailed)
                        }
                        decrementPendingAction()
                    }
                }
                is BookingStatus.Waitlisted -> {
                    classDetailAction.postValue(ClassDetailAction.Booking.ConfirmLeaveWaitlist)
                }
                else -> Logger.log("Secondary Action triggered with nothing to do")
            }
        } else {
            classDetailAction.postValue(ClassDetailAction.Booking.LoginRequired)
        }
    }

    /**
     * Posts, so the value reaches isCalendarEnabled asynchronously. The first call is what allows
     * the calendar to become enabled at all.
     */
    fun setCalendarPermissionDeniedPermanently(deniedPermanently: Boolean) {
        isPermissionDeniedPermanently.postValue(deniedPermanently)
    }

    /**
     * Null until a class is loaded.
     */
    fun getClassSummary(): ClassSummary? {
        return classEntity.value?.let { resolveClassSummary(it) }
    }

    /**
     * Handles the result from the Pick-a-Spot screen. Reserved stores the reservation and spot.
     * Full clears them, so booking continues without a spot. Both then reload and continue
     * booking; any other result changes nothing.
     */
    fun handlePickASpotResult(result: ReservationResult) {
        viewModelScope.launch {
            incrementPendingAction()
            if (result is ReservationResult.Reserved || result is ReservationResult.Full) {
                if (result is ReservationResult.Reserved) {
                    reservationId = result.reservationId
                    currentSpotId = result.spotId
                } else {
                    reservationId = null
                    currentSpotId = null
                }
                reloadAndContinueBooking(true)
            }
            decrementPendingAction()
        }
    }

    /**
     * Acts only on a Waitlisted class. The count is added inside the let and removed after each
     * emitted result. Success posts WaitlistLeft and failure posts RequestFailed.
     */
    fun leaveWaitlist() {
        val data = classEntity.value ?: return
        val locationId = data.location.id
        (data.status as? BookingStatus.Waitlisted)?.let {
            logWaitlistEvent(AnalyticsStatus.start())
            incrementPendingAction()
            cancelWaitlist.invoke(
                CancelWaitlistParams(
                    (data.status as BookingStatus.Waitlisted).waitlistEntryId,
                    locationId.toString(),
                ),
            )
                .asResult()
                .onEach { result ->
                    when (result) {
                        is Result.Success -> {
                            logWaitlistEvent(AnalyticsStatus.success())
                            AnalyticsTracker.getInstance().trackEvent(
                                "RemoveWaitlist",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "waitlistEntryID" to
                                        (data.status as BookingStatus.Waitlisted).waitlistEntryId.toString(),
                                ),
                            )
                            classDetailAction.postValue(ClassDetailAction.Booking.WaitlistLeft)
                        }
                        is Result.Failure -> {
                            logWaitlistEvent(AnalyticsStatus.failure())
                            AnalyticsTracker.getInstance().trackEvent(
                                "RemoveWaitlist",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "waitlistEntryID" to
                                        (data.status as BookingStatus.Waitlisted).waitlistEntryId.toString(),
                                    "errorMessage" to result.error.message.toString(),
                                ),
                            )
                            messageEvent.postValue(ClassDetailMessage.RequestFailed)
                        }
                    }
                    decrementPendingAction()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Must run on the main thread, because isEnrollment is set with setValue. Each success updates
     * classEntity and the child states. A booked class also updates check-in and confirms any
     * pending Pick-a-Spot reservation before onLoaded runs. Every failure sets isLoadFailed.
     */
    fun loadClass(
        classId: Long,
        locationId: Long,
        isEnrollment: Boolean,
        onLoaded: ((ClassEntity) -> Unit)? = null,
    ) {
        this.isEnrollment.value = isEnrollment
        calendarState.setEnrollment(isEnrollment)
        getClassDetailsState.invoke(ClassDetailsStateParams(classId, locationId))
            .onStart {
                incrementPendingAction()
                isLoadFailed.postValue(false)
            }
            .asResult()
            .onEach { result ->
                when (result) {
                    is Result.Success -> {
                        val data = result.value.classEntity
                        // Set with value rather than posted, so classEntity.value already holds
                        // the new class when the following steps and onLoaded run.
                        classEntity.value = data
                        calendarState.updateClass(data)
                        staffInfoState.updateStaff(data.staff)
                        locationInfoState.updateLocation(data.location)
                        headerInfoState.updateClass(data)
                        if (data.status is BookingStatus.Booked) {
                            checkInState.update(data.status as BookingStatus.Booked, data.location.id.toString())
                            if (reservationId != null) {
                                // finishPickASpotBooking suspends, so onLoaded runs only after the
                                // confirmation attempt returns.
                                finishPickASpotBooking(data)
                            }
                        }
                        onLoaded?.invoke(data)
                    }
                    is Result.Failure -> {
                        // Offline and no-connection errors hide the message bar; any other error
                        // shows a retryable loading error.
                        if (result.error !is OfflineException && result.error !is NoConnectionError) {
                            messageBar.show(ErrorMessage(R.string.class_detail_loading_error, isRetryable = true))
                        } else {
                            messageBar.hide()
                        }
                        isLoadFailed.postValue(true)
                    }
                }
                decrementPendingAction()
            }
            .launchIn(viewModelScope)
    }

    /**
     * Cancels a booked class. isLate only selects the analytics labels; the server call is the
     * same either way. Success posts ClassCancelled and failure posts RequestFailed.
     */
    fun cancelClass(isLate: Boolean) {
        val data = classEntity.value ?: return
        val locationId = data.location.id
        incrementPendingAction()
        (data.status as? BookingStatus.Booked)?.let {
            logLateCancelEvent(isLate, AnalyticsStatus.start())
            cancelClass.invoke(
                CancelClassParams(locationId.toString(), (data.status as BookingStatus.Booked).visitId),
            )
                .asResult()
                .onEach { result ->
                    when (result) {
                        is Result.Success -> {
                            logLateCancelEvent(isLate, AnalyticsStatus.success())
                            AnalyticsTracker.getInstance().trackEvent(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "isLateCancel" to isLate.toString(),
                                ),
                            )
                            classDetailAction.postValue(ClassDetailAction.Booking.ClassCancelled)
                        }
                        is Result.Failure -> {
                            logLateCancelEvent(isLate, AnalyticsStatus.failure())
                            AnalyticsTracker.getInstance().trackEvent(
                                "RemoveClientsFromClasses",
                                mapOf(
                                    "classID" to data.id.toString(),
                                    "isLateCancel" to isLate.toString(),
                                    "errorMessage" to result.error.message.toString(),
                                ),
                            )
                            messageEvent.postValue(ClassDetailMessage.RequestFailed)
                        }
                    }
                    decrementPendingAction()
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Public entry point that reloads the class and carries on booking from its fresh status,
     * taking the non-Pick-a-Spot branch of handlePickASpotBooking.
     */
    fun continueBooking() {
        viewModelScope.launch {
            incrementPendingAction()
            reloadAndContinueBooking()
            decrementPendingAction()
        }
    }

    /**
     * Reloads first so the primary action is chosen from fresh data; primaryAction runs inside the
     * load callback.
     */
    fun refreshAndExecutePrimaryAction() {
        val data = classEntity.value ?: return
        val locationId = data.location.id
        loadClass(data.id, locationId, isEnrollment.value.orFalse()) {
            primaryAction()
        }
    }

    /**
     * Dispatches on the current primary text. Book, waitlist and book-your-spot all go through
     * executeBookingAction, join-live-stream goes through executeLiveStreamAction, and any other
     * text does nothing.
     */
    fun primaryAction() {
        if (getUserLoginStatus.isLoggedIn()) {
            when (actionStringRes.value) {
                R.string.action_book,
                R.string.class_waitlist_button,
                R.string.action_book_your_spot -> executeBookingAction()
                R.string.action_join_live_stream -> executeLiveStreamAction()
            }
        } else {
            classDetailAction.postValue(ClassDetailAction.Booking.LoginRequired)
        }
    }
}
