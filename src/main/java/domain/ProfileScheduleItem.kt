package domain

import profile.ProfileReview
import java.io.Serializable

/** A visit on the client's schedule: the class or appointment, when, with whom and where, and the client's review. */
data class ProfileScheduleItem(
    val visitId: Long,
    val name: String,
    val date: ClassDateEntity,
    val staffName: String?,
    val staffImageUrl: String?,
    val locationName: String?,
    val review: ProfileReview?,
) : Serializable
