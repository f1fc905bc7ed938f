package com.weldaza.fma.feature.profile.presentation.mapper

import com.mindbodyonline.domain.Staff

/**
 * A masked staff member gives null even when a name is set, and a blank name gives null rather
 * than an empty string.
 */
object VisitStaffFormatter {
    /** The name of whoever taught or treated at a visit; none when unknown or when the studio masks its staff. */
    @JvmStatic
    fun format(staff: Staff?): String? = staff?.takeUnless { it.isMasked }?.name?.takeIf { it.isNotBlank() }
}
