package com.weldaza.fma.feature.home.presentation

import android.os.Bundle
import androidx.navigation.NavArgs

/** What Home opens an appointment's details with: the appointment's visit and its site. */
data class AppointmentDetailsArgs(val appointmentVisitId: Long, val siteId: Long) : NavArgs {
    /**
     * A missing key reads as 0, the default of Bundle.getLong.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AppointmentDetailsArgs(bundle.getLong("appointmentVisitId"), bundle.getLong("siteId"))
    }
}
