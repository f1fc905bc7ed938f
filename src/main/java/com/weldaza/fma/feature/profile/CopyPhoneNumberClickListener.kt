/*
 * Copies a profile's phone number to the system clipboard on a view click and shows a short
 * confirming toast; being a (View) -> Unit, it fits any plain click-handler slot.
 */
package com.weldaza.fma.feature.profile

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import androidx.core.content.getSystemService
import com.weldaza.fma.feature.profile.presentation.ProfilePresentation
import com.weldaza.spineandextremetiescenter.R

class CopyPhoneNumberClickListener(
    private val presentation: ProfilePresentation
) : (View) -> Unit {

    override fun invoke(view: View) {
        onCopyClick(view)
    }

    private fun onCopyClick(v: View) = v.apply {
        // The presentation must be the with-phone variant; any other variant makes the cast throw
        // on click.
        context.getSystemService<ClipboardManager>()?.setPrimaryClip(
            ClipData.newPlainText(null, (presentation as ProfilePresentation.ProfilePresentationWithPhone).phoneNumber)
        )

        Toast.makeText(context, R.string.phone_number_copied_to_clipboard, Toast.LENGTH_SHORT)
            .show()
    }
}
