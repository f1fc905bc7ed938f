package com.weldaza.fma.feature.home.presentation

import android.content.Context
import com.weldaza.spineandextremetiescenter.R

/**
 * The when expressions below list every subclass without an else branch, so adding a subclass
 * makes them fail to compile until handled.
 */
sealed class SpotSelection {
    /**
     * No spot selected.
     */
    object NoSelection : SpotSelection()

    /**
     * Represents a reserved spot.
     *
     * @property spotNumber The number of the spot.
     * @property groupName The name of the group the spot is in.
     * @property isConfirmed Whether the spot is confirmed.
     */
    data class Reserved(
        val spotNumber: String,
        val groupName: String?,
        @get:JvmName("reservedIconUrl") val iconUrl: String?,
        val isConfirmed: Boolean
    ) : SpotSelection()

    /**
     * Null only for NoSelection; a Reserved spot with no groupName uses the single-argument
     * string.
     */
    fun getLabel(context: Context): String? = when (this@SpotSelection) {
        NoSelection -> null
        is Reserved -> {
            (groupName?.let {
                context.getString(R.string.label_spot_number_group_name, spotNumber, it)
            } ?: context.getString(R.string.label_spot_number, spotNumber))
        }
    }

    /**
     * Reserved's iconUrl getter is given another JVM name so it does not clash with this
     * function's generated getIconUrl signature.
     */
    fun getIconUrl(): String? = when (this@SpotSelection) {
        NoSelection -> null
        is Reserved -> iconUrl
    }
}
