/*
 * Maps the platform's schedule replies onto the app's ClassEntity and booking rules. ClassDetails
 * fetches one class and converts it through toEntity, which decides its time, staff and booking
 * status. The booking and waitlist interactors send POSTs whose replies are dropped.
 * GetClassSettings wraps the settings request in a cold Flow, and VisitCancellationState takes its
 * first value on each call to compare the class start with the late-cancel window.
 */
package com.weldaza.fma.feature.book.domain.interactor

import cancellation.CancellationType
import com.android.volley.Request
import com.google.gson.JsonObject
import com.weldaza.fma.core.data.remote.model.Status
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import model.BookingStatus
import model.ClassEntity
import model.ClassLocation
import model.ClassTime
import model.Staff
import params.AddClientToClassParams
import params.AddClientToWaitlistParams
import params.ClassDetailsParams
import requests.callPlatform
import settings.BookingProvider
import settings.ClassSettings
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date

// Booking a class on the platform: its details, booking it, its waitlist, and the studio's booking rules.

/** A class as the platform describes it (the schedule's class, with where the signed-in client stands). */
private data class PlatformClass(
    val id: Long = 0,
    val classTypeId: Long = 0,
    val name: String = "",
    val description: String? = null,
    val startDateTime: Date? = null,
    val endDateTime: Date? = null,
    val classTimeTBD: Boolean = false,
    val capacity: Int = 0,
    val numberRegistered: Int = 0,
    val waitlistID: Long = 0,
    val waitlistable: Boolean = false,
    val substitute: Boolean = false,
    val staff: PlatformStaff? = null,
    val room: PlatformRoom? = null,
    val location: PlatformLocation? = null,
    val status: Status? = null,
    val visitId: Long = 0,
    val visits: List<PlatformVisit> = emptyList(),
    val spots: Int = 0,
    val liveStreamUrl: String? = null,
)

private data class PlatformStaff(val id: Long = 0, val name: String? = null, val imageUrl: String? = null)
private data class PlatformRoom(val name: String? = null)
private data class PlatformLocation(
    val id: Long = 0,
    val siteId: Long = 0,
    val name: String = "",
    val address: String? = null,
    val phone: String = "",
)
/**
 * Only the first visit's signedIn is read, to mark a booking as checked in.
 */
private data class PlatformVisit(val id: Long = 0, val signedIn: Boolean = false)
private data class PlatformClasses(val classes: List<PlatformClass> = emptyList())

/**
 * Converts in the device's current zone, so ClassTime values follow the phone's time zone.
 */
private fun Date.zoned(): ZonedDateTime = toInstant().atZone(ZoneId.systemDefault())

private fun PlatformClass.toEntity(): ClassEntity {
    val start = startDateTime
    val end = endDateTime
    /**
     * ended matters only for statuses other than booked and waitlist; a booking stays Booked after
     * the class ends.
     */
    val ended = end != null && end.before(Date())
    /**
     * time becomes Unknown when the studio flags TBD or either date is missing; a missing location
     * yields ClassLocation(0, 0, "", null, "").
     */
    return ClassEntity(
        id = id,
        name = name,
        description = description,
        classTypeId = classTypeId,
        time = if (classTimeTBD || start == null || end == null) ClassTime.Unknown else ClassTime.Scheduled(start.zoned(), end.zoned()),
        location = location.let { ClassLocation(it?.id ?: 0, it?.siteId ?: 0, it?.name.orEmpty(), it?.address, it?.phone.orEmpty()) },
        staff = staff?.let {
            // A missing staff record becomes Staff.Masked; the substitute flag comes from the
            // class, not the staff entry.
            Staff.Teacher(it.id, it.name.orEmpty(), it.imageUrl, substitute)
        } ?: Staff.Masked,
        status = when (status?.code) {
            // Example: BOOKED with visitId 77 and a first visit signed in gives Booked(77, true);
            // with no visits it gives Booked(77, false).
            Status.BOOKED -> BookingStatus.Booked(visitId, visits.firstOrNull()?.signedIn == true)
            // A positive waitlistID means the client already holds a place: 42 gives
            // Waitlisted(42), while 0 gives WaitlistAvailable.
            Status.WAITLIST_AVAILABLE -> if (waitlistID > 0) BookingStatus.Waitlisted(waitlistID) else BookingStatus.WaitlistAvailable
            else -> if (ended) BookingStatus.Unavailable else when (status?.code) {
                // Reached only while the class has not ended; a FULL class whose end has passed
                // becomes Unavailable, as does a null or unknown status.
                Status.BOOKABLE -> BookingStatus.Bookable
                Status.BOOKABLE_WITH_PURCHASE -> BookingStatus.BookableWithPurchase
                Status.FULL -> BookingStatus.Full
                else -> BookingStatus.Unavailable
            }
        },
        room = room?.name,
        capacity = capacity,
        booked = numberRegistered,
        liveStreamUrl = liveStreamUrl,
        spots = spots,
    )
}

