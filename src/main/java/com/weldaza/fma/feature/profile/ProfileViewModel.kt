/*
 * Loads the profile header's two parts, the profile and the attended-class count, in two
 * independent coroutines, each publishing its own Result. The edit menu follows the profile load
 * and stays hidden until it succeeds. Sign-in status is read on demand and copied into LiveData as
 * it is read.
 */
package com.weldaza.fma.feature.profile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mindbodyonline.data.services.MBAuthWrapper
import com.weldaza.fma.core.functional.Result
import com.weldaza.fma.feature.profile.domain.ClassCountState
import com.weldaza.fma.feature.profile.domain.ProfileRepository
import kotlinx.coroutines.launch
import model.UserProfile

/** The Profile tab's header: the signed-in client's profile and how many classes they have attended. */
class ProfileViewModel(
    private val authWrapper: MBAuthWrapper,
    private val repository: ProfileRepository,
) : ViewModel() {
    private val profile = MutableLiveData<Result<UserProfile>>()
    private val classes = MutableLiveData<Result<ClassCountState>>()
    private val loggedIn = MutableLiveData<Boolean>()
    /**
     * Starts false; a later failed load hides the menu again.
     */
    private val editMenu = MutableLiveData(false)

    /**
     * Also updates `loggedIn`, so `loggedInState` changes only when this is called.
     */
    fun isLoggedIn(): Boolean = authWrapper.isSignedIn.also { loggedIn.value = it }

    fun profileState(): LiveData<Result<UserProfile>> = profile
    fun classesState(): LiveData<Result<ClassCountState>> = classes
    fun loggedInState(): LiveData<Boolean> = loggedIn

    /** Editing is offered once the profile has loaded. */
    fun editMenuVisible(): LiveData<Boolean> = editMenu

    /**
     * The two loads run independently, so either can fail while the other succeeds.
     */
    fun load() {
        viewModelScope.launch {
            val loaded = runCatching { repository.profile() }
            profile.value = loaded.fold({ Result.Success(it) }, { Result.Failure(it) })
            editMenu.value = loaded.isSuccess
        }
        viewModelScope.launch {
            // A count of 0 or less hides the count: 3 gives Attended(3), 0 gives Hidden.
            classes.value = runCatching { repository.classesAttended() }.fold(
                { Result.Success(if (it > 0) ClassCountState.Attended(it) else ClassCountState.Hidden) },
                { Result.Failure(it) },
            )
        }
    }
}
