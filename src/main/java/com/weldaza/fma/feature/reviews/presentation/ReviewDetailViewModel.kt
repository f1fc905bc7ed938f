package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.android.volley.Request
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.SingleLiveEvent
import domain.Vote
import formatting.DateFormatting
import kotlinx.coroutines.launch
import profile.ProfileReview
import ratings.Review
import requests.callPlatform
import result.ReviewDetailsResult
import java.text.DateFormat

/**
 * One review in full. The client may edit or delete a review of their own, and tell whether another's was helpful.
 */
class ReviewDetailViewModel(
    val review: Review,
    auth: MBAuthWrapper,
    showStaff: Boolean,
) : ViewModel() {
    /**
     * Null until the client votes; status and voted both follow it.
     */
    private val vote = MutableLiveData<Vote?>(null)
    private val mutableLoading = MutableLiveData(false)

    /** The review is the signed-in client's own. */
    val own: Boolean = auth.isSignedIn && review.rater.clientId != null && review.rater.clientId == auth.user?.clientId
    val item = ReviewItemViewModel(review, showStaff)
    val title: String? = review.visitName
    val date: String = DateFormatting.formatter.format(review.visitDate)
    /**
     * Short time style in the device's locale and time zone, such as "9:30 AM".
     */
    val time: String = DateFormat.getTimeInstance(DateFormat.SHORT).format(review.visitDate)
    val location: String? = review.locationName
    val comment: String? = review.text?.trim()

    /** The question asked of another's review, or the thanks once answered. */
    val status: LiveData<Int> = Transformations.map(vote, FeedbackTitleFunction())
    /**
     * True once a vote has been recorded.
     */
    val voted: LiveData<Boolean> = Transformations.map(vote) { it != null }
    val loading: LiveData<Boolean> = mutableLoading
    /**
     * Delivered once, so a dialog made again does not get the same result twice.
     */
    val result = SingleLiveEvent<ReviewDetailsResult>()
    val error = SingleLiveEvent<Exception>()

    /** The review as the rate and review dialog edits it. */
    fun profileReview() = ProfileReview(review.id, review.visitId, review.rating, review.text)

    fun vote(answer: Vote) = send {
        // The vote goes by its name, so UpVote sends {"vote": "UpVote"}. It is recorded only once
        // the call returns.
        callPlatform<Map<*, *>>(Request.Method.POST, "reviews/${review.id}/feedback", mapOf("vote" to answer.name))
        vote.value = answer
    }

    fun delete() = send {
        callPlatform<Map<*, *>>(Request.Method.DELETE, "reviews/${review.id}")
        // Set only after the platform accepts. On failure the error is shown and the dialog stays
        // open.
        result.value = ReviewDetailsResult.Deleted(review)
    }

    /** The client saved their edit of the review. */
    fun updated(saved: ProfileReview) {
        // No platform call here, since the edit dialog saved the review; only the rating and text
        // are copied onto it.
        result.value = ReviewDetailsResult.Updated(review.copy(rating = saved.rating, text = saved.text))
    }

    /**
     * loading is true from before the launch until finally, whatever the outcome.
     */
    private fun send(call: suspend () -> Unit) {
        mutableLoading.value = true
        viewModelScope.launch {
            try {
                call()
            } catch (e: Exception) {
                error.value = e
            } finally {
                mutableLoading.value = false
            }
        }
    }
}
