package com.weldaza.fma.views.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

/** Where an appointment's details lead: updating the card on file. */
class ScheduleAppointmentDetailFragmentDirections private constructor() {
    companion object {
        /**
         * The action carries no arguments, so the card screen is told nothing of the appointment.
         */
        fun toUpdateBilling(): NavDirections =
            ActionOnlyNavDirections(R.id.action_scheduleAppointmentDetail_to_profileUpdateCCFragment)
    }
}
