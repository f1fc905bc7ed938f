package waitlist

import domain.ProfileScheduleItem

/**
 * A waitlistId of 0 means the item is a booking, not a waitlist place.
 */
object WaitlistChecker {
    /** Whether the client is on the class's waitlist rather than booked into it. */
    fun isWaitlisted(item: ProfileScheduleItem): Boolean = item.waitlistId != 0L
}
