package com.weldaza.fma.util;

import com.weldaza.fma.feature.profile.PriceFormatter;

import java.text.NumberFormat;

/**
 * Prices in the studio's currency.
 */
public final class CurrencyUtil {
    private CurrencyUtil() {
    }

    /** The format of prices at a studio of the locale [studioLocale] (such as "en_US"), as {@link PriceFormatter#create}. */
    public static NumberFormat getCurrencyFormat(String studioLocale, boolean useRegionCurrency) {
        // useRegionCurrency is passed on unchanged; the formatting rules are PriceFormatter's.
        return PriceFormatter.create(studioLocale, useRegionCurrency);
    }
}
