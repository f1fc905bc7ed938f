/*
 * Tells whether the device's location services are on.
 */
package com.weldaza.fma.util

import android.content.Context
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat

object LocationSettingsHelper {
    /** Whether the device's location services are on. */
    @JvmStatic
    fun isEnabled(context: Context): Boolean {
        // With no location service on this context, location counts as off.
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        return LocationManagerCompat.isLocationEnabled(manager)
    }
}
