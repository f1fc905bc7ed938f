package com.weldaza.fma.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * The runtime permissions that adding visits to the calendar and the geofence check-in need.
 */
class CalendarPermissionHelper {
    companion object {
        private val calendarPermissions =
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)

        private fun Context.granted(permission: String) =
            ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

        /** Whether the app may read and write the calendar. */
        fun isGranted(context: Context): Boolean = calendarPermissions.all { context.granted(it) }

        fun hasLocationPermission(context: Context): Boolean =
            context.granted(Manifest.permission.ACCESS_FINE_LOCATION)
    }
}
