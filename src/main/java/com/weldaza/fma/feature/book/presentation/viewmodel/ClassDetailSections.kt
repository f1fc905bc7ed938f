package com.weldaza.fma.feature.book.presentation.viewmodel

import action.ClassDetailAction
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import booking.BookingAction
import booking.toChooseSpot
import com.weldaza.fma.Application
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.ClassDetails
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import com.weldaza.fma.feature.book.domain.interactor.SignInClient
import com.weldaza.fma.feature.home.presentation.SpotSelection
import com.weldaza.fma.util.DateFormatUtils
import com.weldaza.fma.util.DateFormats
import com.weldaza.spineandextremetiescenter.R
import domain.StaffState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import model.BookingStatus
import model.CalendarItem
import model.ClassEntity
import model.ClassLocation
import model.ClassTime
import model.Staff
import params.ClassDetailsParams
import params.ClassDetailsStateParams
import settings.ClassSettings
import java.time.temporal.ChronoUnit

// The sections of the class details screen, each with the state its layout binds.

/** A class's details as they load. */
data class ClassDetailsResult(val classEntity: ClassEntity)

/** Loads a class's details, for the screen to show. */
class ClassDetailsState(private val classDetails: ClassDetails) {
    /**
     * A cold flow: each collector loads the details anew, and a failure of classDetails ends the
     * flow with that exception.
     */
    operator fun invoke(params: ClassDetailsStateParams): Flow<ClassDetailsResult> = flow {
        emit(ClassDetailsResult(classDetails(ClassDetailsParams(params.classId, params.locationId))))
    }
}

/**
 * Reads through the application's resources, so the state classes need no context of their own.
 */
private fun string(res: Int, vararg args: Any): String = Application.getApplication().getString(res, *args)

/**
 * The class's heading: when it is, the room, the spaces left, where the client stands, and adding it to a calendar
 * (offered while [isCalendarEnabled]).
 */
