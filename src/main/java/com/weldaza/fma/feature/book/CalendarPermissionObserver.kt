/*
 * Reacts to calendar permission results for a BookingConfirmedDialog by chaining the write and
 * read calendar permissions before the booking is added to the calendar. A granted WRITE_CALENDAR
 * leads to a GateKeeper request for READ_CALENDAR, whose rationale string includes the app name.
 * Any other granted permission in the list starts viewModel.addToCalendar with a
 * BookingConfirmedReservationObserver. A denial hands off to the dialog's
 * callUpdateCalendarPermission.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import common.ImageRequirementPair
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionResult
import com.mindbodyonline.gatekeeper.PermissionStatus

class CalendarPermissionObserver<T>(private val permissions: Array<String>, private val dialog: BookingConfirmedDialog) : Observer<T> {
    /**
     * The cast throws ClassCastException if the observed value is not a PermissionResult.
     */
    override fun onChanged(permissionResult: T) {
        handlePermissionResult(permissionResult as PermissionResult)
    }

    fun handlePermissionResult(result: PermissionResult) {
        // Results for permissions outside the array are ignored, and so is a null status.
        if (permissions.contains(result.permission)) {
            val permissionResultType = result.status
            permissionResultType?.let {
                // There is no else branch, so any other status type causes no action.
                when (permissionResultType) {
                    is PermissionStatus.Granted -> {
                        if (permissionResultType.permission == Manifest.permission.WRITE_CALENDAR) {
                            // Write access granted; the read permission is requested next.
                            GateKeeper.requestPermission(
                                dialog, ImageRequirementPair.of(
                                    Manifest.permission.READ_CALENDAR,
                                    dialog.getString(R.string.permissions_request_calendar, dialog.getString(R.string.app_name))
                                )
                            )
                        } else {
                            dialog.viewModel.addToCalendar(BookingConfirmedReservationObserver(dialog))
                        }
                    }
                    is PermissionStatus.Denied -> {
                        dialog.callUpdateCalendarPermission()
                    }
                }
            }
        }
    }
}
