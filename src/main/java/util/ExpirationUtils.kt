package util

import java.time.YearMonth

/** Card expiry: a card is good through the last day of its expiry month. */
object ExpirationUtils {
    /** Whether a card expiring in [month] (1 to 12) of [year] has expired. */
    @JvmStatic
    fun isExpired(month: String, year: String): Boolean =
        YearMonth.of(year.toInt(), month.toInt()).isBefore(YearMonth.now())
}
