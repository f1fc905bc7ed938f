package app.account

import java.io.Serializable

/**
 * The studio's configuration of the app for its clients.
 */
data class ClientAccount(
    val isDisabled: Boolean = false,
    val isGeofenceDisabled: Boolean = false,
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
) : Serializable {
    /** Schedules show who teaches or treats. */
    fun shouldShowStaffName(): Boolean = showStaff == true
}
