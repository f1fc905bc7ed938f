/*
 * Builds the home page's data in one suspend call. The signed-in client's active visits are
 * fetched and split by end time into the next visit and the last one. Classes for the chosen
 * location, videos and the studio's message come from three more platform calls made one after
 * another. The private records mirror the platform's replies; their defaults stand in for missing
 * fields.
 */
package com.weldaza.fma.feature.home.domain.interactor

import app.settings2.LocationSessionStore
import com.android.volley.Request
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.Application
import com.weldaza.fma.feature.home.presentation.BookingStatus
import com.weldaza.fma.feature.home.presentation.CancellationPolicy
import com.weldaza.fma.feature.home.presentation.NextVisitStaff
import com.weldaza.fma.feature.home.presentation.VisitType
import domain.ClassDateEntity
import domain.ProfileScheduleItem
import domain.Video
import entity.VisitMedia
import profile.ProfileReview
import requests.callPlatform
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

/** What the home page shows, from the platform: the client's next and last visits, classes, videos, a message. */
data class HomeFeed(
    val nextVisit: NextVisitStaff?,
    val lastVisit: ProfileScheduleItem?,
    val upcomingClasses: List<UpcomingClass>,
    val videos: List<Video>,
    val message: HomeMessage?,
)

/** A class on the studio's schedule. */
data class UpcomingClass(
    val id: Long = 0,
    val name: String = "",
    val startDateTime: Date? = null,
    val staffName: String? = null,
    val locationId: Long = 0,
)

/** The studio's own message on the home page. */
data class HomeMessage(val title: String = "", val message: String = "")

/**
 * Reads sign-in state only to decide whether visits are fetched.
 */
class GetHomeFeed(private val authWrapper: MBAuthWrapper) {

    private data class Staff(val name: String? = null, val imageUrl: String? = null)

    /**
     * A visit as the platform returns it; only toNextVisit and invoke read it.
     */
    private data class VisitRecord(
        val id: Long = 0,
        val classId: Long = 0,
        val type: String = "",
        val name: String = "",
        val startDateTime: Date? = null,
        val endDateTime: Date? = null,
        val locationId: Long = 0,
        val locationName: String? = null,
        val staff: Staff? = null,
        val status: String = "",
        val waitlistId: Long = 0,
        val waitlistPosition: Int = 0,
        val cancellation: String = "",
        val liveStreamUrl: String? = null,
        val review: ProfileReview? = null,
    ) {
        val date: ClassDateEntity
            get() = if (startDateTime != null && endDateTime != null) {
                ClassDateEntity.DateTime(startDateTime.zoned(), endDateTime.zoned())
            } else {
                ClassDateEntity.DateOnly(ZonedDateTime.now().toLocalDate())
            }
        /**
         * A visit with no end time always counts as upcoming; otherwise it is upcoming until its
         * end passes.
         */
        val upcoming: Boolean get() = endDateTime == null || endDateTime.after(Date())
    }

    private data class Visits(val visits: List<VisitRecord> = emptyList())
    private data class Classes(val classes: List<UpcomingClass> = emptyList())
    private data class Videos(val videos: List<Video> = emptyList())

    suspend operator fun invoke(): HomeFeed {
        /**
         * A signed-out user gets no visits, so both the next and the last visit are null, but the
         * other three calls still run.
         */
        val visits = if (authWrapper.isSignedIn) {
            callPlatform<Visits>(Request.Method.GET, "clients/me/visits").visits.filter { it.status in ACTIVE }
        } else {
            emptyList()
        }
        /**
         * The earliest start wins; a visit with no start sorts last, after all dated ones.
         */
        val next = visits.filter { it.upcoming }.minByOrNull { it.startDateTime ?: Date(Long.MAX_VALUE) }
        /**
         * The latest start wins; a visit with no start sorts first, as the epoch, so it is picked
         * only when no dated one exists.
         */
        val last = visits.filter { !it.upcoming }.maxByOrNull { it.startDateTime ?: Date(0) }
        return HomeFeed(
            nextVisit = next?.toNextVisit(),
            lastVisit = last?.let {
                ProfileScheduleItem(it.id, it.name, it.date, it.staff?.name, it.staff?.imageUrl, it.locationName, it.review)
            },
            upcomingClasses = callPlatform<Classes>(
                Request.Method.GET, "classes?locationId=" + LocationSessionStore.getInstance(Application.getApplication()).gymId,
            ).classes,
            videos = callPlatform<Videos>(Request.Method.GET, "videos").videos,
            message = callPlatform<HomeMessage>(Request.Method.GET, "home/message").takeIf { it.message.isNotBlank() },
        )
    }

    /**
     * Unknown values fall back to the last branch of each when: CLASS, BookedStatus and
     * NOT_CANCELLABLE.
     */
    private fun VisitRecord.toNextVisit() = NextVisitStaff(
        id = classId,
        secondaryId = id,
        locationId = locationId,
        visitType = when (type) {
            "Appointment" -> VisitType.APPOINTMENT
            "Enrollment" -> VisitType.ENROLLMENT
            else -> VisitType.CLASS
        },
        title = name,
        name = staff?.name,
        pictureUrl = staff?.imageUrl,
        classDate = date,
        bookingStatus = when (status) {
            "Waitlisted" -> BookingStatus.WaitlistStatus(waitlistId, waitlistPosition)
            "CheckedIn" -> BookingStatus.CheckedInStatus
            else -> BookingStatus.BookedStatus
        },
        cancellationPolicy = when (cancellation) {
            "LateCancellable" -> CancellationPolicy.LATE_CANCELLABLE
            "Cancellable" -> CancellationPolicy.CANCELLABLE
            else -> CancellationPolicy.NOT_CANCELLABLE
        },
        media = liveStreamUrl?.let { VisitMedia.Video(it) } ?: VisitMedia.None,
    )

    private companion object {
        /** Visits that still stand: cancelled ones are off the client's schedule. */
        val ACTIVE = setOf("Booked", "Waitlisted", "CheckedIn")

        // Converts using the device's current time zone.
        fun Date.zoned(): ZonedDateTime = toInstant().atZone(ZoneId.systemDefault())
    }
}
