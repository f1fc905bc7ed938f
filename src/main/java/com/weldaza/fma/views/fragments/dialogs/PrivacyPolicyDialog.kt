/*
 * Shows the privacy policy prompt as a bottom sheet that ignores outside taps and does not dim the
 * screen behind it. The view button hands the policy link to whichever app handles ACTION_VIEW and
 * then dismisses the sheet. The close button dismisses the sheet through a debounced click. Every
 * dismissal ends in onDismiss, which reports to PrivacyPrefs while the fragment still has a
 * context.
 */
package com.weldaza.fma.views.fragments.dialogs

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.weldaza.fma.feature.common.view.extendTouchableAreaAtLeast
import com.weldaza.fma.feature.common.view.onDebounceClickDo
import com.weldaza.fma.util.FMAButtonHelper
import com.weldaza.fma.util.PrivacyPrefs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.weldaza.spineandextremetiescenter.R
import androidx.core.content.ContextCompat
import app.binding.PrivacyDialogBinding
import app.theme.getThemeColor
import app.theme.getTintedDrawable

class PrivacyPolicyDialog : BottomSheetDialogFragment() {
    // time at which the policy was last displayed
    private var privacyPolicyDisplayStartTime = SystemClock.elapsedRealtime()

    /**
     * Dismissing right after starting the viewer means onDismiss records the policy as dismissed
     * even when the user chose to read it. With no attached context, only the dismiss runs.
     */
    private fun openPrivacyPolicy(view: View) {
        context?.startActivity(
            Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://policies.example/legal/privacy-policy")
            )
        )
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PrivacyDialogBinding.inflate(inflater, container, false)
        // Ignoring outside taps keeps a stray touch from closing the prompt and triggering the
        // dismissal record in onDismiss.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        FMAButtonHelper.setButtonBackgroundColor(
            binding.viewButton,
            ContextCompat.getColor(binding.root.context, R.color.successAction)
        )

        binding.viewButton.setOnClickListener {
            openPrivacyPolicy(it)
        }

        binding.closeButton.apply {
            // Grows the close icon's hit area to at least the min_touch_area dimension, truncated
            // from float pixels to an int.
            extendTouchableAreaAtLeast(
                resources.getDimension(R.dimen.min_touch_area).toInt()
            )
            setImageDrawable(
                context.getTintedDrawable(
                    context.getThemeColor(R.attr.secondaryTextColor),
                    R.drawable.ic_close_white_24dp
                )
            )

            onDebounceClickDo { dismiss() }
        }

        privacyPolicyDisplayStartTime = SystemClock.elapsedRealtime()
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The elvis return skips the record when the fragment is already detached, because
        // PrivacyPrefs needs a context.
        PrivacyPrefs.onPrivacyPolicyDismissed(context ?: return)
    }
}
