package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

/** Where a workshop's details lead: updating the card on file. */
class ScheduleEnrollmentDetailDirections private constructor() {
    companion object {
        /**
         * The action carries no arguments; the workshop is not passed to the card screen.
         */
        fun toBillingInfo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_scheduleEnrollmentDetail_to_profileUpdateCCFragment)
    }
}
