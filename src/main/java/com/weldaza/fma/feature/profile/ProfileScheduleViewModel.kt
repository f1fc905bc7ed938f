/*
 * Turns the client's visits from the repository into schedule rows and publishes them, wrapped in
 * a Result, through LiveData. Upcoming rows come first, or one empty-state row when there are
 * none, and past rows follow, newest first. The same row list is kept in `states`, so cancel and
 * rate can find a row by its visit id. A cancel marks that row busy, drops it from `states` on
 * success and clears the busy flag in every case; a rating swaps the saved review into the row's
 * item. Each cancel and rate call returns its own LiveData, which takes that call's single
 * outcome.
 */
package com.weldaza.fma.feature.profile

import action.ClassDetailAction
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cancelparams.CancelClassParams
import cancelparams.CancelWaitlistParams
import com.android.volley.VolleyError
import com.mindbodyonline.android.util.api.model.ProgramType
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import com.weldaza.fma.feature.profile.domain.ScheduleSection
import com.weldaza.fma.feature.profile.domain.interactor.CancelAppointment
import com.weldaza.fma.feature.profile.domain.interactor.CancelClass
import com.weldaza.fma.feature.profile.domain.interactor.CancelWaitlist
import com.weldaza.fma.feature.profile.presentation.LivestreamState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState.EmptyVisitState
import com.weldaza.fma.feature.profile.presentation.VisitEntityPresentationState.VisitItemState
import com.weldaza.fma.feature.profile.presentation.mapper.isUpcoming
import com.weldaza.fma.feature.video.domain.interactor.BuildUriWithNonce
import domain.ClassDateEntity
import domain.ProfileScheduleItem
import errors.NotAllowedError
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import mapper.resolveLiveStreamAction
import params.CancelAppointmentParams
import profile.ProfileReview
import requests.SaveReviewRequest
import requests.callPlatform
import requests.platformError
import waitlist.WaitlistChecker