class ClassCalendarState(
    private val isCalendarEnabled: LiveData<Boolean>,
    private val getUserCalendars: GetUserCalendars,
    private val addClassesToCalendar: AddClassesToCalendar,
) {
    private val classEntity = MutableLiveData<ClassEntity>()
    private val showSpaces = MutableLiveData(true)
    private var isEnrollment = false

    private val permissionRequests = SingleLiveEvent<Boolean>()
    /** Adding to the calendar needs the calendar permission: the screen asks for it. */
    val calendarPermissionRequests: LiveData<Boolean> = permissionRequests

    // False until a class arrives. A capacity of 0 hides the count, as does a booking or a
    // waitlist place.
    private val spacesShown = MediatorLiveData<Boolean>().apply {
        fun update() {
            val data = classEntity.value
            value = showSpaces.value == true && data != null && data.capacity > 0 &&
                data.status !is BookingStatus.Booked && data.status !is BookingStatus.Waitlisted
        }
        // Recomputed when either the setting or the class changes, so the two can arrive in any
        // order.
        addSource(showSpaces) { update() }
        addSource(classEntity) { update() }
    }
    // Has no value until the first class arrives.
    private val roomShown = MediatorLiveData<Boolean>().apply { addSource(classEntity) { value = !it.room.isNullOrBlank() } }
    // Mirrors [isCalendarEnabled], but only while it is observed: a mediator does not follow its
    // sources otherwise.
    private val calendarOffered = MediatorLiveData<Boolean>().apply { addSource(isCalendarEnabled) { value = it } }
    private val room = classEntity.map { it.room.orEmpty() }
    private val status = classEntity.map { if (it.status is BookingStatus.Waitlisted) string(R.string.class_on_waitlist) else "" }
    private val time = classEntity.map {
        when (val time = it.time) {
            is ClassTime.Scheduled -> DateFormatUtils.formatTimeRange(time.startTime, time.endTime)
            ClassTime.Unknown -> ""
        }
    }
    // Never below zero: a capacity of 10 with 12 booked shows 0.
    private val spacesLeft = classEntity.map { (it.capacity - it.booked).coerceAtLeast(0) }
    private val booked = classEntity.map { it.status is BookingStatus.Booked }
    private val waitlisted = classEntity.map { it.status is BookingStatus.Waitlisted }
    private val day = classEntity.map {
        when (val time = it.time) {
            is ClassTime.Scheduled -> time.startTime.format(DateFormats.getHeaderDateFormat())
            ClassTime.Unknown -> "TBD"
        }
    }
    private val kindAndLength = classEntity.map {
        // isEnrollment is read as each class arrives, so setEnrollment must come before
        // updateClass; a later change does not redo the label.
        val kind = string(if (isEnrollment) R.string.enrollment_label else R.string.class_label)
        when (val time = it.time) {
            is ClassTime.Scheduled ->
                "$kind · " + string(R.string.classDuration, ChronoUnit.MINUTES.between(time.startTime, time.endTime))
            ClassTime.Unknown -> kind
        }
    }

    /** Whether the spaces left show, as the studio chooses. */
    fun updateSettings(settings: ClassSettings) = showSpaces.postValue(settings.showSpaces)

    // Updates nothing shown by itself; it takes effect on the next class and in addToCalendar.
    fun setEnrollment(isEnrollment: Boolean) {
        this.isEnrollment = isEnrollment
    }

    // Posted: the class reaches the main thread later, so classEntity.value may still be the old
    // one right after this call.
    fun updateClass(data: ClassEntity) = classEntity.postValue(data)

    /** The spaces left show: the studio shows them and the client is not in the class. */
    fun loading(): MediatorLiveData<Boolean> = spacesShown

    /** The room shows when the studio names one. */
    fun canEnroll(): MediatorLiveData<Boolean> = roomShown

    fun room(): LiveData<String> = room

    /** That the client is on the waitlist, in words (the booked mark shows a booking). */
    fun status(): LiveData<String> = status

    /** Adding the class to a calendar is offered. */
    fun full(): MediatorLiveData<Boolean> = calendarOffered

    fun time(): LiveData<String> = time

    fun spacesCount(): LiveData<Int> = spacesLeft

    fun enrolled(): LiveData<Boolean> = booked

    fun waitlisted(): LiveData<Boolean> = waitlisted

    /** The day of the class, or "TBD" when the studio has not set its time. */
    fun tbdText(): LiveData<String> = day

    /** What it is and how long it lasts. */
    fun detail(): LiveData<String> = kindAndLength

    /** The client asked to add the class to a calendar. */
    fun addToCalendar() = permissionRequests.postValue(true)

    /** Hands the device's calendars to [observer], for the client to choose one. */
    fun addToCalendar(observer: Observer<List<CalendarItem>>) = observer.onChanged(getUserCalendars())

    fun addToCalendar(calendarId: Long, onResult: (Result<Unit>) -> Unit) {
        // Before any class has arrived nothing is added and onResult is not called.
        val data = classEntity.value ?: return
        onResult(addClassesToCalendar(calendarId, data, isEnrollment))
    }
}

/** Who teaches the class, when the studio shows its staff; tapping them opens their details. */
class StaffInfoState {
    private val settingsShowStaff = MutableLiveData(true)
    private val staff = MutableLiveData<Staff>()
    private val state = MutableLiveData<StaffState>()
    private val teacher = MediatorLiveData<Staff.Teacher?>().apply {
        fun update() {
            // A staff that is not a Staff.Teacher counts as no teacher, as does staff hidden by
            // the settings.
            value = (staff.value as? Staff.Teacher)?.takeIf { settingsShowStaff.value == true }
            // The state follows the teacher in the same step; a null teacher is Unavailable.
            state.value = value.let {
                when {
                    it == null -> StaffState.Unavailable
                    it.isSubstitute -> StaffState.Substituted(it)
                    else -> StaffState.Assigned(it)
                }
            }
        }
        addSource(settingsShowStaff) { update() }
        addSource(staff) { update() }
    }

    /** Who teaches, kept up while the screen shows the teacher (it observes their name), for a tap to read. */
    val staffState: LiveData<StaffState> = state

    private val navigation = SingleLiveEvent<Boolean>()
    val navigationRequests: LiveData<Boolean> = navigation

    fun updateSettings(settings: ClassSettings) = settingsShowStaff.postValue(settings.showStaff)

