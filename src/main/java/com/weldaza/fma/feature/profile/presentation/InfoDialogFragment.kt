/*
 * Shows a Material alert dialog whose message comes from navigation arguments, with an OK button
 * that only dismisses it.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class InfoDialogFragment : DialogFragment(), TraceFieldInterface {
    /**
     * Lazily reads arguments supplied through navigation; they are first accessed in
     * onCreateDialog, so the fragment must be opened with those arguments present.
     */
    private val navArgs by navArgs<InfoDialogFragmentArgs>()

    /**
     * OK has no listener, so the dialog reports nothing back to the caller.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme)
        )
            .setMessage(navArgs.message)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }
}
