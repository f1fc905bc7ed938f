package spot

import com.mindbodyonline.pickaspot.domain.SpotReservation
import com.weldaza.fma.feature.home.presentation.SpotSelection

/** The spot a visit holds, as the screens show it. */
fun createSpotSelection(reservation: SpotReservation?): SpotSelection = reservation?.let {
    // A null reservation gives NoSelection, never a Reserved with empty fields.
    SpotSelection.Reserved(it.spotNumber, it.groupName, it.iconUrl, it.isConfirmed)
} ?: SpotSelection.NoSelection