    fun updateStaff(staff: Staff) = this.staff.postValue(staff)

    private val imageUrl = teacher.map { it?.imageUrl }
    private val name = teacher.map { it?.name }
    private val nameColor = teacher.map {
        Application.getApplication().getColor(if (it?.isSubstitute == true) R.color.substituteRed else R.color.primaryTextColor)
    }
    private val substitute = teacher.map { it?.isSubstitute == true }

    fun getImageUrl(): LiveData<String?> = imageUrl

    fun getName(): LiveData<String?> = name

    /** The colour of the name: a substitute's stands out. */
    fun getCount(): LiveData<Int> = nameColor

    /** The "substitute" label shows. */
    fun getEnabled(): LiveData<Boolean> = substitute

    fun onItemClicked() = navigation.postValue(true)
}

/** Where the class takes place. */
class LocationInfoState {
    private val location = MutableLiveData<ClassLocation>()

    /**
     * A null name or address is left out: a name "A" with address "B" gives "A, B", and both null
     * give "".
     */
    private val place = location.map { listOfNotNull(it.name, it.address).joinToString(", ") }

    fun updateLocation(location: ClassLocation) = this.location.postValue(location)

    /** The place in one line: the location's name and address. */
    fun getStartTime(): LiveData<String> = place
}

/** The spot the client holds in a pick-a-spot class; tapping it opens the spot picker. */
class SpotInfoState {
    private val spotSelection = MutableLiveData<SpotSelection>(SpotSelection.NoSelection)
    /**
     * A plain field, read only on a tap; a null action makes the tap do nothing.
     */
    private var pickASpotAction: ClassDetailAction.PickASpotNavigation.OpenPickASpot? = null

    private val chooseSpot = SingleLiveEvent<BookingAction.PickASpotAction.ChooseSpotAction>()
    val chooseSpotRequests: LiveData<BookingAction.PickASpotAction.ChooseSpotAction> = chooseSpot

    fun update(selection: SpotSelection, action: ClassDetailAction.PickASpotNavigation.OpenPickASpot?) {
        pickASpotAction = action
        spotSelection.postValue(selection)
    }

    fun getSpotSelection(): LiveData<SpotSelection> = spotSelection

    fun onLinkClick() {
        pickASpotAction?.let { chooseSpot.postValue(it.toChooseSpot()) }
    }
}

/** Checking in to the booked class; the platform refuses outside the class's check-in window. */
class CheckInState(private val signInClient: SignInClient) {
    /**
     * Main.immediate: the launch starts at once when already on the main thread, and the LiveData
     * values may be set directly inside it.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    private var visitId: Long? = null
    private val loading = MutableLiveData(false)
    private val checkedIn = MutableLiveData(false)
    private val failures = SingleLiveEvent<Throwable>()
    /** Why a check-in failed. */
    val errors: LiveData<Throwable> = failures

    fun update(booked: BookingStatus.Booked, locationId: String) {
        visitId = booked.visitId
        // Posted, so update may be called from any thread.
        checkedIn.postValue(booked.isCheckedIn)
    }

    fun getLoading(): LiveData<Boolean> = loading

    fun getCheckedIn(): LiveData<Boolean> = checkedIn

    fun onCheckInClick() {
        // Before update gives a visit, a tap does nothing.
        val visit = visitId ?: return
        // Set directly, so onCheckInClick must run on the main thread.
        loading.value = true
        scope.launch {
            try {
                signInClient(visit)
                checkedIn.value = true
            } catch (e: Exception) {
                failures.value = e
            }
            // Cleared after a success or a failure alike.
            loading.value = false
        }
    }
}

/** The class's name (the screen's title), its description and what it requires. */
class HeaderInfoState {
    private val classEntity = MutableLiveData<ClassEntity>()
    val title: LiveData<String?> = classEntity.map { it.name }
    val description: LiveData<String?> = classEntity.map { it.description }
    /**
     * A blank description counts as none.
     */
    val hasDescription: LiveData<Boolean> = classEntity.map { !it.description.isNullOrBlank() }

    fun updateClass(data: ClassEntity) = classEntity.postValue(data)
}
