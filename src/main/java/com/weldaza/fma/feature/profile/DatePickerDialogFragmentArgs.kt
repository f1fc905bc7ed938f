package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * What the date picker opens with: the earliest, latest and first date shown (epoch seconds), the key it gives its
 * result under, and whether it opens on the calendar (rather than the year list).
 */
data class DatePickerDialogFragmentArgs(
    val minDateEpochSeconds: Long,
    val maxDateEpochSeconds: Long,
    val initialDateEpochSeconds: Long,
    val resultKey: String,
    val openCalendar: Boolean,
) : NavArgs {
    /**
     * A missing date reads as 0 (the epoch) and a missing openCalendar as false; only resultKey is
     * required, and its absence throws IllegalArgumentException.
     */
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = DatePickerDialogFragmentArgs(
            bundle.getLong("minDateEpochSeconds"),
            bundle.getLong("maxDateEpochSeconds"),
            bundle.getLong("initialDateEpochSeconds"),
            requireNotNull(bundle.getString("resultKey")) { "Required argument \"resultKey\" is missing" },
            bundle.getBoolean("openCalendar"),
        )
    }
}
