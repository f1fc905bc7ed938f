/*
 * Runs the sign-in screen. It binds the login layout, observes two view-model streams (which
 * third-party providers to offer, and the auth state) and sends user actions either to the view
 * model or to navigation. A sign-in goes through attemptSignIn to viewModel.signIn, and its
 * outcome comes back only through authState. Success states toggle the loading overlay and finish
 * the host activity with RESULT_OK. Failures are mapped by ApiError to a message box, a dialog or
 * the migration flow. The binding is never stored in a field, so each helper receives it as a
 * parameter or as an extension receiver.
 */
package com.weldaza.fma.feature.login

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AlertDialog
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.common.view.setOnSafeClickListener
import com.weldaza.fma.feature.login.presentation.param.MigrationParam
import com.weldaza.fma.feature.login.LoginDirections as LoginFragmentDirections
import com.weldaza.spineandextremetiescenter.R
import com.google.android.material.snackbar.Snackbar
import com.mindbodyonline.connect.utils.OpenIdProvider
import com.newrelic.agent.android.instrumentation.Instrumented
import branding.branded
import app.binding.LoginBinding
import app.binding.MessageRowBinding
import domain.ApiError
import api.ApiException
import app.error.message.setMessageBoxState
import app.error.message.showErrorResources
import app.error.message.showErrorResources as showErrorWithAction
import app.error.message.showThrowableError
import org.koin.androidx.viewmodel.ext.android.viewModel
import state.AuthState
import registration.ValidationError
import text.normalize
import toolbar.setCloseNavigationAction

/**
 * The layout is inflated by the Fragment constructor, so onViewCreated only binds to the view that
 * already exists.
 */
@Instrumented
class LoginFragment : Fragment(R.layout.fragment_login) {
    private val viewModel: LoginViewModel by viewModel()
    /**
     * Supplies prefilledEmail, which is written into the username field at the end of
     * onViewCreated.
     */
    private val navArgs: LoginFragmentArgs by navArgs()

