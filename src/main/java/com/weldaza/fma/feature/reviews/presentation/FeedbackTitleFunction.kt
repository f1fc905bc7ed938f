/*
 * Maps a vote to a title string resource: a thanks message after an up or down vote, otherwise a
 * helpfulness question.
 */
package com.weldaza.fma.feature.reviews.presentation

import androidx.arch.core.util.Function
import com.weldaza.spineandextremetiescenter.R
import domain.Vote

class FeedbackTitleFunction : Function<Vote?, Int> {
    override fun apply(vote: Vote?): Int {
        val stringResId = when (vote) {
            // A null vote, or any other value, falls through to the query title.
            Vote.UpVote,
            Vote.DownVote -> R.string.feedback_thanks
            else -> R.string.rating_helpful_query
        }
        return stringResId
    }
}
