package domain

/** A tab of the client's agenda, with the title the studio gives it (or null for the app's own). */
sealed class AgendaTab {
    /**
     * Null means the app's own title. Only Other always carries one.
     */
    abstract val title: String?

    data class Appointments(override val title: String? = null) : AgendaTab()
    data class Classes(override val title: String? = null) : AgendaTab()
    data class Enrollments(override val title: String? = null) : AgendaTab()
    data class Waitlist(override val title: String? = null) : AgendaTab()
    data class Other(override val title: String) : AgendaTab()
}
