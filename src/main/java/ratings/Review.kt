package ratings

import com.mindbodyonline.domain.Staff
import com.mindbodyonline.domain.User
import java.io.Serializable
import java.util.Date

/** A review of a visit to the studio: who wrote it, of which visit, the rating of one to five and the text. */
data class Review(
    val id: Long,
    val visitId: Long,
    val rating: Int,
    val text: String?,
    val rater: User,
    val visitName: String?,
    val visitStaff: Staff?,
    val visitDate: Date,
    val locationName: String?,
) : Serializable
