/*
 * Runs splash events through the interactor and publishes each outcome as a ViewState, showing
 * Loading first and then whatever the interactor returns.
 */
package com.weldaza.fma.feature.splash

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.Logger
import com.weldaza.fma.feature.splash.domain.interactor.SplashInteractor
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.launch
import owner.GetOwnerId
import state.ViewState

class SplashViewModel(
    private val interactor: SplashInteractor,
    getOwnerId: GetOwnerId,
    private val context: Context,
) : ViewModel() {
    private val state = MutableLiveData<ViewState>()

    val initState: LiveData<ViewState> = state

    /** The owner's id, under which the app reports to New Relic. */
    val newRelicId: Int = getOwnerId(Unit)

    fun dispatch(event: SplashInteractor.Event) {
        // Loading is set synchronously, before the coroutine starts, so observers see it at once
        // even when the interactor takes a while.
        state.value = ViewState.Loading
        viewModelScope.launch {
            state.value = interactor(event)
        }
    }

    fun handleExtras(extras: Bundle) {
        // Only the extras' keys are logged, never their values.
        Logger.debug("Splash started with %s", extras.keySet())
    }

    /** The link that opens the review of a visit. */
    fun getEventUri(eventId: Int): Uri = Uri.parse(context.getString(R.string.deep_link_visit_review, eventId))
}
