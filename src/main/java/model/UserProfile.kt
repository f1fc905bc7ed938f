package model

import java.util.Date

/** The client's profile as the platform keeps it: name, contact details, address, birth date and more. */
data class UserProfile(
    val id: String = "",
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val userName: String? = null,
    val mobilePhone: String? = null,
    val addressLine1: String? = null,
    val city: String? = null,
    val state: String? = null,
    val postalCode: String? = null,
    val country: String? = null,
    val birthDate: Date? = null,
    val gender: String? = null,
    val referredBy: String? = null,
    val referredByComments: String? = null,
    val referredByPerson: String? = null,
    val sendPromotionalEmails: Boolean? = null,
    val photoUrl: String? = null,
    /** Whether the client has signed the studio's liability waiver. */
    val liabilityRelease: Boolean = false,
)
