package com.weldaza.fma.feature.profile.presentation.mapper

import com.mindbodyonline.domain.User
import com.weldaza.fma.feature.profile.presentation.ProfileUiModel
import model.UserProfile

object NameFormatter {
    /** The name a client shows under to others: first name and the initial of the last, such as "Sam K.". */
    @JvmStatic
    fun format(user: User?): String {
        val first = user?.firstName?.trim().orEmpty()
        // A missing or blank last name gives no initial. Trimming first keeps a leading space from
        // being taken as the initial.
        val initial = user?.lastName?.trim()?.firstOrNull()?.let { "$it." }.orEmpty()
        // The trim drops the gap when a part is empty: first "Sam" with no last name gives "Sam",
        // and last "Kim" alone gives "K.".
        return "$first $initial".trim()
    }

    /** The profile header's model: the client's first and last name, and photo. */
    fun toUiModel(profile: UserProfile): ProfileUiModel =
        ProfileUiModel(listOfNotNull(profile.firstName, profile.lastName).joinToString(" ").trim(), profile.photoUrl)
}
