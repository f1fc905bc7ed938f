package dateformat

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAccessor
import java.util.Locale

// Dates and times as the schedules show them, in the device's language.

/** The schedules' date: the day of the week and the date, such as "Mon, Mar 2, 2026". */
fun defaultDateFormat(): DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d, yyyy", Locale.getDefault())

/**
 * Null when the format asks for a field the value lacks, such as an hour from a LocalDate.
 */
fun ZonedDateTime.formatDateString(format: DateTimeFormatter): String? = formatOrNull(this, format)

fun LocalDate.formatDateString(format: DateTimeFormatter): String? = formatOrNull(this, format)

/**
 * runCatching turns any failure, not only a missing field, into null.
 */
private fun formatOrNull(value: TemporalAccessor, format: DateTimeFormatter): String? =
    runCatching { format.format(value) }.getOrNull()

/**
 * Built on each call, so a change of the device's locale shows at once, as "9:00 AM" or "09:00".
 */
private fun timeFormat(): DateTimeFormatter = DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault())

/** The time of day, such as "9:00 AM", with the time zone's abbreviation when [showTimeZone]. */
fun ZonedDateTime.formatTimeString(showTimeZone: Boolean): String? =
    formatOrNull(this, timeFormat())?.let { if (showTimeZone) "$it ${timeZoneAbbreviation(toInstant(), zone.id)}" else it }

/** From start to end, such as "9:00 AM - 9:50 AM", followed by the time zone's id when [withZoneId]. */
fun formatTimeSpan(start: ZonedDateTime, end: ZonedDateTime, withZoneId: Boolean): String {
    // Unlike the helpers above, this never returns null. Only the start's zone id is added, such
    // as "America/Chicago"; an end in another zone shows its own local time.
    val span = "${timeFormat().format(start)} - ${timeFormat().format(end)}"
    return if (withZoneId) "$span ${start.zone.id}" else span
}

/** The short name of the time zone [zoneId] at [instant], such as "CST" (or "CDT" in summer). */
fun timeZoneAbbreviation(instant: Instant, zoneId: String): String =
    DateTimeFormatter.ofPattern("zzz", Locale.getDefault()).format(instant.atZone(ZoneId.of(zoneId)))
