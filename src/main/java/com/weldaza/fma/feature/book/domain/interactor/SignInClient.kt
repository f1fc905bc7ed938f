package com.weldaza.fma.feature.book.domain.interactor

import checkin.OutsideSignInWindowException
import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.JsonObject
import com.weldaza.fma.feature.home.presentation.viewmodel.VisitState
import requests.PlatformRequest
import requests.awaitRequest
import requests.platformError
import requests.toAppError

/** Checks the client in to a booked class; the platform refuses outside the class's check-in window. */
class SignInClient {
    /**
     * The visit state's secondaryId is used as the booking id.
     */
    suspend operator fun invoke(visit: VisitState) = invoke(visit.secondaryId)

    /** Checks the client in to their booking [visitId]. */
    suspend operator fun invoke(visitId: Long) {
        try {
            awaitRequest<JsonObject> { listener, errorListener ->
                PlatformRequest(Request.Method.POST, "visits/$visitId/checkin", JsonObject::class.java, null, listener, errorListener)
            }
        } catch (error: VolleyError) {
            // Only a refusal with code OUTSIDE_WINDOW becomes OutsideSignInWindowException, with
            // the platform's message. Every other error goes through toAppError.
            val refusal = error.platformError()
            throw if (refusal?.code == OUTSIDE_WINDOW) OutsideSignInWindowException(refusal.message) else error.toAppError()
        }
    }

    private companion object {
        /**
         * Must match the platform's error code exactly, case included.
         */
        const val OUTSIDE_WINDOW = "OutsideSignInWindow"
    }
}
