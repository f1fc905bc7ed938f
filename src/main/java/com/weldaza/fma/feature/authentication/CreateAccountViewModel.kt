/*
 * Tracks the sign-up step and runs the account calls through AuthInteractor. Each call is wrapped
 * in attempt, so a failure arrives as Result.Failure instead of a thrown exception. Progress is
 * reported through callbacks before and after each call, and the calls run in coroutines tied to
 * the view model.
 */
package com.weldaza.fma.feature.authentication

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.authentication.domain.UserStatus
import com.weldaza.fma.feature.authentication.domain.interactor.AuthInteractor
import kotlinx.coroutines.launch
import location.Country
import registration.CreateAccountRequest
import registration.ValidationError
import signup.CreateAccountStep
import java.util.Locale

/** Creating an account: step one checks the e-mail, step two sends the rest of the form. */
class CreateAccountViewModel(
    private val interactor: AuthInteractor,
    private val passwordValidator: PasswordValidator,
) : ViewModel() {
    /**
     * Starts at Step1; in this class only goToStepTwo changes it, and nothing moves it back.
     */
    private val step = MutableLiveData(CreateAccountStep.Step1)

    val currentStep: LiveData<CreateAccountStep> = step

    /**
     * The liveData builder fetches the countries when the data is first observed, and keeps the
     * finished result for later observers. A failure is kept the same way and is not retried.
     */
    val countries: LiveData<Result<List<Country>>> = liveData { emit(attempt { interactor.countries() }) }

    fun goToStepTwo() {
        step.value = CreateAccountStep.Step2
    }

    /** Asks the platform whether [email] has an account already. */
    fun checkEmail(email: String, showProgress: (Boolean) -> Unit, completion: (Result<UserStatus>) -> Unit) {
        showProgress(true)
        // If the view model is cleared before the call returns, attempt rethrows the cancellation,
        // so neither showProgress(false) nor completion runs.
        viewModelScope.launch {
            val result = attempt { interactor.userStatus(email) }
            showProgress(false)
            completion(result)
        }
    }

    /**
     * Each call returns a new LiveData, and the request is sent only once that LiveData is
     * observed.
     */
    fun createAccount(request: CreateAccountRequest, showProgress: (Boolean) -> Unit): LiveData<Result<Unit>> = liveData {
        showProgress(true)
        val result = attempt { interactor.createAccount(request) }
        showProgress(false)
        emit(result)
    }

    fun validateEmail(email: String): ValidationError? = ValidationError.ofEmail(email)

    /**
     * Password errors come first, then the missing-field errors. For example, an empty password
     * with blank names and a null country gives PasswordRequired plus three more, four in all. An
     * empty country code is not null, so it passes.
     */
    fun validateFields(password: String, firstName: String, lastName: String, countryCode: String?): List<ValidationError> =
        passwordValidator.validatePassword(password).map { ValidationError.PasswordError(it) } + listOfNotNull(
            ValidationError.FirstNameMissing.takeIf { firstName.isBlank() },
            ValidationError.LastNameMissing.takeIf { lastName.isBlank() },
            ValidationError.CountryUnselected.takeIf { countryCode == null },
        )

    /** The country of the device's locale, where the list has it. */
    fun findDefaultCountry(countries: List<Country>): Country? =
        countries.find { it.code.equals(Locale.getDefault().country, ignoreCase = true) }
}