/** The client's schedule: visits to come (or the note that there are none) and past ones; cancel, rate, join. */
class ProfileScheduleViewModel(
    private val repository: ProfileRepository,
    private val cancelClass: CancelClass,
    private val cancelWaitlist: CancelWaitlist,
    private val cancelAppointment: CancelAppointment,
    private val buildUriWithNonce: BuildUriWithNonce,
) : ViewModel() {
    /**
     * Null until the first refresh finishes; each refresh replaces the whole list, or sets a
     * Failure.
     */
    private val visits = MutableLiveData<Result<List<VisitEntityPresentationState>>>()
    /**
     * LiveData keeps the last event, so an observer that subscribes again receives the last
     * live-stream outcome once more.
     */
    private val navigationEvents = MutableLiveData<LivestreamState>()
    /**
     * Holds the list last published as a Success; a failed refresh leaves it as it was. Cancels
     * shrink it without republishing `visits`.
     */
    private var states: List<VisitEntityPresentationState> = emptyList()

    fun visits(): LiveData<Result<List<VisitEntityPresentationState>>> = visits
    fun getNavigationEvents(): LiveData<LivestreamState> = navigationEvents

    /**
     * Example: the repository gives A (upcoming), B and C (past, B older), soonest first. The
     * partition keeps that order: upcoming [A], previous [B, C]. Reversing the past gives rows A,
     * C, B. With no upcoming visit the rows are Empty(UPCOMING), C, B. With no past visit, nothing
     * follows the upcoming part.
     */
    fun refresh() {
        viewModelScope.launch {
            // Any exception from the repository becomes a Failure; `states` is assigned only on
            // the success branch.
            visits.value = runCatching { repository.visits() }.fold({ items ->
                val (upcoming, previous) = items.partition { it.isUpcoming() }
                states = upcoming.map { VisitItemState(it, ScheduleSection.UPCOMING) }
                    .ifEmpty { listOf(EmptyVisitState(ScheduleSection.UPCOMING)) } +
                    previous.asReversed().map { VisitItemState(it, ScheduleSection.PREVIOUS) }
                // The published list and `states` are the same list object.
                Result.Success(states)
            }, { Result.Failure(it) })
        }
    }

    /** Where the empty schedule's link leads: the class schedule. */
    fun exploreUri(): Uri = Uri.parse("bma://book")

    /** Where a visit's row leads: the class's details. */
    fun exploreLink(item: ProfileScheduleItem): Uri = Uri.parse("bma://profile/classes/${item.classId}")

    /** Joins the visit's live stream: its link while it is open, as the class details have it. */
    fun performAction(item: ProfileScheduleItem, livestreamUrl: String, onChanged: () -> Unit) {
        // A visit with only a date has no times to check, so nothing is published and `onChanged`
        // does not run.
        val date = item.date as? ClassDateEntity.DateTime ?: return
        // Of the three outcomes, only an open stream gives a link, built from the URL through
        // `buildUriWithNonce`. Ended and too early become states without a link.
        navigationEvents.value = when (resolveLiveStreamAction(livestreamUrl, date.startDateTime, date.endDateTime)) {
            ClassDetailAction.LiveStream.NoLongerAvailable -> LivestreamState.Ended
            ClassDetailAction.LiveStream.NotAvailableYet -> LivestreamState.TooEarly
            is ClassDetailAction.LiveStream.OpenLiveStream -> LivestreamState.Link(Uri.parse(buildUriWithNonce(livestreamUrl)))
        }
        // Runs after the event has been set, on the same call.
        onChanged()
    }

    /**
     * Cancels the visit: leaves the waitlist, cancels (or late-cancels) the booking or the appointment. [onStarted]
     * runs once the row shows the cancel under way.
     */
    fun cancelVisit(item: ProfileScheduleItem, onStarted: () -> Unit): LiveData<Result<ProfileScheduleItem>> {
        // Each cancel has its own result, so cancels of different rows report separately.
        val result = MutableLiveData<Result<ProfileScheduleItem>>()
        // The flag is set before `onStarted`, so the row shows as busy when it is redrawn. A row
        // missing from `states` gives null; the cancel still runs, with no flag to set.
        val state = stateOf(item)?.apply { isPrimaryInProgress = true }
        onStarted()
        viewModelScope.launch {
            val location = item.locationName.orEmpty()
            result.value = try {
                // The order decides the call: an appointment is cancelled as one even if it looks
                // waitlisted, and a waitlisted class leaves the waitlist instead of cancelling a
                // booking.
                when {
                    item.programType == ProgramType.APPOINTMENT ->
                        cancelAppointment(CancelAppointmentParams(item.visitId, location))
                    WaitlistChecker.isWaitlisted(item) -> cancelWaitlist(CancelWaitlistParams(item.waitlistId, location))
                    else -> cancelClass(CancelClassParams(location, item.visitId))
                }.collect()
                // The row leaves `states` only after the platform accepts the cancel; `visits` is
                // not set again here.
                states = states - listOfNotNull(state)
                Result.Success(item)
            } catch (e: Exception) {
                // The Volley error may arrive as the cause or as the exception itself; either way
                // `platformError` reads the platform's refusal from it.
                val refusal = ((e.cause as? VolleyError) ?: (e as? VolleyError))?.platformError()
                // Only the refusal code "CancelNotAllowed" becomes a NotAllowedError, which wraps
                // the original; every other error passes through unchanged.
                Result.Failure(if (refusal?.code == "CancelNotAllowed") NotAllowedError(e) else e)
            } finally {
                // Runs on success and on failure. On success the row is already out of `states`,
                // but the same object still has its flag cleared.
                state?.isPrimaryInProgress = false
            }
        }
        return result
    }

    /** Saves the client's review of the visit (a new one, or a change to theirs). */
    fun rate(item: ProfileScheduleItem, rating: Int, review: String): LiveData<Result<ProfileScheduleItem>> {
        // One result per call, holding that call's single outcome.
        val result = MutableLiveData<Result<ProfileScheduleItem>>()
        viewModelScope.launch {
            result.value = try {
                // The item's existing review is passed with the new rating and text; the request
                // receives both.
                val saved = callPlatform<ProfileReview> { listener, errorListener ->
                    SaveReviewRequest(item.review, item.visitId, rating, review, listener, errorListener)
                }
                // The returned item carries the review as the platform saved it.
                val rated = item.copy(review = saved)
                // The row in `states` is updated in place, and `visits` is not set again. A row
                // that cannot be found is skipped, and the result is still a success.
                stateOf(item)?.item = rated
                Result.Success(rated)
            } catch (e: Exception) {
                Result.Failure(e)
            }
        }
        return result
    }

    /**
     * Matches on visit id alone and takes the first match; empty-state rows never match.
     */
    private fun stateOf(item: ProfileScheduleItem): VisitItemState? =
        states.filterIsInstance<VisitItemState>().firstOrNull { it.item.visitId == item.visitId }
}
