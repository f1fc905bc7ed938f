package com.weldaza.fma.util;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Prices in the studio's currency.
 */
public final class CurrencyUtil {
    private CurrencyUtil() {
    }

    /**
     * The format of prices at a studio of the locale [studioLocale] (such as "en_US"): in the studio's own format, or,
     * with [useRegionCurrency], in the device's format with the currency of the studio's region.
     */
    public static NumberFormat getCurrencyFormat(String studioLocale, boolean useRegionCurrency) {
        Locale studio = studioLocale != null ? Locale.forLanguageTag(studioLocale.replace('_', '-')) : Locale.getDefault();
        if (!useRegionCurrency || studio.getCountry().isEmpty()) {
            return NumberFormat.getCurrencyInstance(studio);
        }
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(studio));
        return format;
    }
}
