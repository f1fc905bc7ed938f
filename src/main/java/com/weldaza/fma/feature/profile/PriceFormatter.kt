package com.weldaza.fma.feature.profile

import app.locale.LocaleUtils
import app.settings2.LocationSessionStore
import com.weldaza.fma.Application
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/** Formats an amount of money in the studio's currency (its locale's), or the device's when it names none. */
object PriceFormatter {
    @JvmStatic
    fun format(amount: BigDecimal): String =
        create(LocationSessionStore.getInstance(Application.getApplication()).studioLocale, false).format(amount)

    /**
     * The format of prices in the studio's locale [studioLocale] (the device's when it names none); with
     * [useRegionCurrency], in the currency of the device's region.
     */
    @JvmStatic
    fun create(studioLocale: String?, useRegionCurrency: Boolean): NumberFormat {
        // Only the currency changes with useRegionCurrency; digits and separators stay the studio
        // locale's. Currency.getInstance throws IllegalArgumentException when the device's locale
        // names no supported country.
        return NumberFormat.getCurrencyInstance(LocaleUtils.parseLocale(studioLocale)).apply {
            if (useRegionCurrency) currency = java.util.Currency.getInstance(Locale.getDefault())
        }
    }
}
