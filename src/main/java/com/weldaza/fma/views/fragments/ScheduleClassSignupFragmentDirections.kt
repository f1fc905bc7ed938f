/*
 * Supplies the navigation action from book-multiple to updating the card on file; the action
 * carries no arguments.
 */
package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

/** Where book-multiple leads: updating the card on file. */
class ScheduleClassSignupFragmentDirections private constructor() {
    object Actions {
        /**
         * JvmStatic lets Java call this as Actions.getBillingInfoAction().
         */
        @JvmStatic
        fun getBillingInfoAction(): NavDirections =
            ActionOnlyNavDirections(R.id.action_scheduleClassSignupFragment_to_profileUpdateCCFragment)
    }
}
