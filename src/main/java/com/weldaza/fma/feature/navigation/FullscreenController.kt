package com.weldaza.fma.feature.navigation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Whether the bottom navigation shows: a full-screen screen (the video player) hides it while open. */
class FullscreenController : ViewModel() {
    private val mutableVisible = MutableLiveData(true)
    val visible: LiveData<Boolean> get() = mutableVisible

    /**
     * A null value counts as visible; only an explicit false hides the bar.
     */
    var isNavigationVisible: Boolean
        get() = mutableVisible.value != false
        set(value) {
            // Setting the value must happen on the main thread.
            mutableVisible.value = value
        }
}
