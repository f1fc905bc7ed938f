/*
 * Reads the signed-in client's data from the platform through `callPlatform`, one path per method,
 * and returns the needed part of each answer. Private classes declare the shapes the answers are
 * read into. `visits` keeps only standing visits, sorted by start time, and maps each raw record
 * to a schedule item, with times in the device's time zone. Errors from `callPlatform` pass to the
 * caller unchanged. The repository keeps no state, so every call goes to the platform.
 */
package com.weldaza.fma.feature.profile.domain

import cancellation.CancellabilityStatus
import com.android.volley.Request
import com.mindbodyonline.android.util.api.model.ProgramType
import com.weldaza.fma.feature.profile.presentation.PassesSettings
import com.weldaza.fma.model.Client
import domain.BookedAppointment
import domain.BookedVisit
import domain.ClassDateEntity
import domain.LivestreamInfo
import domain.ProfileScheduleItem
import domain.ScheduleContact
import domain.ScheduleDetails
import domain.ScheduleSite
import domain.Spot
import domain.SpotAssignment
import entity.PassInfo
import entity.WalletCard
import model.UserProfile
import profile.ProfileReview
import requests.callPlatform
import java.math.BigDecimal
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

/** The signed-in client's profile on the platform: the profile itself, visits, passes and wallet. */
class ProfileRepository {

    private class Profiles(val clients: List<UserProfile> = emptyList())
    private class Attended(val count: Int = 0)
    private class Update(val client: Client)

    /**
     * `first()` throws when the answer lists no clients, so an empty answer fails the call.
     */
    suspend fun profile(): UserProfile = callPlatform<Profiles>(Request.Method.GET, "clients/me").clients.first()

    /** Saves the profile, giving the client's record as saved; the platform refuses what breaks its rules, with its reason. */
    suspend fun update(profile: UserProfile): Client =
        callPlatform<Update>(Request.Method.PUT, "clients/me/profile", profile).client

    /**
     * Reads 0 when the answer gives no count.
     */
    suspend fun classesAttended(): Int = callPlatform<Attended>(Request.Method.GET, "clients/me/classes-attended").count

    private class Visits(val visits: List<VisitRecord> = emptyList())

    /**
     * Type, status and cancellation arrive as strings, matched exactly below; an unmatched value
     * takes the fallback branch.
     */
    private class VisitRecord(
        val id: Long = 0,
        val classId: Long = 0,
        val type: String = "",
        val name: String = "",
        val status: String = "",
        val startDateTime: Date? = null,
        val endDateTime: Date? = null,
        val locationName: String? = null,
        val location: Location? = null,
        val staff: Staff? = null,
        val waitlistId: Long = 0,
        val waitlistPosition: Int = 0,
        val cancellation: String = "",
        val liveStreamUrl: String? = null,
        val spot: Int = 0,
        val review: ProfileReview? = null,
    )

    private class Location(val phone: String? = null)
    private class Staff(val name: String? = null, val imageUrl: String? = null, val isSubstitute: Boolean = false)

    /** The client's visits that still stand (booked, waitlisted or attended), soonest first. */
    suspend fun visits(): List<ProfileScheduleItem> =
        callPlatform<Visits>(Request.Method.GET, "clients/me/visits").visits
            .filter { it.status in STANDING }
            .sortedBy { it.startDateTime }
            .map { it.toItem() }

