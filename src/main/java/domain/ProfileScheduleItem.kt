package domain

import com.mindbodyonline.android.util.api.model.ProgramType
import com.weldaza.fma.feature.profile.presentation.ReviewState
import model.Staff
import profile.ProfileReview
import java.io.Serializable
import java.time.ZoneId
import java.time.ZonedDateTime

/** A visit on the client's schedule: the class or appointment, when, with whom and where, and the client's review. */
data class ProfileScheduleItem(
    val visitId: Long,
    val name: String,
    val date: ClassDateEntity,
    val staffName: String?,
    val staffImageUrl: String?,
    val locationName: String?,
    val review: ProfileReview?,
    val programType: ProgramType = ProgramType.CLASS,
    /** The class (or appointment) the visit is to. */
    val classId: Long = 0,
    /** The client's entry on the class's waitlist, or 0 when they are booked. */
    val waitlistId: Long = 0,
    val waitlistPosition: Int = 0,
    val isStaffSubstitute: Boolean = false,
    val checkedIn: Boolean = false,
    val details: ScheduleDetails = ScheduleDetails.Booking(BookedVisit(cancellation.CancellabilityStatus.NotAllowed)),
    val site: ScheduleSite = ScheduleSite(name, ZoneId.systemDefault()),
    val contact: ScheduleContact = ScheduleContact(null),
) : Serializable {
    /** Who teaches or treats, as the schedule names them. */
    val staffState: StaffState
        get() = staffName?.let {
            // The staff id isn't known here, so it is 0. The substitute flag goes on the teacher
            // as well as on the state.
            val teacher = Staff.Teacher(0, it, staffImageUrl, isStaffSubstitute)
            if (isStaffSubstitute) StaffState.Substituted(teacher) else StaffState.Assigned(teacher)
        } ?: StaffState.Unavailable

    /** The client's review: given, still to give for a visit attended and over, or none to give. */
    val reviewState: ReviewState
        get() = when {
            // A given review always wins, even for a visit that isn't over.
            review != null -> ReviewState.RatingState(review)
            // CanRate needs a check-in and a set end time already past. A DateOnly visit never
            // qualifies; a visit ending at 10:00 shows CanRate from 10:00 on.
            checkedIn && (date as? ClassDateEntity.DateTime)?.endDateTime?.isBefore(ZonedDateTime.now()) == true -> ReviewState.CanRate
            else -> ReviewState.Hidden
        }
}

/** What the schedule shows a visit under: its title, and the time zone of the studio's site. */
data class ScheduleSite(val label: String, val timeZone: ZoneId) : Serializable

/** How to reach the location of a visit. */
data class ScheduleContact(val phone: String?) : Serializable {
    /**
     * No phone reads as an empty string.
     */
    fun phoneNumber(): String = phone.orEmpty()
}
