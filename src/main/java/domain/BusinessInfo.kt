package domain

import model.BusinessLink
import java.io.Serializable

/**
 * How the studio presents itself: its site and location on the platform and its contact details.
 */
data class BusinessInfo(
    val siteId: String = "",
    val locationId: String = "",
    val name: String = "",
    val addressLine1: String? = null,
    val addressLine2: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    val comments: String? = null,
    val links: List<BusinessLink>? = null,
    /** The opening hours of each day as the studio writes them ("7:00 AM - 8:00 PM"); none when closed. */
    val mondayHours: String? = null,
    val tuesdayHours: String? = null,
    val wednesdayHours: String? = null,
    val thursdayHours: String? = null,
    val fridayHours: String? = null,
    val saturdayHours: String? = null,
    val sundayHours: String? = null,
) : Serializable
