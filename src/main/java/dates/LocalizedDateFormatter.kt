package dates

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

/** Writes a day as people of a locale read it, such as "Mar 4, 2026" or "4 mars 2026". */
class LocalizedDateFormatter(locale: Locale) {
    /**
     * One DateFormat serves every call. DateFormat isn't thread-safe, so keep calls to one thread.
     */
    private val format = DateFormat.getDateInstance(DateFormat.MEDIUM, locale)

    fun format(calendar: Calendar): String = format.format(calendar.time)
}
