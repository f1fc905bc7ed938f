/*
 * Builds a Material alert dialog with a fixed generic error message and a single OK button, themed
 * through a wrapped context. The optional listener receives the OK click; when it is null the
 * button only dismisses the dialog.
 */
package com.weldaza.fma.feature.profile.presentation

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * Error dialog with a generic error message
 *
 * @property listener - listener to react on dialog button click
 */
@Instrumented
class GenericErrorDialog(
    private val listener: DialogInterface.OnClickListener? = null
) : DialogFragment(), TraceFieldInterface {
    /**
     * Called by DialogFragment when the dialog is needed. The constructor listener is passed
     * straight to the positive button, so a non-null listener can tell this click apart by the
     * standard button-index argument.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme)
        )
            .setMessage(R.string.generic_error_message)
            .setPositiveButton(android.R.string.ok, listener)
            .create()
    }

}
