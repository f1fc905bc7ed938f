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

        /**
         * Fine location only; coarse location alone gives false.
         */
        fun hasLocationPermission(context: Context): Boolean = context.granted(locationPermission())

        fun hasCalendarPermission(context: Context): Boolean = isGranted(context)

        /** The calendar permission whose rationale a screen shows, and all that adding to the calendar needs. */
        fun calendarPermission(): String = Manifest.permission.WRITE_CALENDAR

        /**
         * Returns a copy, so a caller cannot alter the array that isGranted checks.
         */
        fun calendarPermissions(): Array<String> = calendarPermissions.copyOf()

        fun locationPermission(): String = Manifest.permission.ACCESS_FINE_LOCATION

        /** The check of the calendar permissions, for screens that ask for them. */
        @JvmField
        val checker = CalendarPermissionChecker()
    }

    class CalendarPermissionChecker {
        /** The permission whose rationale a screen shows. */
        val permission: String = calendarPermission()
        val rationalePermission: String get() = permission
        val permissions: Array<String> get() = calendarPermissions()

        /**
         * All three checks test both calendar permissions, the same way.
         */
        fun hasPermission(context: Context): Boolean = isGranted(context)

        fun hasPermissions(context: Context): Boolean = isGranted(context)

        fun hasCalendarAccess(context: Context): Boolean = isGranted(context)
    }
}
