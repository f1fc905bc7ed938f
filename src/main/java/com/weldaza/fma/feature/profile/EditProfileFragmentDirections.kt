/*
 * Builds navigation directions out of the edit-profile screen: one action that carries the
 * birthday date picker's arguments in a bundle, and one action with no arguments to the liability
 * waiver.
 */
package com.weldaza.fma.feature.profile

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.spineandextremetiescenter.R

/**
 * The private constructor leaves the companion factories as the only way to get these directions.
 */
class EditProfileFragmentDirections private constructor() {
    private data class ActionEditProfileFragmentToBirthdayDatePickerDialog(
        val minDateEpochSeconds: Long,
        val maxDateEpochSeconds: Long,
        val initialDateEpochSeconds: Long,
        val selectedDateKey: String,
        val showYearSelection: Boolean
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_editProfileFragment_to_birthdayDatePickerDialog

        /**
         * Builds a new bundle on each call. The picker reads these exact keys, and selectedDateKey
         * travels as "resultKey" and showYearSelection as "openCalendar". A key changed here must
         * also change where the picker reads it.
         */
        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("minDateEpochSeconds", this.minDateEpochSeconds)
                result.putLong("maxDateEpochSeconds", this.maxDateEpochSeconds)
                result.putLong("initialDateEpochSeconds", this.initialDateEpochSeconds)
                result.putString("resultKey", this.selectedDateKey)
                result.putBoolean("openCalendar", this.showYearSelection)
                return result
            }
    }

    companion object {
        fun actionToBirthdayDatePickerDialog(
            minDateEpochSeconds: Long,
            maxDateEpochSeconds: Long,
            initialDateEpochSeconds: Long,
            selectedDateKey: String,
            showYearSelection: Boolean
        ): NavDirections = ActionEditProfileFragmentToBirthdayDatePickerDialog(minDateEpochSeconds,
                maxDateEpochSeconds, initialDateEpochSeconds, selectedDateKey, showYearSelection)

        /**
         * Has no arguments, so the library's ActionOnlyNavDirections supplies an empty bundle.
         */
        fun actionToLiabilityWaiverFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_editProfileFragment_to_liabilityWaiverFragment)
    }
}
