package com.weldaza.fma.feature.location

import android.os.Bundle

/** The location picker's arguments: the screen region it reports from, and the key its result goes under. */
data class LocationArgs(val breadcrumbRegion: String, val resultListenerKey: String?) {
    companion object {
        /**
         * A missing breadcrumbRegion becomes empty, while a missing resultListenerKey stays null.
         */
        fun fromBundle(bundle: Bundle) = LocationArgs(
            breadcrumbRegion = bundle.getString("breadcrumbRegion").orEmpty(),
            resultListenerKey = bundle.getString("resultListenerKey"),
        )
    }
}
