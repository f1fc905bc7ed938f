package domain

import model.Staff

/** Who the class details show as its teacher: the one set, a substitute, or no one (hidden or not known). */
sealed class StaffState {
    data class Assigned(val staff: Staff.Teacher) : StaffState()
    data class Substituted(val staff: Staff.Teacher) : StaffState()
    /**
     * One state for a teacher who is hidden or not known, so no name shows.
     */
    object Unavailable : StaffState()
}
