/*
 * Shows an error dialog after third-party sign-in fails, with a title and message taken from its
 * navigation arguments. Try again unpacks the nested retry Bundle into a provider and a title,
 * then navigates back to the third-party sign-in screen with them. Cancel instead pops the back
 * stack down past that screen.
 */
package com.weldaza.fma.feature.login

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace

@Instrumented
class ThirdPartyAuthErrorDialogFragment : DialogFragment(), TraceFieldInterface {

    val navArgs: ThirdPartyAuthErrorDialogArgs by navArgs()

    /**
     * The inclusive flag removes thirdPartyAuthFragment itself as well as every destination above
     * it.
     */
    private fun popToThirdPartyAuth() = findNavController().popBackStack(R.id.thirdPartyAuthFragment, true)

    private fun retryNavigate() {
        // Inside apply, openIdProvider and title refer to the fields parsed from the retry Bundle
        // that the sign-in screen packed.
        RetryArgs.fromBundle(navArgs.retryArgs).apply {
            val thirdPartyAuthErrorDirection = ThirdPartyAuthErrorDialogDirections.create(
                openIdProvider,
                title
            )
            findNavController().navigate(thirdPartyAuthErrorDirection)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Wrapping the context applies R.style.FitnessBmaTheme to the Material dialog, whatever
        // theme the host uses.
        val builder = MaterialAlertDialogBuilder(ContextThemeWrapper(requireContext(), R.style.FitnessBmaTheme))
        builder.apply {
            setMessage(navArgs.dialogMessage)
            setTitle(navArgs.dialogTitle)
            setPositiveButton(R.string.try_again) { _, _ -> retryNavigate() }
            setNegativeButton(R.string.cancel_button) { _, _ -> popToThirdPartyAuth() }
        }
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    // Required by the New Relic trace interface.
    override fun _nr_setTrace(trace: Trace?) {}
}
