/*
 * Converts between Date or LocalDateTime values and the platform's zone-less date-time text, using
 * one fixed pattern in the US locale so the digits never depend on the device's language.
 */
package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale

/** Dates and times as the platform writes them (yyyy-MM-dd'T'HH:mm:ss, the studio's local time). */
object DateFormatter {
    private const val DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * A new SimpleDateFormat is made on each call, so no instance is shared between threads; it
     * writes the Date in the JVM's default time zone.
     */
    fun formatDateTime(date: Date): String = SimpleDateFormat(DATE_TIME, Locale.US).format(date)

    fun formatDateTime(dateTime: LocalDateTime): String = DateTimeFormatter.ofPattern(DATE_TIME, Locale.US).format(dateTime)

    /**
     * Throws ParseException when the text does not begin with the pattern; the text has no zone,
     * so it is read in the default time zone.
     */
    @Throws(ParseException::class)
    fun parseDateTime(text: String): Date = SimpleDateFormat(DATE_TIME, Locale.US).parse(text)!!
}
