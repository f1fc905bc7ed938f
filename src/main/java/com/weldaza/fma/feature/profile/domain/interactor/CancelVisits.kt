package com.weldaza.fma.feature.profile.domain.interactor

import cancelparams.CancelClassParams
import cancelparams.CancelWaitlistParams
import com.android.volley.Request
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import params.CancelAppointmentParams
import requests.callPlatform

// Cancelling on the platform: it cancels, or late-cancels inside the studio's late-cancel window.

/** Cancels a class booking. */
class CancelClass {
    operator fun invoke(params: CancelClassParams): Flow<Unit> = post("visits/${params.visitId}/cancel")
}

/** Takes the client off a class's waitlist. */
class CancelWaitlist {
    operator fun invoke(params: CancelWaitlistParams): Flow<Unit> = post("waitlist/${params.waitlistId}/remove")
}

/** Cancels an appointment. */
class CancelAppointment {
    operator fun invoke(params: CancelAppointmentParams): Flow<Unit> = post("appointments/${params.appointmentId}/cancel")
}

/**
 * The flow is cold: nothing is posted until it is collected, and each collect posts again. Unit
 * comes only after the call returns; a platform error is thrown from collect.
 */
private fun post(path: String): Flow<Unit> = flow {
    callPlatform<JsonObject>(Request.Method.POST, path)
    emit(Unit)
}
