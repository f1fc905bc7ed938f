package formatting

import dates.LocalizedDateFormatter
import java.util.Locale

/**
 * A null locale reads the device default at each call, so a later change of language is picked up.
 */
object DateFormatterFactory {
    /** The day format of [locale] (the device's when none is given). */
    @JvmStatic
    fun forLocale(locale: Locale?): LocalizedDateFormatter = LocalizedDateFormatter(locale ?: Locale.getDefault())
}
