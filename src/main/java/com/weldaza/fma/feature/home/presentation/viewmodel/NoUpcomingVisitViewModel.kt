package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.spineandextremetiescenter.R

/** The card shown when the client has nothing booked: its button explores the schedule. */
class NoUpcomingVisitViewModel : ViewModel(), HomeViewModel {
    /**
     * Each tap sends one navigation to the booking graph.
     */
    private val exploreEvents = SingleLiveEvent<NavDirections>()
    val explore: LiveData<NavDirections> get() = exploreEvents

    override fun onNoUpcomingVisitActionClick() {
        // Navigates by destination id alone, with no arguments.
        exploreEvents.value = ActionOnlyNavDirections(R.id.book_nav)
    }
}
