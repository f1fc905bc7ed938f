/*
 * Checks the e-mail and password locally, then signs in through the auth interactor. Each step's
 * outcome goes to authState as a Result, so the screen follows validation and sign-in on one
 * stream.
 */
package com.weldaza.fma.feature.login

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.authentication.domain.LoginProviders
import com.weldaza.fma.feature.authentication.domain.PasswordValidationResult
import com.weldaza.fma.feature.authentication.domain.interactor.AuthInteractor
import kotlinx.coroutines.launch
import registration.ValidationError
import state.AuthState

/** Signs the client in with e-mail and password at the platform. */
class LoginViewModel(private val interactor: AuthInteractor) : ViewModel() {
    /**
     * Validation outcomes are posted as Success values; the sign-in's outcome comes from attempt.
     */
    private val auth = MutableLiveData<Result<AuthState>>()

    val authState: LiveData<Result<AuthState>> = auth

    /** Which third-party sign-in buttons to show. */
    val providerState: LiveData<Result<LoginProviders>> = liveData { emit(attempt { interactor.loginProviders() }) }

    /**
     * Blank means empty or whitespace only, so "  " counts as missing. No other e-mail format is
     * checked here.
     */
    fun emailErrors(email: String): List<ValidationError> = listOfNotNull(ValidationError.EmailMissing.takeIf { email.isBlank() })

    /**
     * The password is checked for emptiness only, so a password made of spaces passes.
     */
    fun passwordErrors(password: String): List<ValidationError> =
        listOfNotNull(ValidationError.PasswordError(PasswordValidationResult.PasswordRequired).takeIf { password.isEmpty() })

    /** Sends the e-mail and password to the platform unless one is missing. */
    fun signIn(email: String, password: String) {
        if (emailErrors(email).isNotEmpty() || passwordErrors(password).isNotEmpty()) {
            auth.value = Result.Success(AuthState.VALIDATION_FAILURE)
            return
        }
        // Posted before the request so the screen can show progress; the launched block then
        // replaces it with the sign-in's outcome.
        auth.value = Result.Success(AuthState.VALIDATION_SUCCESS)
        viewModelScope.launch {
            auth.value = attempt {
                interactor.signIn(email, password)
                AuthState.AUTHORIZATION_SUCCESS
            }
        }
    }

    /**
     * Each call makes a new LiveData, and its request runs when that LiveData is first observed.
     */
    fun resendVerificationEmail(email: String): LiveData<Result<Unit>> =
        liveData { emit(attempt { interactor.resendVerificationEmail(email) }) }

    /** The platform's page to reset the password. */
    fun authUrl(): Uri = interactor.passwordResetUrl()
}
