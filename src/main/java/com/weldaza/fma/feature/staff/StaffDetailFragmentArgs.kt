package com.weldaza.fma.feature.staff

import android.os.Bundle
import androidx.navigation.NavArgs

/** The staff member to show ("staff_id") and the site they work at ("site_id"), as StaffActivity's extras give them. */
data class StaffDetailFragmentArgs(val staffId: Long, val siteId: String) : NavArgs {
    /**
     * A missing "staff_id" reads as 0 and a missing "site_id" as an empty string, not as an error.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = StaffDetailFragmentArgs(bundle.getLong("staff_id"), bundle.getString("site_id").orEmpty())
    }
}
