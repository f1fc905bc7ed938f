/*
 * Validates the details for moving an account and sends the move to the auth interactor. An empty
 * list from validate means the e-mail and password pass every check.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.feature.auth.domain.service.PasswordValidator
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.authentication.domain.interactor.AuthInteractor
import migration.MigrationRequest
import registration.ValidationError

/** Step two of moving a client's account to the platform's identity: e-mail and a new password. */
class VideoDetailArgs(
    private val interactor: AuthInteractor,
    private val passwordValidator: PasswordValidator,
) : ViewModel() {
    /**
     * Joins the e-mail's error, if any, with one error for each password rule the validator
     * reports.
     */
    fun validate(email: String, password: String): List<ValidationError> =
        listOfNotNull(ValidationError.ofEmail(email)) +
            passwordValidator.validatePassword(password).map { ValidationError.PasswordError(it) }

    /**
     * Each call makes a new LiveData whose request runs once it is observed.
     */
    fun migrate(request: MigrationRequest): LiveData<Result<Unit>> = liveData { emit(attempt { interactor.createAccount(request) }) }
}
