/*
 * Holds a spot reservation's number, optional group and icon URL, and builds its display label.
 */
package com.weldaza.fma.feature.profile.presentation

import android.content.Context
import com.weldaza.spineandextremetiescenter.R

data class SpotReservationView(
    val spotNumber: String,
    val groupName: String?,
    val iconUrl: String?
) {

    /**
     * Uses the two-argument format when groupName is non-null, otherwise only the spot number.
     */
    fun getLabel(context: Context) = groupName?.let {
        context.getString(
            R.string.label_spot_number_group_name, spotNumber, it
        )
    }
        ?: context.getString(R.string.label_spot_number, spotNumber)
}
