/*
 * Reacts to the outcome of a profile update: success reports RESULT_OK to the activity hosting the
 * edit fragment and closes it, while failure keeps the screen open with a long error toast.
 */
package com.weldaza.fma.feature.profile

import android.app.Activity
import android.widget.Toast
import app.binding.EditProfileBinding
import com.weldaza.fma.core.functional.Result
import com.weldaza.spineandextremetiescenter.R

class ProfileUpdateResultHandler(
    private val fragment: EditProfileFragment,
    private val binding: EditProfileBinding
) : (Result<Unit>) -> Unit {

    override fun invoke(result: Result<Unit>) {
        handleUpdateResult(result)
    }

    private fun handleUpdateResult(result: Result<Unit>) {
        // Other Result cases, and a success after the fragment has lost its activity, do nothing.
        when (result) {
            is Result.Success -> fragment.activity?.run {
                setResult(Activity.RESULT_OK)
                finish()
            }
            is Result.Failure -> Toast.makeText(
                binding.root.context,
                R.string.profile_updatemyinfo_error_updating,
                Toast.LENGTH_LONG
            )
                .show()
            else -> {}
        }
    }
}
