package com.weldaza.fma.feature.home.presentation.viewmodel

/** The home feed's answer to the no-upcoming-visit card's button. */
interface HomeViewModel {
    /**
     * Called by the no-upcoming-visit card's button. NoUpcomingVisitViewModel answers by opening
     * the booking graph.
     */
    fun onNoUpcomingVisitActionClick()
}
