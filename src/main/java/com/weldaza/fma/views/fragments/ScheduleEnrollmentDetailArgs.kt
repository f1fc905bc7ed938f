package com.weldaza.fma.views.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.weldaza.fma.model.ClassSchedule

/**
 * What a workshop's details open with (BookNavDirections' action): the enrollment, and whether to sign up for it at
 * once ("autoSignUp", as after the card on file was updated).
 */
data class ScheduleEnrollmentDetailArgs(val classSchedule: ClassSchedule?, val isCreditCardUpdated: Boolean) : NavArgs {
    companion object {
        /**
         * A missing "autoSignUp" counts as false; a missing "classSchedule" gives null rather than
         * an error.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ScheduleEnrollmentDetailArgs(
            bundle.getParcelable("classSchedule"), bundle.getBoolean("autoSignUp", false))
    }
}
