package domain

import java.io.Serializable
import java.time.LocalDate
import java.time.ZonedDateTime

/** When a class or visit takes place: at a set time, or on a day whose time is still to be decided. */
sealed class ClassDateEntity : Serializable {
    /**
     * Each end keeps its own zone.
     */
    data class DateTime(val startDateTime: ZonedDateTime, val endDateTime: ZonedDateTime) : ClassDateEntity()

    /**
     * Only the day is known: no time and no zone.
     */
    data class DateOnly(val date: LocalDate) : ClassDateEntity()
}
