/*
 * A two-step account sign-up screen. In step one only the email is checked through the view model;
 * in step two the name, password and country fields appear, are validated, and are sent as a
 * CreateAccountRequest. The view model's currentStep LiveData decides which handler the Next
 * button runs. Its countries LiveData fills the country dropdown and supplies the code for the
 * request. Validation failures go to the matching input layouts, other failures go to one tagged
 * error dialog, and success shows CheckYourEmailDialog, whose dismissal leads to login.
 */
package com.weldaza.fma.feature.authentication

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.annotation.Keep
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import api.ApiException
import com.weldaza.fma.core.functional.FilterableAdapter
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.authentication.domain.UserStatus
import com.weldaza.fma.feature.authentication.presentation.mapper.toErrorMessage
import com.weldaza.fma.feature.common.view.hideKeyboard
import com.weldaza.fma.feature.common.view.setDebouncedClickListener
import com.weldaza.fma.feature.common.view.showKeyboard
import com.weldaza.fma.feature.profile.presentation.GenericErrorDialog
import com.weldaza.fma.feature.profile.presentation.NetworkErrorDialog
import com.weldaza.fma.feature.profile.presentation.mapper.CountryItemMapper
import com.weldaza.spineandextremetiescenter.R
import app.binding.RegistrationFormBinding
import location.Country
import errors.NetworkError
import org.koin.androidx.viewmodel.ext.android.viewModel
import registration.CreateAccountRequest
import registration.ErrorResponse
import registration.ValidationError
import signup.CreateAccountStep
import toolbar.setupNavController

@Keep
class CreateAccountFragment : Fragment(R.layout.fragment_create_account) {

    /**
     * Set in onViewCreated and cleared in onDestroyView. Every helper reads it through ?. so that
     * calls arriving after the view is gone change nothing in the UI.
     */
    private var binding: RegistrationFormBinding? = null

    /**
     * The Koin delegate scopes the view model to this fragment, so the current step and the loaded
     * countries live on across view recreation.
     */
    private val viewModel: CreateAccountViewModel by viewModel()

    /**
     * Called at the start of verifyFields so errors from an earlier attempt do not stay visible
     * when the fields are now valid.
     */
    private fun clearErrors() {
        binding?.run {
            emailInputLayout.error = null
            firstNameInputLayout.error = null
            lastNameInputLayout.error = null
            countryLayout.error = null
        }
    }

    /**
     * Reuses a dialog already held under the tag, for example one restored after recreation;
     * otherwise it creates one with the typed email. The listener is reattached before showing, so
     * dismissal always navigates from this fragment instance.
     */
    private fun createAccountSuccess() {
        (childFragmentManager.findFragmentByTag(
            "CheckYourEmailDialog"
        ) as? CheckYourEmailDialog
            ?: CheckYourEmailDialog.newInstance(binding?.email?.text.toString()))
            .let { dialog ->
                reattachSuccessDialogListener(dialog)
                dialog.show(childFragmentManager, "CheckYourEmailDialog")
            }
    }

    /**
     * Matches the country field's text against country names, ignoring case. Typing "canada"
     * against a loaded "Canada" entry returns that entry's code. It returns null while the list is
     * loading, after a failed load, or when no name matches.
     */
    private fun getCountryCodeString(): String? {
        val countries = viewModel.countries.value
        if (countries is Result.Success) {
            // Get the selected country object
            val selectedCountry = countries.value.find { c ->
                binding?.country?.text.toString().equals(c.name, ignoreCase = true)
            }
            // The code that will be sent in the request.
            return selectedCountry?.code
        }
        return null
    }

    /**
     * Email and name values are trimmed before validation and sending; the password is taken as
     * typed, so leading or trailing spaces are kept.
     */
    private inline fun getFirstNameString(): String = binding?.firstName?.text.toString().trim()

    private inline fun getLastNameString(): String {
        return binding?.lastName?.text.toString().trim()
    }

    private inline fun getPasswordString(): String = binding?.passwordView?.passwordText.toString()

    private inline fun getUsernameString(): String = binding?.email?.text.toString().trim()

