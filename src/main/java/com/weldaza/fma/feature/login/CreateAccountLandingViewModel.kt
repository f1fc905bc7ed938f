/*
 * Asks the platform for the studio's sign-up options once the screen first observes state, and
 * keeps the outcome as a Result.
 */
package com.weldaza.fma.feature.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.attempt
import com.weldaza.fma.feature.authentication.domain.LoginProviders
import com.weldaza.fma.feature.authentication.domain.interactor.AuthInteractor

/** The ways to create an account that the studio offers. */
class CreateAccountLandingViewModel(interactor: AuthInteractor) : ViewModel() {
    /**
     * The liveData block does not run again after it completes, so re-observing does not repeat
     * the request.
     */
    val state: LiveData<Result<LoginProviders>> = liveData { emit(attempt { interactor.loginProviders() }) }
}
