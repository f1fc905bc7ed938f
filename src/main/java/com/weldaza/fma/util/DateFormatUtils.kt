package com.weldaza.fma.util

import java.text.DateFormat
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.util.Date
import java.util.Locale

/**
 * Formats the dates and times of classes and visits for display, in the device's locale.
 */
object DateFormatUtils {
    /**
     * Shared and immutable, so it is safe across threads; its locale is the default one at the
     * time it is built.
     */
    private val mediumDate = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /** The medium date format in [locale], such as "Apr 12, 1990". */
    @JvmStatic
    fun getDateFormatter(locale: Locale): DateTimeFormatter = mediumDate.withLocale(locale)

    @JvmStatic
    fun formatDate(date: ZonedDateTime?): String? = date?.format(mediumDate)

    @JvmStatic
    fun formatDate(date: ZonedDateTime?, formatter: DateTimeFormatter): String? = date?.format(formatter)

    @JvmStatic
    fun formatDate(date: LocalDate, formatter: DateTimeFormatter): String = date.format(formatter)

    @JvmStatic
    fun formatDateRange(start: LocalDate?, end: LocalDate?): String = formatDateRange(start, end, mediumDate)

    /** [dateTime] in [formatter], with the zone's short name after it when [showTimeZone]. */
    @JvmStatic
    @JvmOverloads
    fun formatDateTime(dateTime: ZonedDateTime, formatter: DateTimeFormatter, showTimeZone: Boolean = false): String =
        dateTime.format(formatter) + if (showTimeZone) " " + dateTime.format(DateTimeFormatter.ofPattern("z")) else ""

    @JvmStatic
    fun formatDateTime(dateTime: LocalDateTime?, format: DateTimeFormatter): String? = dateTime?.format(format)

    @JvmStatic
    fun formatTime(dateTime: ZonedDateTime): String = dateTime.format(DateFormats.getTimeFormat())

    @JvmStatic
    fun formatTimeRange(start: ZonedDateTime?, end: ZonedDateTime?): String =
        listOfNotNull(start, end).joinToString(" - ") { formatTime(it) }

    /** The hours of a visit given in the studio's local time, shown in the studio's zone [timeZoneId]. */
    @JvmStatic
    fun formatTimeRange(start: LocalDateTime?, end: LocalDateTime?, timeZoneId: String?): String =
        formatTimeRange(start?.atZone(zone(timeZoneId)), end?.atZone(zone(timeZoneId)))

    @JvmStatic
    fun formatTimeRangeInZone(start: LocalDateTime?, end: LocalDateTime?, timeZoneId: String?): String =
        formatTimeRange(start, end, timeZoneId)

    /** A class's hours: it starts at [start] and ends at the local time [end] of the same day. */
    @JvmStatic
    fun formatClassTime(start: ZonedDateTime?, end: java.time.LocalTime?, timeZoneId: String?): String {
        val startInZone = start?.withZoneSameInstant(zone(timeZoneId))
        // The end takes the start's date and zone; a null start gives "", and a null end shows the
        // start alone.
        return formatTimeRange(startInZone, startInZone?.let { s -> end?.let { s.with(it) } })
    }

    /** An enrollment's hours, as [formatClassTime]. */
    @JvmStatic
    fun formatTimeRange(start: ZonedDateTime?, end: java.time.LocalTime?, timeZoneId: String?): String =
        formatClassTime(start, end, timeZoneId)

    /** The short name of [calendarDay] (a [java.util.Calendar] day, such as Calendar.MONDAY) in the device's language. */
    @JvmStatic
    fun getShortDayName(calendarDay: Int): String = dayName(calendarDay, TextStyle.SHORT)

    @JvmStatic
    fun getFullDayName(calendarDay: Int): String = dayName(calendarDay, TextStyle.FULL)

    private fun dayName(calendarDay: Int, style: TextStyle): String =
        DayOfWeek.SUNDAY.plus(calendarDay - 1L).getDisplayName(style, Locale.getDefault())

    @JvmStatic
    fun formatDate(date: LocalDateTime?, formatter: DateTimeFormatter): String? = date?.format(formatter)

    @JvmStatic
    fun formatDateRange(start: LocalDate?, end: LocalDate?, formatter: DateTimeFormatter): String =
        listOfNotNull(start?.format(formatter), end?.format(formatter)).distinct().joinToString(" - ")

    /**
     * ZoneId.of throws on an unknown id; null falls back to the device's zone.
     */
    private fun zone(timeZoneId: String?): ZoneId = timeZoneId?.let { ZoneId.of(it) } ?: ZoneId.systemDefault()
}
