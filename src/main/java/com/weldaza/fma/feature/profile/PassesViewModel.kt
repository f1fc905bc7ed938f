package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import com.weldaza.fma.feature.profile.presentation.PassState
import com.weldaza.fma.feature.profile.presentation.PassesSettings
import com.weldaza.spineandextremetiescenter.R
import kotlinx.coroutines.launch

/** The passes list as it loads: under way, the passes (with the studio's settings), or the error. */
sealed class PassesState {
    object PassesLoading : PassesState()
    data class PassesLoaded(val settings: PassesSettings, val passes: List<PassState>) : PassesState()
    data class PassesError(val error: Throwable) : PassesState()
}

/** The client's passes: the active ones first (or the note that none is available), then those used up or expired. */
class PassesViewModel(private val repository: ProfileRepository) : ViewModel() {
    private val state = MutableLiveData<PassesState>()
    val passesState: LiveData<PassesState> = state

    /** Loads the passes unless they are loaded. */
    fun fetchPasses() = loadPasses(false)

    fun loadPasses(force: Boolean) {
        // Without force, a loaded list stays; a loading or failed one is fetched again.
        if (!force && state.value is PassesState.PassesLoaded) return
        state.value = PassesState.PassesLoading
        viewModelScope.launch {
            // Any failure of the repository ends in PassesError rather than leaving the list
            // loading.
            state.value = runCatching { repository.passes() }.fold({ (settings, passes) ->
                val (active, inactive) = passes.map { PassState.Info(it) }.partition { it.isActive() }
                // No active passes and two expired ones give [UnavailablePasses, expired 1,
                // expired 2].
                PassesState.PassesLoaded(settings, active.ifEmpty { listOf(PassState.UnavailablePasses) } + inactive)
            }, { PassesState.PassesError(it) })
        }
    }

    /** Where the passes' link leads: the studio's store, to buy a pass. */
    fun memberCardDirections(): NavDirections = ActionOnlyNavDirections(R.id.action_profileFragment_to_buy_nav)
}