    /**
     * Only a NewUser status moves the view model to step two. Any other status shows an alert, and
     * only its OK button navigates to login; no alert appears while the fragment has no activity.
     */
    private fun goNextStep(value: UserStatus) {
        when (value) {
            UserStatus.NewUser -> viewModel.goToStepTwo()
            else -> getActivity()?.let { activity ->
                val message = getString(
                    R.string.create_account_user_already_exists,
                    getString(R.string.app_name)
                )
                MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.create_an_account_email_exists_title)
                    .setMessage(message)
                    .setPositiveButton(
                        android.R.string.ok
                    ) { _, _ ->
                        val directions =
                            CreateAccountFragmentDirections.toLogin()
                        findNavController().navigate(directions)
                    }
                    .create()
                    .show()
            }
        }
    }

    /**
     * An ApiException whose body is ValidationErrors is spread across the form fields. Any other
     * ApiException body and any other throwable end in an error dialog.
     */
    private fun handleCreateAccountError(error: Throwable) {
        when (error) {
            is ApiException -> {
                val response = error.response
                if (response is ErrorResponse.ValidationErrors) {
                    response.errors.forEach { validationError ->
                        handleValidationError(validationError)
                    }
                } else {
                    showError(error)
                }
            }
            else -> {
                showError(error)
            }
        }
    }

    /**
     * In step one the email field is enabled, so verifyFields checks only the email before the
     * availability request. Result kinds other than Success and Failure are ignored.
     */
    private fun handleStepOne() {
        if (verifyFields()) {
            viewModel.checkEmail(
                email = getUsernameString(),
                showProgress = { inProgress ->
                    showLoading(inProgress)
                },
                completion = { requestResult ->
                    if (requestResult is Result.Success) {
                        goNextStep(requestResult.value)
                    } else if (requestResult is Result.Failure) {
                        showError(requestResult.error)
                    }
                }
            )
        }
    }

    /**
     * The returned LiveData is observed with viewLifecycleOwner, so a result arriving after the
     * view is destroyed is not delivered. Each valid click starts and observes a new request.
     */
    private fun handleStepTwo() {
        if (verifyFields()) {
            val request = CreateAccountRequest(
                email = getUsernameString(),
                password = getPasswordString(),
                firstName = getFirstNameString(),
                lastName = getLastNameString(),
                countryCode = getCountryCodeString()
            )
            viewModel.createAccount(request) { inProgress -> showLoading(inProgress) }
                .observe(viewLifecycleOwner) { result ->
                    when (result) {
                        is Result.Success -> {
                            createAccountSuccess()
                        }
                        is Result.Failure -> {
                            handleCreateAccountError(result.error)
                        }
                        else -> {}
                    }
                }
        }
    }

    /**
     * CustomMessage is shown in an alert instead of on a field; the last-name layout only supplies
     * a context for resolving its text. Error kinds not listed here are dropped silently.
     */
    private fun handleValidationError(error: ValidationError) {
        binding?.run {
            when (error) {
                ValidationError.FirstNameMissing -> {
                    firstNameInputLayout.error =
                        error.toErrorMessage(firstNameInputLayout.context)
                }
                ValidationError.LastNameMissing -> {
                    lastNameInputLayout.error =
                        error.toErrorMessage(lastNameInputLayout.context)
                }
                ValidationError.CountryMissing,
                ValidationError.CountryUnselected -> {
                    countryLayout.error =
                        error.toErrorMessage(countryLayout.context)
                }
                is ValidationError.CustomMessage -> {
                    val message =
                        error.toErrorMessage(lastNameInputLayout.context)
                    getActivity()?.let { activity ->
                        MaterialAlertDialogBuilder(activity)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok) { _, _ -> }
                            .create()
                            .show()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Accepts null so onViewCreated can pass the result of a tag lookup directly. The email text
     * is read when the dialog is dismissed, not when the listener is attached.
     */
    private fun reattachSuccessDialogListener(dialog: CheckYourEmailDialog?) {
        dialog?.dismissCallback = {
            val directions =
                CreateAccountFragmentDirections.toLogin(binding?.email?.text?.toString())
            findNavController().navigate(directions)
        }
    }

    /**
     * Network failures get their own dialog; every other throwable shows the generic one.
     */
    private fun showError(error: Throwable) {
        if (error is NetworkError) {
            showErrorDialog(NetworkErrorDialog())
        } else {
            showErrorDialog(GenericErrorDialog())
        }
    }

    /**
     * Dismissing whatever error dialog already holds the tag keeps at most one error dialog on
     * screen.
     */
    private fun showErrorDialog(errorDialog: DialogFragment) {
        (childFragmentManager.findFragmentByTag(ERROR_DIALOG_TAG) as? DialogFragment)?.dismiss()
        errorDialog.show(childFragmentManager, ERROR_DIALOG_TAG)
    }

    /**
     * Drives the overlay from both the initial country load and the view model's request
     * callbacks.
     */
    private fun showLoading(isLoading: Boolean) {
        binding?.loadingOverlay?.container?.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * email.isEnabled marks the step: enabled means step one, disabled means step two. Returns
     * false when there is no binding.
     */
    private fun verifyFields(): Boolean {
        binding?.run {
            clearErrors()
            if (email.isEnabled) {
                val emailValidationError = viewModel.validateEmail(getUsernameString())
                if (emailValidationError != null) {
                    emailInputLayout.error =
                        emailValidationError.toErrorMessage(email.context)
                    return false
                }
            } else {
                // The password view validates before the other fields and outside the view model.
                // This lets its own error appear even when other fields fail too.
                val passwordValidation = passwordView.validate()
                val validationErrors = viewModel.validateFields(
                    password = getPasswordString(),
                    firstName = getFirstNameString(),
                    lastName = getLastNameString(),
                    countryCode = getCountryCodeString()
                )
                // Every returned error is shown at once, not only the first, so the user sees all
                // problems in one pass.
                validationErrors.forEach { error ->
                    handleValidationError(error)
                }

                // Both checks must pass; a valid password with a missing country still blocks
                // submission.
                return validationErrors.isEmpty() && passwordValidation
            }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that no views are referenced after the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = RegistrationFormBinding.bind(view).apply {
            appToolbar.toolbar.apply {
                title = getString(R.string.create_account)
                setupNavController(findNavController())
            }
            // Pressing Next on a non-empty email clicks the Next button. Returning false leaves
            // the keyboard's default Next behaviour in place as well.
            email.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v.text.isNotEmpty() && buttonNext.isEnabled) {
                        buttonNext.performClick()
                    }
                }
                false
            }
            firstName.doAfterTextChanged { firstNameInputLayout.error = null }
            lastName.doAfterTextChanged { lastNameInputLayout.error = null }
            country.doAfterTextChanged { countryLayout.error = null }
            // The country field works as a dropdown, so tapping it hides the keyboard and clears
            // its error.
            country.setOnClickListener {
                countryLayout.error = null
                it.hideKeyboard()
            }
            countryLayout.setEndIconOnClickListener {
                it.hideKeyboard()
                country.showDropDown()
            }
            // Consumes the Next action from the last-name field and opens the country list instead
            // of moving the keyboard to another field.
            lastName.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    lastName.hideKeyboard()
                    lastName.clearFocus()
                    country.showDropDown()
                    true
                } else {
                    false
                }
            }
            // The overlay stays up until countries arrive; both success and failure hide it.
            showLoading(true)
            viewModel.countries.observe(viewLifecycleOwner) { result ->
                showLoading(false)
                if (result is Result.Success) {
                    val countryList = ArrayList<Country>()
                    // With LazyThreadSafetyMode.NONE there is no locking, and the adapter is built
                    // on its first access just below. It then serves both as the dropdown's source
                    // and as the field's validator.
                    val adapter by lazy(LazyThreadSafetyMode.NONE) {
                        FilterableAdapter(
                            layoutInflater,
                            R.layout.autocomplete_row,
                            0,
                            countryList,
                            null,
                            0.0
                        )
                    }
                    country.setAdapter(adapter)
                    country.validator = adapter
                    adapter.updateItems(CountryItemMapper.toItems(result.value))
                    // The default country, when one is found, is written with filtering turned on,
                    // as if the user had typed it.
                    viewModel.findDefaultCountry(result.value)?.let { defaultCountry ->
                        country.setText(defaultCountry.toString(), true)
                    }
                } else if (result is Result.Failure) {
                    // Without a country list the form cannot be completed, so a failed load leaves
                    // the screen.
                    findNavController().popBackStack()
                }
            }
            viewModel.currentStep.observe(viewLifecycleOwner) { step ->
                when (step) {
                    CreateAccountStep.Step1 -> {
                        // Step one hides the account fields and enables the email, which also
                        // makes verifyFields check only the email.
                        accountFields.visibility = View.GONE
                        email.isEnabled = true
                        buttonNext.setDebouncedClickListener { handleStepOne() }
                    }
                    CreateAccountStep.Step2 -> {
                        accountFields.visibility = View.VISIBLE
                        // Locking the email in step two keeps the address sent to createAccount
                        // the same as the one already checked.
                        email.isEnabled = false
                        // Move focus to the first field below the email and open the keyboard
                        email.post {
                            email.focusSearch(View.FOCUS_DOWN)?.let { next ->
                                next.requestFocus()
                                next.showKeyboard()
                            }
                        }
                        buttonNext.setDebouncedClickListener { handleStepTwo() }
                    }
                    else -> {}
                }
            }
            // Reattaches the dismiss navigation to a success dialog that survived recreation of
            // the fragment's view.
            reattachSuccessDialogListener(
                childFragmentManager.findFragmentByTag("CheckYourEmailDialog") as? CheckYourEmailDialog
            )
        }
    }

    companion object {
        /**
         * Shared by showErrorDialog for both finding and showing, so that each new error dialog
         * replaces the previous one.
         */
        const val ERROR_DIALOG_TAG = "create_account_error_dialog"
    }
}
