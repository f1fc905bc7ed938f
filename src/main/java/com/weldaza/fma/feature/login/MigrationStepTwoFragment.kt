/*
 * Second step of an account migration: the user confirms an email and a password, the form is
 * validated, and the view model sends a migration request built from those fields plus the user
 * passed in the navigation arguments. The view binding is created in onViewCreated and cleared in
 * onDestroyView, and each helper reaches views through it with safe calls, so the helpers do
 * nothing once the view is gone. A successful result opens a check-your-email dialog, and
 * dismissing it moves on to login with the entered email. A failure shows a generic error dialog.
 */
package com.weldaza.fma.feature.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.CheckYourEmailDialog
import com.weldaza.fma.feature.authentication.presentation.mapper.toErrorMessage
import com.weldaza.fma.feature.common.view.onClick
import com.weldaza.spineandextremetiescenter.R
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import app.binding.UpdateEmailBinding
import migration.MigrationRequest
import org.koin.androidx.viewmodel.ext.android.viewModel
import toolbar.setupNavController
import registration.ValidationError

@Instrumented
class MigrationStepTwoFragment :
    Fragment(R.layout.fragment_migration_step_two), TraceFieldInterface {

    private val viewModel: VideoDetailArgs by viewModel()

    val navArgs: BookingStepController by navArgs()

    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: UpdateEmailBinding? = null

    companion object {
        /**
         * The fully qualified class name, used as the tag when the dialog is added to the child
         * fragment manager.
         */
        private val TAG = MigrationStepTwoFragment::class.java.name
    }

    private fun clearEmailLayoutError() {
        binding?.emailContainer?.error = null
    }

    private fun clearEmailError() {
        binding?.emailContainer?.error = null
    }

    /**
     * Email and password come from the current view text, while first name, last name and country
     * code come from the user in the navigation arguments.
     */
    private fun buildRequest(): MigrationRequest =
            MigrationRequest(
                binding?.email?.text.toString(),
                binding?.passwordView?.passwordText.toString(),
                navArgs.user.firstName,
                navArgs.user.lastName,
                navArgs.user.countryCode,
            )

    private fun showGenericErrorDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.generic_error_message_header)
                .setMessage(R.string.generic_error_message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
        }
    }

    private fun showCheckYourEmailDialog() {
        val checkYourEmailDialog =
            CheckYourEmailDialog.Factory.newInstance(binding?.email?.text.toString())
        // The email is read again when the dialog is dismissed, so the login screen gets whatever
        // the field holds at that moment.
        checkYourEmailDialog.dismissCallback = {
            findNavController()
                .navigate(
                    MigrationStepTwoFragmentDirections.loginFragmentAction(
                        binding?.email?.text.toString()
                    )
                )
        }

        checkYourEmailDialog.show(childFragmentManager, TAG)
    }

    /**
     * Any old email error is cleared first, so a field that is now valid loses its message. The
     * form counts as valid only when the view model returns no errors. For example, a missing
     * email yields one error, isValid becomes false, and its message is set on the email
     * container.
     */
    private fun validateForm(): Boolean {
        var isValid = true
        clearEmailLayoutError()
        binding?.passwordView?.validate()
        viewModel.validate(binding?.email?.text.toString(), binding?.passwordView?.passwordText.toString()).forEach { validationResult ->
            isValid = false
            handleValidationError(validationResult)
        }
        return isValid
    }

    /**
     * Only the two email error kinds are shown here. Other kinds fall through without touching the
     * UI, and nothing happens when there is no context.
     */
    private fun handleValidationError(validationError : ValidationError) {
        context?.let { context ->
            when(validationError) {
                is ValidationError.EmailInvalid, is ValidationError.EmailMissing -> {
                    binding?.emailContainer?.error = validationError.toErrorMessage(context)
                }
                else -> {}
            }
        }
    }

    private fun showLoading(shouldShow: Boolean) {
        binding?.loadingOverlay?.container?.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val updateEmailBinding = UpdateEmailBinding.bind(view).apply {
            this.appToolbar.toolbar.setupNavController(findNavController())

            email.setText(navArgs.user.email)

            // The loading overlay is shown before the request. It is hidden on any emitted result,
            // including result kinds that match neither branch.
            doneButton.onClick {
                if (validateForm()) {
                    showLoading(true)
                    viewModel.migrate(buildRequest()).observe(viewLifecycleOwner) { result ->
                        showLoading(false)
                        when (result) {
                            is Result.Success<*> -> showCheckYourEmailDialog()
                            is Result.Failure -> showGenericErrorDialog()
                            else -> {}
                        }
                    }
                }
            }
            email.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Any edit removes the email error, so it does not linger while the user corrects
                // the field.
                override fun afterTextChanged(s: Editable?) {
                    clearEmailError()
                }
            })
        }
        // Assigned after setup. The click and text callbacks run later, so they see this binding.
        binding = updateEmailBinding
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
