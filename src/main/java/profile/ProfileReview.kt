package profile

import java.io.Serializable

/** The client's review of a visit: a rating of one to five and what they wrote. */
data class ProfileReview(
    val id: Long = 0,
    val visitId: Long = 0,
    val rating: Int = 0,
    val text: String? = null,
) : Serializable
