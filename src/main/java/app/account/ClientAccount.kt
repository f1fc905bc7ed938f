package app.account

import java.io.Serializable

/**
 * The studio's configuration of the app for its clients.
 */
data class ClientAccount(
    val isDisabled: Boolean = false,
    val isGeofenceDisabled: Boolean = false,
    /** The member card shows the client's name and barcode only. */
    val hideContactInfo: Boolean = false,
    val hideProfilePicture: Boolean = false,
    /** The main screen opens on the Home tab. */
    val isHomeEnabled: Boolean = false,
    /** The schedule shows how many have booked a class of how many it takes. */
    val showClassCapacity: Boolean? = true,
    /** The contact screen shows no map. */
    val isMapDisabled: Boolean? = null,
    val showStaff: Boolean? = true,
    /** Where the clients' feedback on the app goes. */
    val email: String? = null,
    /** Classes open from the schedule to be booked in the app. */
    val canOpenClasses: Boolean? = true,
    /** The schedule shows when a substitute teaches a class. */
    val showSubstitutes: Boolean = true,
    val isRoomHidden: Boolean? = false,
    val isInstructorVisible: Boolean? = true,
    val isShowLength: Boolean? = true,
    val isShowSpaces: Boolean? = true,
    val isLengthHidden: Boolean? = false,
    /** The studio's clients have accounts on the platform, to book with. */
    @get:JvmName("hasAccount") val hasAccount: Boolean = true,
    val isAccountCreationEnabled: Boolean = true,
    /** Classes the studio hides from its online schedule stay out of the app's. */
    @get:JvmName("excludesHiddenClasses") val excludesHiddenClasses: Boolean = true,
    /** The order the buy screen lists pricing options in ("PriceAscending", "PriceDescending", "Name"). */
    val pricingSortOrder: String? = null,
    /** Schedules leave out when a visit ends. */
    val hideEndTime: Boolean? = null,
    /** The format of the barcodes on the client's card and vouchers. */
    val barcodeType: String? = null,
    /** Clients can book in the app (appointments too); false hides the booking buttons. */
    val isEnabled: Boolean? = null,
    /** The studio sells online: a booking without a pass goes on to the buy screen. */
    val isPosEnabled: Boolean = false,
    /** Workshops are signed up for in the app; otherwise their details offer adding them to the calendar. */
    val isWorkshopBookingEnabled: Boolean? = null,
    val isCalendarHidden: Boolean? = null,
) : Serializable {
    /** Schedules show who teaches or treats. */
    fun shouldShowStaffName(): Boolean = showStaff == true

    /** A client without a pass can pay for what they book: the studio sells online. */
    fun hasPaymentOptions(): Boolean = isPosEnabled
}
