/*
 * Shows the client's last visit. setVisit stores it, derived LiveData pick out the card's text,
 * rating and visibility, and the action button turns the visit into a review event.
 */
package com.weldaza.fma.feature.home.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.weldaza.fma.core.functional.SingleLiveEvent
import com.weldaza.fma.feature.home.presentation.HomeState
import com.weldaza.fma.feature.home.presentation.SpotSelection
import domain.ProfileScheduleItem

/** The client's last visit, with a button to review it or to edit the review written. */
class LastVisitViewModel : ViewModel() {
    private val visit = MutableLiveData<ProfileScheduleItem>()
    private val reviewEvents = SingleLiveEvent<ReviewAction>()
    val review: LiveData<ReviewAction> get() = reviewEvents

    val homeState: LiveData<HomeState> = visit.map {
        HomeState(it.name, it.staffName, it.staffImageUrl, it.review?.rating, it.review?.id)
    }
    /**
     * Turns true when the first visit arrives and has no value before that.
     */
    val actionButtonVisible = MediatorLiveData<Boolean>().apply { addSource(visit) { value = true } }
    /**
     * Example: a visit with a review rated 4 shows its stars; when the review is null, the stars
     * hide.
     */
    val ratingsVisible = MediatorLiveData<Boolean>().apply { addSource(visit) { value = it.review != null } }
    val staffVisible: LiveData<Boolean> = visit.map { it.staffName != null }

    // A reserved spot in the room shows with its icon; home visits carry none yet
    val spotSelection: LiveData<SpotSelection.Reserved> = MutableLiveData()
    /**
     * A spot without an icon gives an empty string, which hides the icon while the spot's name
     * still shows.
     */
    val spotImageUrl: LiveData<String> = spotSelection.map { it.iconUrl.orEmpty() }
    val spotNameVisible: LiveData<Boolean> = spotSelection.map { true }
    val spotIconVisible: LiveData<Boolean> = spotImageUrl.map { it.isNotEmpty() }

    fun setVisit(lastVisit: ProfileScheduleItem) {
        visit.value = lastVisit
    }

    /**
     * Does nothing before a visit is set. A written review opens for editing; otherwise the visit
     * is passed on for a new review.
     */
    fun onActionButtonClick() {
        val last = visit.value ?: return
        reviewEvents.value = last.review?.let { ReviewAction.EditReview(it) } ?: ReviewAction.NewReview(last)
    }
}
