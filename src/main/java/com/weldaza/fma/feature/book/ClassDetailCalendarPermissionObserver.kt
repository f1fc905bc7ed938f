/*
 * Applies calendar permission results to a ClassDetailFragment. A granted WRITE_CALENDAR leads to
 * a GateKeeper request for READ_CALENDAR, with a rationale string built from the app name. Any
 * other granted permission in the list starts calendarState.addToCalendar on the fragment's
 * detailViewModel with a ClassDetailReservationObserver. A denial calls the fragment's
 * updateCalendarPermission. Results whose permission is not in the array, or whose status is null,
 * change nothing.
 */
package com.weldaza.fma.feature.book

import android.Manifest
import androidx.lifecycle.Observer
import common.ImageRequirementPair
import com.weldaza.spineandextremetiescenter.R
import com.mindbodyonline.gatekeeper.GateKeeper
import com.mindbodyonline.gatekeeper.PermissionResult
import com.mindbodyonline.gatekeeper.PermissionStatus

/**
 * This [Observer] handles the result of permissions requested from [ClassDetailFragment].
 */
class ClassDetailCalendarPermissionObserver<T>(private val permissions: Array<String>,
                                               private val fragment: ClassDetailFragment
) : Observer<T> {
    override fun onChanged(permissionResult: T) {
        // The cast throws ClassCastException if the observed value is not a PermissionResult.
        handlePermissionResult(permissionResult as PermissionResult)
    }

    fun handlePermissionResult(result: PermissionResult) {
        if (permissions.contains(result.permission)) {
            val permissionResultType = result.status
            permissionResultType?.let {
                // There is no else branch, so status types other than Granted and Denied fall
                // through with no action.
                when (permissionResultType) {
                    is PermissionStatus.Granted -> {
                        // This branch checks the permission carried by the Granted status, while
                        // the filter above checked result.permission.
                        if (permissionResultType.permission == Manifest.permission.WRITE_CALENDAR) {
                            // Write access granted; the read permission is requested next.
                            GateKeeper.requestPermission(
                                fragment, ImageRequirementPair.of(
                                    Manifest.permission.READ_CALENDAR,
                                    fragment.getString(R.string.permissions_request_calendar,
                                        fragment.getString(R.string.app_name)
                                    )
                                )
                            )
                        } else {
                            // Reached for any granted permission in the array other than
                            // WRITE_CALENDAR, and a READ_CALENDAR grant is one such case.
                            fragment.detailViewModel.calendarState.addToCalendar(ClassDetailReservationObserver(fragment))
                        }
                    }
                    is PermissionStatus.Denied -> {
                        fragment.updateCalendarPermission()
                    }
                }
            }
        }
    }
}
