package com.weldaza.fma.feature.book.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.book.domain.interactor.AddClassesToCalendar
import com.weldaza.fma.feature.book.domain.interactor.GetUserCalendars
import confirmation.BookingConfirmation
import model.CalendarItem

/** The confirmation of a booking: the class's name, and adding it to a calendar until it is added (or refused). */
class BookingConfirmedViewModel(
    private val confirmation: BookingConfirmation,
    private val getUserCalendars: GetUserCalendars,
    private val addClassesToCalendar: AddClassesToCalendar,
) {
    /**
     * Read once from the confirmation when the model is made; it never changes after.
     */
    val signedUpName: LiveData<String> = MutableLiveData(confirmation.classEntity.name)

    private val calendarOffered = MutableLiveData(true)
    /** Adding to a calendar is still offered. */
    val isSignedUp: LiveData<Boolean> = calendarOffered

    private val permissionRequests = SingleLiveEvent<Boolean>()
    val calendarPermissionRequests: LiveData<Boolean> = permissionRequests

    private val done = SingleLiveEvent<Boolean>()
    val doneEvents: LiveData<Boolean> = done

    /**
     * Confirming adds nothing yet: it asks the screen for the calendar permission first.
     */
    fun onConfirmClick() = permissionRequests.postValue(true)

    fun onDoneClick() = done.postValue(true)

    /** The client refused the calendar permission: adding is no longer offered. */
    fun onCalendarDenied() = calendarOffered.postValue(false)

    /**
     * Reads the calendars on the caller's thread and hands them over once; [observer] is not kept.
     */
    fun addToCalendar(observer: Observer<List<CalendarItem>>) = observer.onChanged(getUserCalendars())

    /**
     * false is the isEnrollment argument: a booked class, not an enrollment. Only a success stops
     * the offer, so after a failure the client can try again.
     */
    fun addToCalendar(calendarId: Long): Result<Unit> =
        addClassesToCalendar(calendarId, confirmation.classEntity, false).also {
            if (it is Result.Success) calendarOffered.postValue(false)
        }
}
