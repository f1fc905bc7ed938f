// Stand-in for the maker's pick-a-spot library (com.mindbodyonline.pickaspot.domain.usecase): asks the platform's spot
// service whether a class has spots, which spot a visit holds, and confirms a held spot once the class is booked.
package com.mindbodyonline.pickaspot.domain.usecase

import com.android.volley.Request
import com.mindbodyonline.pickaspot.domain.PickASpotClientId
import com.mindbodyonline.pickaspot.domain.PickASpotStatus
import com.mindbodyonline.pickaspot.domain.ReservationId
import com.mindbodyonline.pickaspot.domain.SpotId
import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.mindbodyonline.pickaspot.domain.VisitId
import com.mindbodyonline.pickaspot.ui.param.ClassConfiguration
import com.mindbodyonline.pickaspot.ui.param.ClassLocation
import requests.callPlatform

/** The platform's answer about a class's spots and a held spot. */
internal data class Spots(val spots: List<Spot> = emptyList())

internal data class Spot(val id: String = "", val available: Boolean = false)

internal data class Reservation(
    val id: String = "",
    val spotId: String = "",
    val groupName: String? = null,
    val iconUrl: String? = null,
    val confirmed: Boolean = false,
) {
    fun toDomain() = SpotReservation(ReservationId(id), SpotId(spotId), spotId, groupName, iconUrl, confirmed)
}

class IsPickASpotClass {
    suspend operator fun invoke(configuration: ClassConfiguration): PickASpotStatus {
        val spots = callPlatform<Spots>(Request.Method.GET, "schedule/classes/${configuration.classInstanceId}/spots").spots
        return if (spots.isEmpty()) PickASpotStatus.Disabled else PickASpotStatus.Enabled(spots.count { it.available })
    }
}

class GetReservationUseCase {
    /** The spot held for [visitId], or null when it holds none. */
    suspend fun fetch(visitId: VisitId, classLocation: ClassLocation): SpotReservation? =
        callPlatform<Reservation>(Request.Method.GET, "visits/${visitId.value}/spot").takeIf { it.id.isNotEmpty() }?.toDomain()
}

class ConfirmReservationUseCase {
    suspend fun confirm(reservationId: ReservationId, classLocation: ClassLocation, visitId: VisitId): SpotReservation =
        callPlatform<Reservation>(
            Request.Method.POST, "spot-reservations/${reservationId.value}/confirm", mapOf("visitId" to visitId.value),
        ).toDomain()

    /** Confirms the hold on [spotId] for the client's visit [visitId] to the class [classInstanceId]. */
    suspend fun confirmWithSpot(
        reservationId: ReservationId,
        spotId: SpotId,
        classInstanceId: String,
        classLocation: ClassLocation,
        clientId: PickASpotClientId,
        visitId: VisitId,
    ): SpotReservation = callPlatform<Reservation>(
        Request.Method.POST,
        "spot-reservations/${reservationId.value}/confirm",
        mapOf("visitId" to visitId.value, "spotId" to spotId.value, "classId" to classInstanceId, "clientId" to clientId.value),
    ).toDomain()
}
