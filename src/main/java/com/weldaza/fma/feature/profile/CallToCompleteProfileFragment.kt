package com.weldaza.fma.feature.profile

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.weldaza.spineandextremetiescenter.R

/**
 * Asks the client to call the studio to complete their profile, which the studio needs before they can go on
 * with [Action]; the call button dials the studio.
 */
class CallToCompleteProfileFragment : DialogFragment() {

    /** What the client was doing when the studio asked for a complete profile. */
    enum class Action {
        /**
         * The only action so far.
         */
        BOOK,
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val rawPhoneNumber = args.getString("rawPhoneNumber")
        val builder = MaterialAlertDialogBuilder(requireContext())
            .setMessage(getString(R.string.call_to_complete_profile_message, args.getString("displayPhoneNumber").orEmpty()))
            .setNegativeButton(R.string.dismiss, null)
        // Without a number to dial, the dialog shows only its dismiss button.
        if (rawPhoneNumber != null) {
            // ACTION_DIAL opens the dialler with the number filled in and places no call, so no
            // call permission is needed.
            builder.setPositiveButton(R.string.call_studio) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$rawPhoneNumber")))
            }
        }
        return builder.create()
    }
}