    /**
     * Converts times with the device's time zone, which also becomes the site's zone.
     */
    private fun VisitRecord.toItem(): ProfileScheduleItem {
        val zone = ZoneId.systemDefault()
        // Any other value, the empty string included, means the visit cannot be cancelled.
        val cancellability = when (cancellation) {
            "Cancellable" -> CancellabilityStatus.Cancellable
            "LateCancellable" -> CancellabilityStatus.LateCancel
            else -> CancellabilityStatus.NotAllowed
        }
        // An unknown or empty type is treated as a class.
        val programType = when (type) {
            "Appointment" -> ProgramType.APPOINTMENT
            "Enrollment" -> ProgramType.ENROLLMENT
            else -> ProgramType.CLASS
        }
        // Only a Waitlisted status keeps the waitlist id; other visits get 0. Only CheckedIn sets
        // `checkedIn`.
        return ProfileScheduleItem(
            visitId = id,
            name = name,
            date = if (startDateTime != null && endDateTime != null) {
                // With both times present, the visit gets a start and an end in the device zone.
                ClassDateEntity.DateTime(startDateTime.toInstant().atZone(zone), endDateTime.toInstant().atZone(zone))
            } else {
                // Otherwise the visit gets a date only: the start's date when there is one, or
                // today. A record with a start but no end therefore keeps its day.
                ClassDateEntity.DateOnly(startDateTime?.toInstant()?.atZone(zone)?.toLocalDate() ?: LocalDate.now())
            },
            staffName = staff?.name,
            staffImageUrl = staff?.imageUrl,
            locationName = locationName,
            review = review,
            programType = programType,
            classId = classId,
            waitlistId = if (status == "Waitlisted") waitlistId else 0,
            waitlistPosition = waitlistPosition,
            isStaffSubstitute = staff?.isSubstitute == true,
            checkedIn = status == "CheckedIn",
            details = if (programType == ProgramType.APPOINTMENT) {
                // Appointments carry only whether they can be cancelled.
                ScheduleDetails.Appointment(BookedAppointment(cancellability))
            } else {
                // A spot of 0 or less means none is assigned. Any non-null stream URL, even an
                // empty one, makes the stream available.
                ScheduleDetails.Booking(
                    BookedVisit(
                        cancellability = cancellability,
                        spotAssignment = if (spot > 0) SpotAssignment.Assigned(Spot(spot)) else SpotAssignment.None,
                        livestream = liveStreamUrl?.let { LivestreamInfo.Available(it) } ?: LivestreamInfo.None,
                    )
                )
            },
            site = ScheduleSite(name, zone),
            contact = ScheduleContact(location?.phone),
        )
    }

    /**
     * Settings fall back to their defaults when the answer omits them.
     */
    private class Passes(val passes: List<PassInfo> = emptyList(), val settings: PassesSettings = PassesSettings())

    /** The client's passes, and whether the studio sells them in the app. */
    suspend fun passes(): Pair<PassesSettings, List<PassInfo>> =
        callPlatform<Passes>(Request.Method.GET, "clients/me/passes").let { it.settings to it.passes }

    /** The client's wallet: account balance, cards on file and purchases. */
    class Wallet(
        val locationName: String = "",
        val balance: BigDecimal = BigDecimal.ZERO,
        val cards: List<Card> = emptyList(),
        val purchases: List<Purchase> = emptyList(),
    )

    /**
     * The defaults give a valid date, January 1970, when the answer omits the expiry.
     */
    class Card(
        val cardType: String = "",
        val lastFour: String = "",
        val expMonth: Int = 1,
        val expYear: Int = 1970,
        val cardHolder: String = "",
    ) {
        fun toWalletCard(): WalletCard {
            // Expiry is the first day of the expiry month at local midnight, so 3/2027 gives 1
            // March 2027, 00:00. A month outside 1–12 makes `LocalDate.of` throw.
            val expiry = Date.from(LocalDate.of(expYear, expMonth, 1).atStartOfDay(ZoneId.systemDefault()).toInstant())
            return WalletCard.ProvidedCreditCard(cardType, expiry, lastFour, cardHolder)
        }
    }

    class Purchase(val name: String = "", val date: Date = Date(0), val price: BigDecimal = BigDecimal.ZERO)

    /**
     * The answer is read straight into Wallet; the return type picks the shape.
     */
    suspend fun wallet(): Wallet = callPlatform(Request.Method.GET, "clients/me/wallet")

    private companion object {
        /**
         * The statuses `visits` keeps, matched exactly; every other status is dropped. In that
         * sort, visits without a start time come first.
         */
        val STANDING = setOf("Booked", "Waitlisted", "CheckedIn")
    }
}
