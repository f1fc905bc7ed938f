package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.settings2.LocationSessionStore
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.core.functional.SafeResult
import com.weldaza.fma.feature.splash.domain.interactor.SplashInteractor
import com.weldaza.fma.model.GetLocationsResponse
import kotlinx.coroutines.launch
import locations.Location2
import requests.GetLocationsRequest
import requests.awaitRequest
import state.ViewState

/**
 * The full location picker: the studio's locations to choose from, and saving the choice, after which the app
 * loads that location's settings as it does at start and goes on from there.
 */
class LocationPickerViewModel(
    private val session: LocationSessionStore,
    private val loadSettings: SplashInteractor,
) : ViewModel() {
    private val state = MutableLiveData<ViewState>()
    val viewState: LiveData<ViewState> get() = state

    /**
     * Fetched once, when first observed. A null list from the platform becomes an empty one.
     */
    val locations: LiveData<Result<List<Location2>>> = liveData {
        emit(SafeResult.of {
            awaitRequest<GetLocationsResponse> { listener, errorListener -> GetLocationsRequest(errorListener, listener) }
                .locations.orEmpty()
        })
    }

    /** The location picked, until it is saved. */
    var selectedGymId: Long? = null
        private set

    fun selectLocation(id: Long) {
        selectedGymId = id
    }

    fun saveGymSelection(gymId: Long) {
        // The id is in the session before the settings load starts.
        session.setGymId(gymId.toString())
        // Loading shows until the loader's resulting state replaces it. The job is cancelled with
        // the ViewModel.
        state.value = ViewState.Loading
        viewModelScope.launch { state.value = loadSettings(SplashInteractor.Event.Load()) }
    }
}
