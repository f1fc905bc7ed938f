package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.home.domain.interactor.UpcomingClass
import com.weldaza.spineandextremetiescenter.R
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** A class of the upcoming classes card; selecting it opens its details. */
class UpcomingClassItem(
    val details: VisitDetails.ClassDetails,
    val name: String,
    val timeText: String,
    val staffName: String,
    private val onSelected: (UpcomingClassItem) -> Unit,
) {
    /**
     * The item passes itself to the callback, so one lambda from setClasses serves every item.
     */
    fun onClick() = onSelected(this)
}

/** The studio's classes over the coming days; with none, the card offers the schedule. */
class UpcomingClassesViewModel : ViewModel() {
    /**
     * This starts empty, so the card shows its schedule button until setClasses delivers classes.
     */
    private val classes = MutableLiveData<List<UpcomingClassItem>>(emptyList())
    private val empty = classes.map { it.isEmpty() }
    private val viewAllEvents = SingleLiveEvent<NavDirections>()
    private val detailsEvents = SingleLiveEvent<VisitDetails>()
    val viewAll: LiveData<NavDirections> get() = viewAllEvents
    val classDetails: LiveData<VisitDetails> get() = detailsEvents

    fun upcomingClasses(): LiveData<List<UpcomingClassItem>> = classes

    /** True when there is no class to show, so that the card's button to the schedule shows. */
    fun emptyState(): LiveData<Boolean> = empty

    fun onActionClick() {
        viewAllEvents.value = ActionOnlyNavDirections(R.id.book_nav)
    }

    /**
     * This replaces the whole list. Setting LiveData.value must happen on the main thread.
     */
    fun setClasses(upcoming: List<UpcomingClass>) {
        classes.value = upcoming.map { upcomingClass ->
            UpcomingClassItem(
                details = VisitDetails.ClassDetails(upcomingClass.id, upcomingClass.locationId),
                name = upcomingClass.name,
                timeText = upcomingClass.startDateTime?.toInstant()?.atZone(ZoneId.systemDefault())?.format(TIME_FORMAT).orEmpty(),
                staffName = upcomingClass.staffName.orEmpty(),
            ) { detailsEvents.value = it.details }
        }
    }

    private companion object {
        /**
         * Built once and shared, since DateTimeFormatter is immutable. Day and month names follow
         * the default locale at the time it is created.
         */
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d · h:mm a")
    }
}
