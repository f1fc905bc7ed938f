/*
 * Builds a network error dialog whose message depends on current connectivity, with an OK button
 * and an optional Retry button. Both buttons report to the same optional listener, which must use
 * the clicked-button argument to tell them apart.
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
import util.NetworkUtils

/**
 * Network error dialog, shown in case of network errors
 *
 * @property listener - listener to react on button click
 * @property withRetry - indicates if the "Retry" button should be shown
 */
@Instrumented
class NetworkErrorDialog(
    private val listener: DialogInterface.OnClickListener? = null,
    private val withRetry: Boolean = false
) : DialogFragment(), TraceFieldInterface {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // When the network is reported available the generic message is shown, otherwise the
        // network-unavailable message is shown. Uses the nullable context rather than
        // requireContext.
        val message = if (NetworkUtils.isNetworkAvailable(context))
            R.string.generic_error_message else R.string.generic_error_message_network_unavailable

        return MaterialAlertDialogBuilder(
            ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme)
        )
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .apply {
                // Retry is added as the negative button only when withRetry is true. It shares the
                // OK listener, so that listener receives BUTTON_NEGATIVE for Retry and
                // BUTTON_POSITIVE for OK.
                if (withRetry) {
                    setNegativeButton(R.string.retry, listener)
                }
            }
            .create()
    }
}
