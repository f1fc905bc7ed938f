package com.weldaza.fma.feature.profile.domain

/** The parts of the client's schedule: visits to come, and visits past. */
enum class ScheduleSection {
    UPCOMING,
    PREVIOUS,
}

/** How many classes the client has attended, when the profile shows it. */
sealed class ClassCountState {
    data class Attended(val count: Int) : ClassCountState()
    /**
     * Built when the count is 0 or below.
     */
    object Hidden : ClassCountState()
}