    // Resends the verification e-mail and reports the outcome in a snackbar
    private val messageBinder: (LoginBinding, MessageRowBinding) -> Unit = { binding, messageLayout ->
        viewModel.resendVerificationEmail(binding.readTrimmedEmail())
            .observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Result.Success -> {
                        // The message box is hidden only on success, so after a failure it stays
                        // visible beside the failure snackbar. Each call observes a new LiveData
                        // tied to the view lifecycle.
                        messageLayout.setMessageBoxState(false)
                        Snackbar.make(binding.loginContainer, R.string.login_email_sent, Snackbar.LENGTH_SHORT)
                            .show()
                    }
                    is Result.Failure -> Snackbar
                        .make(binding.loginContainer, R.string.login_verification_email_error, Snackbar.LENGTH_SHORT)
                        .show()
                    else -> {}
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = LoginBinding.bind(view)
        with(binding.appToolbar.toolbar) {
            title = getString(R.string.sign_in)
            // Close finishes the whole host activity instead of popping the navigation stack.
            setCloseNavigationAction { activity?.finish() }
            setNavigationContentDescription(getString(R.string.close))
        }
        // Each flag hides its button, so isGoogleHidden = true makes the Google button gone. Click
        // listeners are attached only on Success, and a Failure hides all three buttons. Result
        // variants other than these two change nothing.
        viewModel.providerState.observe(viewLifecycleOwner) { providerResult ->
            when (providerResult) {
                is Result.Success -> {
                    binding.continueWithAppleButton.isVisible = !providerResult.value.isAppleHidden
                    binding.continueWithFacebookButton.isVisible = !providerResult.value.isFacebookHidden
                    binding.continueWithGoogleButton.isVisible = !providerResult.value.isGoogleHidden
                    binding.continueWithAppleButton.setOnSafeClickListener { navigateToSignIn(OpenIdProvider.APPLE) }
                    binding.continueWithGoogleButton.setOnSafeClickListener { navigateToSignIn(OpenIdProvider.GOOGLE) }
                    binding.continueWithFacebookButton.setOnSafeClickListener { navigateToSignIn(OpenIdProvider.FACEBOOK) }
                }
                is Result.Failure -> {
                    binding.continueWithAppleButton.isVisible = false
                    binding.continueWithFacebookButton.isVisible = false
                    binding.continueWithGoogleButton.isVisible = false
                }
                else -> {}
            }
        }
        // Success states go to handleAuthState and errors go to handleLoginError. Any other Result
        // variant is ignored and leaves the screen as it is.
        viewModel.authState.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.Success -> handleAuthState(binding, result.value)
                is Result.Failure -> { handleLoginError(binding, binding.messageLayout, result.error) }
                else -> {}
            }
        }
        // Only the DONE action submits. Returning false means the listener does not consume the
        // event, so the IME's default handling still runs.
        binding.password.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                attemptSignIn(binding, binding.messageLayout)
            }
            false
        }
        // Validation runs when focus leaves the field. The old error is cleared first, so a
        // corrected value no longer shows a stale message.
        binding.username.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                binding.username.text?.normalize()
                binding.clearEmailError()
                val validationErrors = viewModel.emailErrors(binding.readTrimmedEmail())
                binding.showFieldErrors(validationErrors)
            }
        }
        binding.password.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // The raw, untrimmed password is validated, the same value that signIn receives.
                binding.clearPasswordError()
                val validationErrors = viewModel.passwordErrors(binding.readPassword())
                binding.showFieldErrors(validationErrors)
            }
        }
        binding.signInButton.setOnSafeClickListener {
            attemptSignIn(binding, binding.messageLayout)
        }
        // OR-ing the flag adds an underline while keeping the existing paint flags.
        binding.forgotPassword.paintFlags = binding.forgotPassword.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.forgotPassword.setOnSafeClickListener {
            launchBrandedUrl()
        }
        binding.createAccountButton.paintFlags = binding.createAccountButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        binding.createAccountButton.setOnSafeClickListener {
            navigateToCreateAccount()
        }
        // The email is set after the listeners are registered. Focus does not change here, so no
        // validation runs for the prefilled value.
        binding.username.setText(navArgs.prefilledEmail)
        binding.setLoadingVisible(false)
        binding.createAccountBusinessLogo.contentDescription = getString(R.string.studio_logo_narration, getString(R.string.app_name))
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Clearing the errors first removes field errors from an earlier attempt on every success
     * state. VALIDATION_SUCCESS shows the overlay while authorization continues. Any other state
     * leaves the overlay unchanged.
     */
    private fun handleAuthState(binding: LoginBinding, state: AuthState) {
        binding.clearErrors()
        when (state) {
            AuthState.VALIDATION_SUCCESS -> {
                binding.setLoadingVisible(true)
            }
            AuthState.AUTHORIZATION_SUCCESS -> {
                binding.setLoadingVisible(false)
                finishWithSuccess()
            }
            else -> {}
        }
    }

    /**
     * Unverified and AccountLocked are matched with ==, and the other cases are matched by type.
     * An ApiException whose error fits no branch shows nothing, but it still clears errors and
     * hides the loading overlay.
     */
    private fun handleLoginError(binding: LoginBinding, messageLayout: MessageRowBinding, e: Throwable) {
        binding.clearErrors()
        when (e) {
            is ApiException -> {
                val apiError = e.error
                when {
                    // The action runs messageBinder, which resends the verification e-mail to the
                    // currently entered and trimmed address.
                    apiError == ApiError.Unverified -> messageLayout.showErrorWithAction(R.string.login_error_unverified_title, R.string.login_error_unverified_subhead, false) { messageBinder(binding, messageLayout) }
                    // The credentials and IDs carried on the error are passed on as a
                    // MigrationParam.
                    apiError is ApiError.Migration -> navigateToMigration(apiError)
                    apiError is ApiError.ManualMigration -> showMigrationDialog()
                    apiError is ApiError.InvalidLogin -> messageLayout.showErrorResources(R.string.login_error_invalid_login_title, R.string.login_error_invalid_login)
                    apiError == ApiError.AccountLocked -> messageLayout.showErrorResources(R.string.login_error_account_locked_title, R.string.login_error_account_locked)
                    apiError is ApiError.Generic -> messageLayout.showErrorResources(R.string.generic_error_message_header, R.string.generic_error_message_sub_header)
                }
            }
            else -> messageLayout.showThrowableError(e)
        }
        // Runs after every failure branch, including navigation to migration, so the overlay never
        // stays up after an error.
        binding.setLoadingVisible(false)
    }

    /**
     * If the fragment has no activity, nothing happens. Otherwise the result is set before finish
     * so the caller receives RESULT_OK.
     */
    private fun finishWithSuccess() {
        activity?.let {
            it.setResult(Activity.RESULT_OK)
            it.finish()
        }
    }

    private fun launchBrandedUrl() {
        context?.let {
            val intent = CustomTabsIntent.Builder()
                .branded(it)
                .build()
            // The URL comes from viewModel.authUrl() and opens in a Custom Tab styled by
            // branded(it). Nothing opens when there is no context.
            intent.launchUrl(it, viewModel.authUrl())
        }
    }

    private fun navigateToCreateAccount() {
        findNavController().navigate(LoginFragmentDirections.createAccountLandingAction())
    }

    /**
     * The positive button dismisses the dialog and goes to account creation. The negative button
     * has no listener, so it only dismisses.
     */
    private fun showMigrationDialog() {
        context?.let {
            AlertDialog.Builder(it)
                .setMessage(getString(R.string.manual_migration_message))
                .setPositiveButton(R.string.create_account) { dialog, _ ->
                    dialog.dismiss()
                    navigateToCreateAccount()
                }
                .setCancelable(true)
                .setNegativeButton(R.string.cancel_button, null)
                .create()
                .show()
        }
    }

    private fun LoginBinding.showFieldErrors(validationErrors: List<ValidationError>) {
        validationErrors.forEach { validationError -> showFieldError(validationError) }
    }

    /**
     * Only EmailMissing and PasswordError produce messages. Every PasswordError variant shows the
     * same missing-password string, and other errors are ignored.
     */
    private fun LoginBinding.showFieldError(validationError: ValidationError) {
        when (validationError) {
            ValidationError.EmailMissing -> emailInputLayout.error = getString(R.string.validation_email_missing)
            is ValidationError.PasswordError -> passwordInputLayout.error = getString(R.string.validation_password_missing)
            else -> {}
        }
    }

    /**
     * Hides any earlier message before the new attempt. The result is delivered through the
     * authState observer, not returned here.
     */
    private fun attemptSignIn(binding: LoginBinding, messageLayout: MessageRowBinding) {
        messageLayout.setMessageBoxState(false)
        viewModel.signIn(binding.readTrimmedEmail(), binding.readPassword())
    }

    private fun LoginBinding.clearErrors() {
        clearEmailError()
        clearPasswordError()
    }

    private fun LoginBinding.clearEmailError() {
        emailInputLayout.error = null
    }
    private fun LoginBinding.clearPasswordError() {
        passwordInputLayout.error = null
    }

    private fun LoginBinding.setLoadingVisible(isLoading: Boolean) {
        loadingOverlay.root.isVisible = isLoading
    }

    /**
     * The password is not trimmed, so leading and trailing spaces count as part of it.
     */
    private fun LoginBinding.readPassword(): String = password.text.toString()

    private fun LoginBinding.readTrimmedEmail(): String = username.text.toString().trim()

    private fun navigateToSignIn(provider: OpenIdProvider) {
        // Passes the chosen provider together with the sign-in title string to the third-party
        // auth destination.
        findNavController().navigate(LoginFragmentDirections.thirdPartyAuthAction(provider, getString(R.string.sign_in)))
    }

    private fun navigateToMigration(migration: ApiError.Migration) {
        findNavController().navigate(
            LoginFragmentDirections.migrationStepOneAction(
                MigrationParam(
                    migration.email,
                    migration.password,
                    migration.studioId,
                    migration.userId
                )
            )
        )
    }
}
