package com.weldaza.fma.feature.profile

import app.settings2.LocationSessionStore
import com.weldaza.fma.Application
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale

/** Formats an amount of money in the studio's currency (its locale's), or the device's when it names none. */
object PriceFormatter {
    @JvmStatic
    fun format(amount: BigDecimal): String {
        val studioLocale = LocationSessionStore.getInstance(Application.getApplication()).studioLocale
        val locale = studioLocale?.takeIf { it.isNotBlank() }?.let { Locale.forLanguageTag(it.replace('_', '-')) }
        return NumberFormat.getCurrencyInstance(locale ?: Locale.getDefault()).format(amount)
    }

    /**
     * The format of prices in the studio's locale [studioLocale] (the device's when it names none); with
     * [useRegionCurrency], in the currency of the device's region.
     */
    @JvmStatic
    fun create(studioLocale: String?, useRegionCurrency: Boolean): NumberFormat {
        val locale = studioLocale?.takeIf { it.isNotBlank() }?.let { Locale.forLanguageTag(it.replace('_', '-')) }
        return NumberFormat.getCurrencyInstance(locale ?: Locale.getDefault()).apply {
            if (useRegionCurrency) currency = java.util.Currency.getInstance(Locale.getDefault())
        }
    }
}