/** A class's details, for the signed-in client. */
class ClassDetails {
    /**
     * first() throws NoSuchElementException when the reply holds no class; only the first of
     * several is used.
     */
    suspend operator fun invoke(params: ClassDetailsParams): ClassEntity =
        callPlatform<PlatformClasses>(Request.Method.GET, "schedule/classes/${params.classId}").classes.first().toEntity()
}

/** Books the client into a class; the platform refuses without a pass with sessions left, with its reason. */
class AddClientToClass {
    suspend operator fun invoke(params: AddClientToClassParams) {
        // The reply is read as a JsonObject and dropped, so callers learn of success only by the
        // call returning.
        callPlatform<JsonObject>(Request.Method.POST, "schedule/classes/${params.classId}/book")
    }
}

/** Puts the client on a full class's waitlist. */
class AddClientToWaitlist {
    suspend operator fun invoke(params: AddClientToWaitlistParams) {
        callPlatform<JsonObject>(Request.Method.POST, "schedule/classes/${params.classId}/waitlist")
    }
}

/** The studio's booking rules, from the platform. */
class GetClassSettings {
    /**
     * The defaults show staff, spaces and both kinds of sign-up, and leave calendar adding and
     * multiple booking off.
     */
    private data class Settings(
        val checkInWindowMinutes: Int = 0,
        val lateCancelWindowMinutes: Int = 0,
        val addToCalendarEnabled: Boolean = false,
        val showStaff: Boolean = true,
        val showSpaces: Boolean = true,
        val bookMultipleEnabled: Boolean = false,
        val classMobileSignUpEnabled: Boolean = true,
        val enrollmentMobileSignUpEnabled: Boolean = true,
        val bookingNotice: String = "",
        val requiredFields: List<String> = emptyList(),
        val fitmetrixUrlTemplate: String? = null,
    )

    /**
     * A cold flow: nothing is fetched until collection, and each collector sends its own settings
     * request.
     */
    operator fun invoke(): Flow<ClassSettings> = flow {
        val settings = callPlatform<Settings>(Request.Method.GET, "schedule/settings")
        /**
         * Arguments are positional, so their order must follow ClassSettings's constructor; a URL
         * template selects Fitmetrix as the booking provider, otherwise the platform is used.
         */
        emit(
            ClassSettings(
                settings.checkInWindowMinutes, settings.lateCancelWindowMinutes, settings.addToCalendarEnabled,
                settings.showStaff, settings.showSpaces, settings.bookMultipleEnabled, settings.classMobileSignUpEnabled,
                settings.enrollmentMobileSignUpEnabled, settings.bookingNotice, settings.requiredFields,
                settings.fitmetrixUrlTemplate?.let { BookingProvider.Fitmetrix(it) } ?: BookingProvider.Platform,
            ),
        )
    }
}

/**
 * Whether the client's booking of a class can still be cancelled: early until the studio's late-cancel window
 * before the class starts, late within it, not at all once it has started.
 */
class VisitCancellationState(private val getClassSettings: GetClassSettings) {
    /**
     * now defaults to the current time and can be passed in for a fixed instant.
     */
    suspend operator fun invoke(classEntity: ClassEntity, now: ZonedDateTime = ZonedDateTime.now()): CancellationType {
        // A class without a scheduled time returns here, before any settings request.
        val start = (classEntity.time as? ClassTime.Scheduled)?.startTime ?: return CancellationType.NOT_CANCELLABLE
        // Fetches the settings afresh on each call by taking the flow's first emission.
        val lateWindow = getClassSettings().first().lateCancelWindowInMinutes.toLong()
        return when {
            // Example with a start at 18:00 and a 60-minute window: at 18:00 or later, not
            // cancellable; at 16:30, early; from 17:00 up to 18:00, late, since 17:00 is not
            // before 17:00.
            !now.isBefore(start) -> CancellationType.NOT_CANCELLABLE
            // With a window of 0, every moment before the start counts as early, so late never
            // occurs.
            now.isBefore(start.minusMinutes(lateWindow)) -> CancellationType.EARLY_CANCELLABLE
            else -> CancellationType.LATE_CANCELLABLE
        }
    }
}
