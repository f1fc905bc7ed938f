/*
 * Navigation directions for the global action to the staff screen. They carry a staff id and a
 * site id under the Bundle keys "staff_id" and "site_id", which the destination must use. Equality
 * and hashing cover both values.
 */
package com.weldaza.fma

import android.os.Bundle
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

class GlobalDirections {
    private class ActionGlobalStaffActivity(val staffId: Long, val siteId: String) : NavDirections {
        override fun getActionId() = R.id.action_global_staffActivity

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("staff_id", this.staffId)
            result.putString("site_id", this.siteId)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGlobalStaffActivity) return false

            if (staffId != other.staffId) return false
            if (siteId != other.siteId) return false

            return true
        }

        override fun hashCode(): Int {
            // Long.hashCode folds the high and low 32 bits together. For example, staffId 5 and
            // siteId "1" give 5, then 31*5+49=204.
            var result = staffId.hashCode()
            result = 31 * result + siteId.hashCode()
            return result
        }

        override fun toString() = "ActionGlobalStaffActivity(staffId=$staffId, siteId=$siteId)"
    }

    companion object GlobalDirectionsFactory {
        fun actionGlobalStaffActivity(staffId: Long, siteId: String): NavDirections =
            ActionGlobalStaffActivity(
                staffId,
                siteId
            )
    }
}
