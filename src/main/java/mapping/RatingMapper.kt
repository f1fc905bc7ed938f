/*
 * Turns a platform rating into the app's Review field by field, filling the two values Review
 * cannot hold empty.
 */
package mapping

import com.mindbodyonline.domain.Rating
import com.mindbodyonline.domain.User
import ratings.Review
import java.util.Date

/** The platform's ratings as the app's reviews. */
object RatingMapper {
    /**
     * A missing rater becomes an empty User, and a missing visit date becomes Date(0), the epoch.
     */
    @JvmStatic
    fun toReview(rating: Rating): Review = Review(
        id = rating.id,
        visitId = rating.visitId,
        rating = rating.rating,
        text = rating.text,
        rater = rating.rater ?: User(),
        visitName = rating.visitName,
        visitStaff = rating.staff,
        visitDate = rating.visitDate ?: Date(0),
        locationName = rating.locationName,
    )
}
