package com.weldaza.fma.feature.reviews.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.weldaza.fma.feature.profile.presentation.mapper.NameFormatter
import com.weldaza.fma.feature.profile.presentation.mapper.VisitStaffFormatter
import com.weldaza.fma.imaging.initialsOf
import formatting.DateFormatting
import ratings.Review

/**
 * A review's summary as its row binds it: the rater's picture ([primaryText], its URL) or initials
 * ([secondaryText]), the rater's name, the staff of the visit (when the studio shows its staff), the date and rating.
 */
class ReviewItemViewModel(review: Review, showStaff: Boolean) {
    /**
     * Worked out once. The initials come from this formatted name, not from the full name.
     */
    private val author = NameFormatter.format(review.rater)

    val primaryText: LiveData<String> = MutableLiveData(review.rater.imageUrl)
    val secondaryText: LiveData<String> = MutableLiveData(initialsOf(author))
    val authorText: LiveData<String> = MutableLiveData(author)
    /**
     * Null when the staff member is unknown or masked, or when showStaff is false.
     */
    val visitText: LiveData<String> = MutableLiveData(VisitStaffFormatter.format(review.visitStaff)?.takeIf { showStaff })
    val dateText: LiveData<String> = MutableLiveData(DateFormatting.formatter.format(review.visitDate))
    val rating: LiveData<Int> = MutableLiveData(review.rating)
}
