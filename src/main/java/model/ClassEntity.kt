package model

import java.io.Serializable
import java.time.ZonedDateTime

/** A class as its details screen shows it, with where the signed-in client stands in it. */
data class ClassEntity(
    val id: Long,
    val name: String,
    val description: String?,
    val classTypeId: Long,
    val time: ClassTime,
    val location: ClassLocation,
    val staff: Staff,
    val status: BookingStatus,
    val room: String?,
    val capacity: Int,
    val booked: Int,
    val liveStreamUrl: String?,
    /** How many spots the room has to pick from (pick-a-spot); 0 when the class has none. */
    val spots: Int,
) : Serializable

/** Where a class takes place. */
data class ClassLocation(val id: Long, val siteId: Long, val name: String, val address: String?, val phone: String) : Serializable

/** When a class takes place, when the studio has set it. */
sealed class ClassTime : Serializable {
    /**
     * Compare these with `is`. A deserialized copy of an object is a new instance, not this one.
     */
    object Unknown : ClassTime()
    /**
     * Both times carry their own zone.
     */
    data class Scheduled(val startTime: ZonedDateTime, val endTime: ZonedDateTime) : ClassTime()
}

/** Who teaches a class, unless the studio keeps it to itself. */
sealed class Staff : Serializable {
    data class Teacher(val id: Long, val name: String, val imageUrl: String?, val isSubstitute: Boolean) : Staff()
    /**
     * The studio hides who teaches, so there is no id or name to show.
     */
    object Masked : Staff()
}

/** Where the signed-in client stands with a class, and so what they can do with it. */
sealed class BookingStatus : Serializable {
    /** The client can book it with a pass they hold. */
    object Bookable : BookingStatus()
    /** Open, but the client holds no pass with sessions left for it: a purchase comes first. */
    object BookableWithPurchase : BookingStatus()
    /**
     * isCheckedIn is false unless set.
     */
    data class Booked(val visitId: Long, val isCheckedIn: Boolean = false) : BookingStatus()
    data class Waitlisted(val waitlistEntryId: Long) : BookingStatus()
    /** Full, and the client can join its waitlist. */
    object WaitlistAvailable : BookingStatus()
    /**
     * Full with a waitlist, but as with BookableWithPurchase, a purchase comes first.
     */
    object WaitlistWithPurchase : BookingStatus()
    /**
     * Full, with no waitlist for the client to join.
     */
    object Full : BookingStatus()
    /** Cancelled or over. */
    object Unavailable : BookingStatus()
}

/** A calendar on the device that a class can be added to. */
data class CalendarItem(val id: Long, val name: String)
