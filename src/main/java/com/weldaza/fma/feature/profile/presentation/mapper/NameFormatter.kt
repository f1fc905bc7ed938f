package com.weldaza.fma.feature.profile.presentation.mapper

import com.mindbodyonline.domain.User

object NameFormatter {
    /** The name a client shows under to others: first name and the initial of the last, such as "Sam K.". */
    @JvmStatic
    fun format(user: User?): String {
        val first = user?.firstName?.trim().orEmpty()
        val initial = user?.lastName?.trim()?.firstOrNull()?.let { "$it." }.orEmpty()
        return "$first $initial".trim()
    }
}
