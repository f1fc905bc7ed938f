package com.weldaza.fma.views.fragments

import android.os.Bundle

/**
 * The arguments of an existing appointment's details (appointment_details_nav): its visit, its site, and whether the
 * screen stands alone ([isModal]: it closes its activity rather than going back).
 */
data class AppointmentDetailsGraphBuilder(val appointmentVisitId: Long, val siteId: Long, val isModal: Boolean = false) {

    /**
     * These keys must match the argument names the appointment_details_nav graph reads. A key
     * renamed only here loses that argument.
     */
    fun build(): Bundle = Bundle().apply {
        putLong("appointmentVisitId", appointmentVisitId)
        putLong("siteId", siteId)
        putBoolean("isModal", isModal)
    }

    /**
     * The constructor is private, so a Factory is made only through of().
     */
    class Factory private constructor(private val appointmentVisitID: Long, private val siteId: Long) {
        /** The arguments for the graph started on its own, closing its activity when it goes back from the start. */
        fun create(isAutomaticBackHandlingEnabled: Boolean) =
            AppointmentDetailsGraphBuilder(appointmentVisitID, siteId, isModal = isAutomaticBackHandlingEnabled)

        companion object {
            fun of(appointmentVisitID: Long, siteId: Long) = Factory(appointmentVisitID, siteId)
        }
    }
}
